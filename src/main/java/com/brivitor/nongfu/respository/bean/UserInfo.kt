/*
 * Holds one user's profile and account record as a Kotlin data class. Gson fills its fields from
 * JSON, and because it extends LitePalSupport, LitePal can store and query each instance as a
 * database row.
 */
package com.brivitor.nongfu.respository.bean

import com.google.gson.annotations.SerializedName
import org.litepal.crud.LitePalSupport

/**
 * Gson reads the JSON key id into userid through SerializedName, so the property name differs from
 * the key. roleId and firstLogin default to 8 and 0. idCard, idCardpic, idCardpicBack, trueName
 * and roleName default to null. These seven are the only nullable properties.
 */
data class UserInfo(
        var addressDetail: String,
        var age: String,
        var areaCode: String,
        var authState: String,
        var cicleBackimg: String,
        var cityCode: String,
        var integExchangeGoods: String,
        var createBy: String,
        var createDate: String,
        var goodAtField: String,
        var headImg: String,
        @SerializedName("id")
        var userid: String,
        var platUserId: String,
        var platRoleId: String,
        var workingUnit: String,
        var cooperativeId: String,
        var plantArea: String,
        var plantKind: String,
        var diverLicense: String,
        var manageName: String,
        var idCard: String? = null,
        var idCardpic: String? = null,
        var idCardpicBack: String? = null,
        var lastLoginTime: String,
        var level: String,
        var memberDesc: String,
        var memberName: String,
        var mobile: String,
        var nickName: String,
        var scityCode: String,
        var zcityCode: String,
        var count: String,
        var password: String,
        var provinceCode: String,
        var radioOrderType: String,
        var registerDate: String,
        var remarks: String,
        var roleId: String? = "8",
        var salt: String,
        var firstLogin: String? = "0",
        var sex: String,
        var sort: Int,
        var status: Int,
        var trueName: String? = null,
        var roleName: String? = null,
        var updateBy: String,
        var updateDate: String,
        var uuid: String,
        var version: Int
) : LitePalSupport()
