/*
 * Mutable request body whose nullable fields all default to null.
 */
package com.brivitor.nongfu.respository.api

data class ModifyPwdParams(
    var mobile : String? = null,
    var password: String? = null,
    var code : String? = null,
    var oldMobile : String? = null
)
