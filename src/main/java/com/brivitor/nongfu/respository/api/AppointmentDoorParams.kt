/*
 * Holds nullable booking fields, each defaulting to null, so an instance can be created empty and
 * filled later.
 */
package com.brivitor.nongfu.respository.api

/**
 * As a data class, equality, hashCode, toString and copy use all eleven properties, and
 * payStandard is the only numeric one.
 */
data class AppointmentDoorParams(
    var expertId: String? = null,
    var userId: String? = null,
    var questionTitle: String? = null,
    var contactName: String? = null,
    var telphone: String? = null,
    var questionContent: String? = null,
    var address: String? = null,
    var serviceDate: String? = null,
    var payStandard: Int? = null,
    var questionImgs: String? = null,
    var questionVideos: String? = null
)
