/*
 * Base64 text helpers using the default charset; decoding null yields an empty result.
 */
package com.galvimex.core.common

import android.util.Base64

object BASE64Utils {

    fun encode(str: String): String = Base64.encodeToString(str.toByteArray(), Base64.NO_WRAP)

    fun decode(str: String?): String = String(decodeToBytes(str))

    fun decodeToBytes(str: String?): ByteArray = Base64.decode(str.orEmpty(), Base64.DEFAULT)
}
