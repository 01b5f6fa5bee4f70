/*
 * Listener for logging out and for being kicked off with a reason code.
 */
package com.eldanix.base.callback;

public interface QDLoginOutCallBack {

    void onLoginOut();

    /**
     * 同一账号在别处登录，被服务端踢下线
     */
    void onKickOut(int reason);
}
