/*
 * Tells the location client its privacy notice was shown and accepted, then starts the database
 * and push SDKs.
 */
package com.brivitor.nongfu.util

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.mpaas.mps.adapter.api.MPPush
import org.litepal.LitePal

/**
 * 用户同意隐私政策后初始化第三方SDK
 */
object AppUtil {
    fun initSDK(context: Context) {
        AMapLocationClient.updatePrivacyShow(context, true, true)
        AMapLocationClient.updatePrivacyAgree(context, true)
        LitePal.initialize(context)
        MPPush.init(context)
    }
}
