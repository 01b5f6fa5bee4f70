/*
 * Mutable holder for id, payType and orderNo, all nullable and null unless set.
 */
package com.brivitor.nongfu.respository.api

class AppointMentPayParams(
    var id: String? = null,
    var payType: String? = null,
    var orderNo: String? = null
)
