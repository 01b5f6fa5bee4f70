/*
 * Carries registration fields as nullable strings defaulting to null, plus a machines list that
 * has no default and must always be passed.
 */
package com.brivitor.nongfu.respository.api

import com.brivitor.nongfu.respository.data.UserLocalData
import java.util.ArrayList

data class RegisterMachineryParams(
    var trueName : String? = null,
    var idCard :String? = null,
    var idCardpic: String? = null,
    var idCardpicBack : String? = null,
    var jishouLife :String? = null, //有效期
    var feishouLife :String? = null, //有效期
    var diverLicense: String? = null,
    var flyLicense : String? = null,
    var platRoleId :String? = null,
    var machines : ArrayList<Machine>,
    var machine :String? = null,
    var mobile: String? = UserLocalData.getUserInfo()?.mobile
)
