/*
 * Holds a user id and a role id, both required and non-null.
 */
package com.brivitor.nongfu.respository.api

class CustomerVerIdentityParams(
    var platUserId: String,
    var platRoleId:String
)
