/*
 * One no-argument callback; implementers decide what refreshing means.
 */
package com.brivitor.nongfu.respository

/**
 * 列表页刷新时通知宿主
 */
interface RefreshCallBack {
    fun onRefresh()
}
