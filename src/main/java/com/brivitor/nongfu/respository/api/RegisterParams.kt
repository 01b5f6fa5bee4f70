package com.brivitor.nongfu.respository.api

/**
 * 注册用户实体。
 */
data class RegisterParams(
    /** 手机号 */
    var mobile: String? = null,
    /** 真实姓名 */
    var trueName: String? = null,
    /** 用户类型 */
    var platRoleId: Int? = null,
    /** 验证码 */
    var code: String? = null,
    var idCard: String? = null,
    var idCardpic: String? = null,
    var idCardpicBack: String? = null,
    var identification: String? = null,
    var memberName: String? = null,
    /** 管理员名称 */
    var manageName: String? = null,
    var plantArea: Double? = null,
    var plantCategory: String? = null,
    /** 专家类型 */
    var expertType: String? = null,
    var plantKind: String? = null,
    /** 擅长领域 */
    var goodAtField: String? = null,
    var goodAtType: String? = null,
    /** 头像 */
    var headImg: String? = null,
    var files: String? = null,
    var serviceFile: String? = null,
    var distributorFile: String? = null,
    var platUserFile: String? = null,
    var memberDesc: String? = null,
    var location: String? = null,
    var dealerName: String? = null,
    var saddressDetail: String? = null,
    var sareaCode: String? = null,
    var scityCode: String? = null,
    var sprovinceCode: String? = null,
    var zprovinceCode: String? = null,
    var zcityCode: String? = null,
    var zareaCode: String? = null,
    var zaddressDetail: String? = null,
    var userId: String? = null,
    var plantVariety: String? = null,
    /** 工作年限 */
    var workingLife: String? = null,
    var plantLift: Int? = null,
    /** 所属单位 */
    var workingUnit: String? = null,
)
