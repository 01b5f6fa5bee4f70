/*
 * Holds device, user and member name; only deviceId is nullable.
 */
package com.brivitor.nongfu.respository.api

class TokenParams(var deviceId: String?,
                   // 用户Id
                   var userId: String,
                   // 用户或单位名称
                   var memberName: String)
