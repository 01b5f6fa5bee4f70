/*
 * Keeps one session callback in a lazily created singleton. Refresh events are posted to the
 * handler inherited from QDCallBackManager instead of calling the callback directly.
 */
package com.eldanix.base.callback;

public class QDSessionCallBackManager extends QDCallBackManager<QDSessionCallBack> {

    private QDSessionCallBack callBack;
    private static QDSessionCallBackManager instance;

    public static QDSessionCallBackManager getInstance() {
        if (instance == null) {
            instance = new QDSessionCallBackManager();
        }
        return instance;
    }

    public void setCallBack(QDSessionCallBack callBack) {
        this.callBack = callBack;
    }

    public void onRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the posted task runs, so a later setCallBack(null)
                // drops a refresh that is still pending.
                if (callBack != null) {
                    callBack.onRefresh();
                }
            }
        });
    }
}
