/*
 * Holds one immutable record describing an expert through about fifty read-only properties, mostly
 * Strings, including two parallel sets of province, city, area and address fields, one plain and
 * one with an s prefix.
 */
package com.brivitor.nongfu.respository.bean

/**
 * This is a plain class, not a data class, so two instances with the same values are still unequal
 * under == and there is no copy. Only ratio may be null. platRoleId and platUserId are Long,
 * workingLife is Int, and version is a String here, unlike the Int version in ExpertFollowBean.
 */
class ExpertSeekBean (
    val addressDetail: String,
    val areaCode: String,
    val authState: String,
    val cicleBackimg: String,
    val cityCode: String,
    val cooperativeId: String,
    val count: String,
    val createBy: String,
    val createDate: String,
    val description: String,
    val diverLicense: String,
    val enterName: String,
    val expertType: String,
    val expertTypeName: String,
    val farmCertificate: String,
    val files: String,
    val goodAtField: String,
    val sprovinceCode:String,
    val scityCode: String,
    val sareaCode:String,
    val saddressDetail: String,

    val goodAtType: String,
    val headImg: String,
    val id: String,
    val location: String,
    val machineNum: String,
    val massFiles: String,
    val memberDesc: String,
    val name: String,
    val plantArea: String,
    val plantKind: String,
    val platRoleId: Long,
    val platUserId: Long,
    val provinceCode: String,
    val ratio: String?,
    val remarks: String,
    val roleName: String,
    val serviceTime: String,
    val sort: String,
    val status: String,
    val tenantId: String,
    val updateBy: String,
    val updateDate: String,
    val uuid: String,
    val version: String,
    val workingLife: Int,
    val workingUnit: String
)
