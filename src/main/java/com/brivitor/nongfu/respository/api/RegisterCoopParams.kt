/*
 * Holds registration request fields as nullable strings; every field defaults to an empty string
 * except platRoleId, which defaults to "7".
 */
package com.brivitor.nongfu.respository.api

data class RegisterCoopParams(
    var trueName: String? = "",
    var idCard :String? = "",
    var idCardpic: String? = "",
    var idCardpicBack: String? = "",
    var enterName: String? = "",
    var massFiles: String? = "",
    var machineFile: String? ="",
    var platRoleId :String? = "7"
)
