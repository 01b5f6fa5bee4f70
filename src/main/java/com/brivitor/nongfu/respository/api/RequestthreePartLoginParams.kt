package com.brivitor.nongfu.respository.api

import com.brivitor.nongfu.respository.data.UserLocalData

//第三方登录请求参数
class RequestthreePartLoginParams(
    var unionId: String? = null, var mobile: String? = null,
    var code: String? = null,
    var latitude: String? = UserLocalData.dLat,
    var longitude: String? = UserLocalData.dLon,
    var address: String? = UserLocalData.userLocation
)
