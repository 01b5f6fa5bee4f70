/*
 * Data class wrapping one nullable platRoleId that has no default, so callers must pass it.
 */
package com.brivitor.nongfu.respository.api

data class CheckIdentityParams(
    var platRoleId: String?
)
