/*
 * Read-only record of six non-null values: five strings plus a Long id.
 */
package com.brivitor.nongfu.respository.bean

data class SeekExpertBean(
    val expertType: String,
    val headImg: String,
    val id: Long,
    val roleName: String,
    val trueName: String,
    val workingUnit: String
)
