/*
 * Holds code, DataBean payload, Long date, message and status, all read-only.
 */
package com.brivitor.nongfu.respository.bean

class VersionBean(val code: Int,
                  val data: DataBean,
                  val date: Long,
                  val message: String,
                  val status: String)
