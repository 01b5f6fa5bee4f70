/*
 * No-argument listener that QDContactCallBackManager calls on the main thread.
 */
package com.eldanix.base.callback;

public interface QDContactCallBack {

    void onRefresh();
}
