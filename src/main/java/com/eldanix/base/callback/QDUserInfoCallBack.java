/*
 * Listener for changes of a user's info and online status.
 */
package com.eldanix.base.callback;

public interface QDUserInfoCallBack {

    void onUserInfoChange(String userId);

    /**
     * @param status 1 在线，0 离线
     */
    void onUserStatusChange(String userId, int status);
}
