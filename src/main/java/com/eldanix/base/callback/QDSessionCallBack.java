/*
 * No-argument listener asked to refresh its session data.
 */
package com.eldanix.base.callback;

public interface QDSessionCallBack {

    void onRefresh();
}
