/*
 * Mutable pair of a stage name and its kind string.
 */
package com.brivitor.nongfu.respository.bean

data class StageName(
    var kind: String,
    var stageName: String
)
