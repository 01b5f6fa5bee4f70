/*
 * Lazy singleton that posts user status changes to every registered QDUserInfoCallBack on the main
 * thread.
 */
package com.eldanix.base.callback;

public class QDUserInfoCallBackManager extends QDCallBackManager<QDUserInfoCallBack> {

    private static QDUserInfoCallBackManager instance;

    public static QDUserInfoCallBackManager getInstance() {
        if (instance == null) {
            instance = new QDUserInfoCallBackManager();
        }
        return instance;
    }

    public void onUserStatusChange(String userId, int status) {
        // Every listener gets the same userId and status, and delivery happens after this method
        // returns.
        handler.post(() -> {
            for (QDUserInfoCallBack callBack : callBacks) {
                callBack.onUserStatusChange(userId, status);
            }
        });
    }
}
