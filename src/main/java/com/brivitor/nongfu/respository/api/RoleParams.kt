/*
 * Wraps one required, non-null role id as a request parameter object.
 */
package com.brivitor.nongfu.respository.api

class RoleParams(var roleId: String)
