// Stand-in for the vivo push SDK (a push service, not rebuilt): delivers no message by itself.
package com.vivo.push.model

/** A notification as vivo's channel hands it over. */
class UPSNotificationMessage {
    var title: String? = null
    var skipContent: String? = null
    var skipType = 0
    var params: MutableMap<String, String> = HashMap()
}
