/*
 * Immutable pair of a file path and its type string.
 */
package com.brivitor.nongfu.respository.bean

data class UploadFileBean(
    val path: String,
    val type: String
) {
    companion object {
        const val TAGIMG = "img"
    }
}
