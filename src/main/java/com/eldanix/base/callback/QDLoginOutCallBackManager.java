/*
 * Lazy singleton that posts logout and kick-out events to the main thread. It delivers them only
 * to the single callback set through setCallBack.
 */
package com.eldanix.base.callback;

public class QDLoginOutCallBackManager extends QDCallBackManager<QDLoginOutCallBack> {

    private static QDLoginOutCallBackManager instance;

    private QDLoginOutCallBack callBack;

    public static QDLoginOutCallBackManager getInstance() {
        if (instance == null) {
            instance = new QDLoginOutCallBackManager();
        }
        return instance;
    }

    public void setCallBack(QDLoginOutCallBack callBack) {
        // Replaces any earlier callback, so only the latest one is notified.
        this.callBack = callBack;
    }

    public void onLoginOut() {
        handler.post(() -> {
            // Checked when the Runnable runs, so clearing the callback after posting drops the
            // event.
            if (callBack != null) {
                callBack.onLoginOut();
            }
        });
    }

    public void onKickOut(int reason) {
        handler.post(() -> {
            if (callBack != null) {
                callBack.onKickOut(reason);
            }
        });
    }
}
