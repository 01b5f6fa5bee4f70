/*
 * Holds one expert's profile record as a single immutable data class with no behaviour of its own.
 * Identity, role, address and expert-type values are typed as String or Int, while many document,
 * date and planting fields are typed Any, leaving their shape open.
 */
package com.brivitor.nongfu.respository.bean

/**
 * As a data class, equals, hashCode, toString, copy and componentN are generated from every
 * constructor property. None has a default or nullable type, so a direct constructor call must
 * pass all of them non-null. Reading an Any field needs a type check or cast.
 */
data class NoticationExpertBean(
    val center: Any,
    val cicleBackimg: Any,
    val cooperativeId: String,
    val createBy: String,
    val createDate: Any,
    val dealerName: Any,
    val description: Any,
    val distributorFile: Any,
    val diverLicense: Any,
    val enterName: String,
    val expertType: Int,
    val expertTypeName: Any,
    val farmCertificate: Any,
    val feishouLife: Any,
    val fieldName: String,
    val files: Any,
    val flyLicense: Any,
    val goodAtField: String,
    val goodAtType: String,
    val headImg: String,  //专家头像
    val id: String,
    val isBrivitorExpert: Int,  //是否是速耕专家  0：否 1：是
    val jishouLife: Any,
    val location: String,
    val machineFile: Any,
    val machineNum: Any,
    val manageName: Any,
    val massFiles: Any,
    val memberDesc: String,  //绑定会员说明
    val name: Any,  //文件名
    val plantArea: Any,
    val plantCategory: Any,
    val plantKind: Any,
    val plantLift: Any,
    val plantVariety: Any,
    val platRoleId: String,
    val platUserFile: Any,
    val platUserId: String,
    val remarks: String,
    val roleName: String,
    val saddressDetail: String,
    val sareaCode: String,
    val scityCode: String,
    val serviceFile: Any,
    val serviceTime: Any,
    val sort: Int,
    val sprovinceCode: String,
    val status: Int,
    val trueName: String,  //注册人姓名
    val typeName: String,  //特邀或、科技专家/特邀专家
    val updateBy: String,
    val updateDate: Any,
    val uuid: String,  //实际注册人id
    val version: Int,
    val workingLife: Int,
    val workingUnit: String,
    val zaddressDetail: Any,
    val zareaCode: Any,
    val zcityCode: Any,
    val zprovinceCode: Any
)
