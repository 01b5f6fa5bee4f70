/*
 * Keeps the user's session, identity and location as strings persisted through PreferencesUtil
 * delegates, each with an empty default, and loads the profile and socket records from LitePal.
 * Login state depends only on the token being non-empty. Logout blanks the token and userIds, so
 * userInfo, socket and getH5Params then yield null or an empty string. The accessor functions at
 * the end forward to the properties under distinct JVM names, so both call styles compile without
 * clashing with the generated getters.
 */
package com.brivitor.nongfu.respository.data

import com.google.gson.Gson
import com.brivitor.nongfu.respository.bean.Socket
import com.brivitor.nongfu.respository.bean.UserInfo
import com.galvimex.core.common.BASE64Utils
import com.galvimex.core.common.LogUtil
import com.galvimex.core.common.PreferencesUtil
import org.litepal.LitePal
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 缓存信息
 */
object UserLocalData {

    private var userIds: String by PreferencesUtil("userId", "")      //用户的userId
    private var deviceId: String by PreferencesUtil("deviceId", "")
    private var memberName_: String by PreferencesUtil("memberName", "")//用户名称

    /**
     * The backing delegate is a non-null String, so the getter never returns null. Passing null to
     * the setter throws through !!.
     */
    var memberName: String?
        get() = memberName_
        set(value) {
            memberName_ = value!!
        }

    val deviceIds: String
        get() = deviceId


    /**
     * 用户登陆成功后的token
     */
    private var token: String by PreferencesUtil("token", "")

    /**
     * 用户的手机号
     */
    private var loginName: String by PreferencesUtil("loginName", "")

    /**
     * 用户位置
     */
    private var locationAddress: String by PreferencesUtil("locationAddress", "")

    /**
     * 用户街道
     */
    private var locationStreet: String by PreferencesUtil("locationStreet", "")

    /**
     * 用户省份
     */
    private var locationProvince: String by PreferencesUtil("locationProvince", "")

    /**
     * 用户城市
     */
    private var locationCity: String by PreferencesUtil("locationCity", "")

    /**
     * 用户地区
     */
    private var district: String by PreferencesUtil("district", "")

    /**
     * 用户城市纬度
     */
    private var dlat: String by PreferencesUtil("dlat", "")

    /**
     * 用户城市经度
     */
    private var dlon: String by PreferencesUtil("dlon", "")

    /**
     * 用户详细地址
     */
    private var dAddress: String by PreferencesUtil("dAddress", "")

    /**
     * Same !! rule as memberName: null throws. After storing, it logs the new value under the tag
     * USERINFO.
     */
    var userId: String?
        get() = userIds
        set(value) {
            userIds = value!!
            LogUtil.d("USERINFO", "UserID=" + userIds)
        }


    @JvmStatic
    fun getH5Params(): String {
        return if (checkIsLogin()) BASE64Utils.encode("${token}@${Gson().toJson(userInfo)}") else ""
    }

    fun getH5Params2(): String {
        return "${token}@${Gson().toJson(userInfo)}"
    }

    var phone: String
        get() = loginName
        set(value) {
            loginName = value
        }


    /**
     * The token is a non-null String, so only emptiness decides the result.
     */
    fun checkIsLogin(): Boolean {
        return !token.isNullOrEmpty()
    }


    /**
     * Only the session keys are cleared. Member name, phone and location values stay stored.
     */
    fun logout() {
        token = ""
        userIds = ""
    }

    var userToken: String?
        get() = token
        set(value) {
            token = value!!
        }

    var userLocation: String
        get() = locationAddress
        set(value) {
            locationAddress = value
        }

    var userStreet: String
        get() = locationStreet
        set(value) {
            locationStreet = value
        }

    var userProvince: String
        get() = locationProvince
        set(value) {
            locationProvince = value
        }

    var userCity: String
        get() = locationCity
        set(value) {
            locationCity = value
        }

    fun getdistrict(): String {
        return district
    }

    fun setdistrict(district: String) {
        this.district = district
    }

    fun getdLat(): String {
        return dlat
    }

    fun getdLon(): String {
        return dlon
    }

    fun getdAddress(): String {
        return dAddress
    }

    /**
     * Reads the row with id 1 and is gated on login, so it is null whenever the token is empty.
     */
    val userInfo: UserInfo?
        get() = if (checkIsLogin()) LitePal.find(UserInfo::class.java, 1) else null

    val socket: Socket?
        get() = if (checkIsLogin()) LitePal.find(Socket::class.java, 1) else null

    /**
     * Unlisted codes such as "5", and null, fall through to the unknown-identity label.
     */
    fun getIdentityInfo(roleId: String?): String {
        return when (roleId) {
            "1" -> "农机手"
            "2" -> "示例顾问"
            "3" -> "农业专家"
            "4" -> "农技专家分类"
            "6" -> "植保机飞手"
            "7" -> "农机合作社"
            "8" -> "一般用户"
            "9" -> "种植大户"
            "10" -> "经销商"
            "11" -> "服务商"
            else -> "未知身份"
        }
    }

     /**
      * Builds a new formatter on each call and uses the default time zone, giving values like
      * "2024-03-05".
      */
     fun getNowTime(): String {
        val time = System.currentTimeMillis()
        val lastMessageTime = SimpleDateFormat("yyyy-MM-dd").format(Date(time))
        return lastMessageTime
    }

     private var isJoinChooseIdentity :Boolean by PreferencesUtil("Identity", true)

    // Callers read these in function form (getUserId()) or property form (h5Params) as well
    @JvmName("userIdOf") fun getUserId() = userId
    @JvmName("userIdTo") fun setUserId(value: String?) { userId = value }
    @JvmName("userInfoOf") fun getUserInfo() = userInfo
    @JvmName("phoneOf") fun getPhone() = phone
    @JvmName("phoneTo") fun setPhone(value: String) { phone = value }
    @JvmName("memberNameOf") fun getMemberName() = memberName
    @JvmName("deviceIdsOf") fun getDeviceIds() = deviceIds
    @JvmName("userTokenOf") fun getUserToken() = userToken
    @JvmName("userTokenTo") fun setUserToken(value: String?) { userToken = value }
    @JvmName("userCityOf") fun getUserCity() = userCity
    @JvmName("userCityTo") fun setUserCity(value: String) { userCity = value }
    @JvmName("userProvinceOf") fun getUserProvince() = userProvince
    @JvmName("userProvinceTo") fun setUserProvince(value: String) { userProvince = value }
    @JvmName("userStreetTo") fun setUserStreet(value: String) { userStreet = value }
    @JvmName("userLocationTo") fun setUserLocation(value: String) { userLocation = value }
    /**
     * The getter's JvmName avoids a JVM signature clash with the existing getH5Params() function.
     */
    @get:JvmName("h5ParamsOf") val h5Params get() = getH5Params()
    @get:JvmName("h5Params2Of") val h5Params2 get() = getH5Params2()
    /**
     * No JvmName is needed here because the generated getDLat differs in case from getdLat.
     */
    val dLat get() = getdLat()
    val dLon get() = getdLon()
}
