// Stand-in for the mPaaS push SDK (a push service, not rebuilt): accepts binds, delivers no message by itself.
package com.alipay.pushsdk.data

/** Vendor push channels, by the channel number the push intents carry. */
enum class PushOsType(private val value: Int) {
    XIAOMI(4), HUAWEI(5);

    fun value() = value
}
