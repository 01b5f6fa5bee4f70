package com.brivitor.nongfu.respository.api

import com.brivitor.nongfu.respository.data.UserLocalData

//请求参数
class RequestCodeLoginParams(
    var memberName: String, var code: String, var latitude: String? = UserLocalData.dLat,
    var longitude: String? = UserLocalData.dLon,
    var address: String? = UserLocalData.userLocation
)
