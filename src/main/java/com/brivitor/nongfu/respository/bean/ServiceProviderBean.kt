package com.brivitor.nongfu.respository.bean

import java.io.Serializable
import java.math.BigDecimal

/**
 * Serializable, so every field type must stay serializable. Only position is var, and changing it
 * changes equals and hashCode. Price equality also depends on BigDecimal scale.
 */
data class ServiceProviderBean(

    /**地址*/
    val address: String,

    /**联系人*/
    val contactPerson: String,

    /**创建人id*/
    val createBy: String,

    /**创建时间*/
    val createDate: String,

    /**创建人姓名*/
    val createName: String,

    /**服务商id*/
    val id: String,

    /**服务许可证*/
    val license: String,

    /**费用*/
    val price: BigDecimal,

    /**备注*/
    val remarks: String,

    /**服务区域*/
    val serviceArea: String,

    /**服务商 名称*/
    val serviceName: String,

    /**位置*/
    var position: Int,

    /**排序*/
    val sort: String,

    /**状态*/
    val status: Int,

    /**修改人id*/
    val updateBy: String,

    /**修改时间*/
    val updateDate: String,

    /**服务商uuid*/
    val uuid: String,

    /**版本信息*/
    val version: Int
): Serializable
