/*
 * Login listener covering success or failure, progress text, completion and loss of the
 * connection.
 */
package com.eldanix.base.callback;

/**
 * 登录回调，在主线程调用
 */
public interface QDLoginCallBack {

    void onLoginSuccess();

    /**
     * @param errorCode 服务端的错误码，连接失败为 -1
     */
    void onLoginFailed(int errorCode, String msg);

    void onProcess(String process);

    void onComplete();

    void onLostConnect();
}
