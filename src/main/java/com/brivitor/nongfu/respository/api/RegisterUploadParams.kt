/*
 * Has the same empty-string defaults as RegisterCoopParams, without the idCardpic fields, and
 * platRoleId again defaults to "7".
 */
package com.brivitor.nongfu.respository.api

data class RegisterUploadParams(
    var trueName: String? = "",
    var idCard :String? = "",
    var enterName: String? = "",
    var massFiles: String? = "",
    var machineFile: String? ="",
    var platRoleId :String? = "7"
)
