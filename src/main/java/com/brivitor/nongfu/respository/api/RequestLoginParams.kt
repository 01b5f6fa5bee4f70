package com.brivitor.nongfu.respository.api

import com.brivitor.nongfu.respository.data.UserLocalData

//请求参数
class RequestLoginParams(
    var memberName: String?,
    var password: String?,
    var roleId: String? = null,
    var isNew: String? = "1",
    var latitude: String? = UserLocalData.dLat,
    var longitude: String? = UserLocalData.dLon,
    var address: String? = UserLocalData.userLocation
)
