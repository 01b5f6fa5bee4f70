package com.brivitor.nongfu.common

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * 调起地图 App 导航
 */
object MapUtil {

    fun checkMapAppsIsExist(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * 高德地图路线规划：起点（当前位置）到终点
     */
    fun route(context: Context, slat: String, slon: String, sname: String, dlat: String, dlon: String, dname: String) {
        val uri = Uri.Builder().scheme("amapuri").authority("route").path("/plan/")
            .appendQueryParameter("sourceApplication", context.packageName)
            .appendQueryParameter("slat", slat).appendQueryParameter("slon", slon).appendQueryParameter("sname", sname)
            .appendQueryParameter("dlat", dlat).appendQueryParameter("dlon", dlon).appendQueryParameter("dname", dname)
            .appendQueryParameter("dev", "0").appendQueryParameter("t", "0").build()
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage("com.autonavi.minimap"))
    }
}
