/*
 * Mutable request body; every field is nullable and defaults to null.
 */
package com.brivitor.nongfu.respository.api

data class ModifyPwdParamsYwy(
    var id : String? = null,
    var password: String? = null,
    var oldPassword : String? = null,
    var checkpas : String? = null
)
