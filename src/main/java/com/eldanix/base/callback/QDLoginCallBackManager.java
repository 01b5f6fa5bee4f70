/*
 * Lazy singleton that stores one QDLoginCallBack for later lookup. It does not post or invoke the
 * callback itself.
 */
package com.eldanix.base.callback;

/**
 * 保存重连（QDClient.reload）时使用的登录回调
 */
public class QDLoginCallBackManager {

    private static QDLoginCallBackManager instance;

    private QDLoginCallBack loginCallBack;

    public static QDLoginCallBackManager getInstance() {
        if (instance == null) {
            instance = new QDLoginCallBackManager();
        }
        return instance;
    }

    public QDLoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    /**
     * Replaces any earlier callback. Passing null clears it, and getLoginCallBack then returns
     * null.
     */
    public void setLoginCallBack(QDLoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }
}
