package com.brivitor.nongfu.eldanix.bean

class QDLocationBean(
    val latitude: Double,
    val longitude: Double,
    val sampleLocationInfo: String?,
    val detailLocationInfo: String?
)
