/*
 * Lazy singleton that fans a contact refresh out to every registered QDContactCallBack on the main
 * thread.
 */
package com.eldanix.base.callback;

/**
 * 联系人（好友、申请）变化的通知
 */
public class QDContactCallBackManager extends QDCallBackManager<QDContactCallBack> {

    private static QDContactCallBackManager instance;

    public static QDContactCallBackManager getInstance() {
        if (instance == null) {
            instance = new QDContactCallBackManager();
        }
        return instance;
    }

    public void onRefresh() {
        // The list is read when the Runnable runs, not when it is posted. A callback removed in
        // between is skipped, and one added in between is called.
        handler.post(() -> {
            for (QDContactCallBack callBack : callBacks) {
                callBack.onRefresh();
            }
        });
    }
}
