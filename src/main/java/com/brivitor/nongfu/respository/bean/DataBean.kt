/*
 * Holds one read-only record, mostly strings and untyped Any values, as a data class whose
 * generated equality and copy cover every property.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Only remarks and version have defaults, 0.0 and 1, which apply when a caller omits them; remarks
 * is the only property that may be null, and the Any-typed properties reject null.
 */
data class DataBean(
		val createBy: Any,
		val endTime: Any,
		val id: String,
		val remarks: Double? = 0.0,
		val sort: Any,
		val startTime: Any,
		val status: Int,
		val updateBy: Any,
		val updateDate: Any,
		val uuid: String,
		val system: String,
		val type: String,
		val fileName: String,
		val download: String,
	val createDate: String,
	val content: String,
	val fileSize: String,
	val versions: String,
	val version: Int = 1
)
