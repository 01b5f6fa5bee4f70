/*
 * Carries a login result: a token that may be null and a non-null SaleUserInfo.
 */
package com.brivitor.nongfu.respository.bean

data class SaleLoginBean(
    var token: String?,
    var userInfo: SaleUserInfo
)
