/*
 * Login result holding token, user info and socket; LitePalSupport makes it storable.
 */
package com.brivitor.nongfu.respository.bean

import org.litepal.crud.LitePalSupport

data class LoginBean(
    val token: String,
    val userInfo: UserInfo,
    val socket: Socket
) : LitePalSupport()
