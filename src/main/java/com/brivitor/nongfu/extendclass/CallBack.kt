/*
 * Callback pair for fragment restoration: a restored name-to-fragment map, or no saved state.
 */
package com.brivitor.nongfu.extendclass

import androidx.fragment.app.Fragment

interface CallBack {
    fun notNulCallBack(hashMap: HashMap<String,Fragment>?)
    fun isNullCanBack()
}
