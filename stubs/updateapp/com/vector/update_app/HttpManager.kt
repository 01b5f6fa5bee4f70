// Stand-in for update_app (not served here): written from the app's calls.
package com.vector.update_app

/** The app's HTTP access for the update check. */
interface HttpManager {
    fun asyncGet(url: String, params: Map<String, String>, callBack: Callback)

    interface Callback {
        fun onResponse(result: String)

        fun onError(error: String)
    }
}
