/*
 * Lazy singleton that posts message events to the main thread. There it calls the matching method
 * on every registered QDMessageCallBack, in the order they were added.
 */
package com.eldanix.base.callback;

import com.eldanix.base.bean.QDMessage;

import java.util.List;

public class QDMessageCallBackManager extends QDCallBackManager<QDMessageCallBack> {

    private static QDMessageCallBackManager instance;

    public static QDMessageCallBackManager getInstance() {
        if (instance == null) {
            instance = new QDMessageCallBackManager();
        }
        return instance;
    }

    public void onReceiveMsg(List<QDMessage> msgList, String chatId) {
        // msgList is handed to each listener as the same object, so changes one listener makes are
        // seen by the next.
        handler.post(() -> {
            for (QDMessageCallBack callBack : callBacks) {
                callBack.onReceiveMsg(msgList, chatId);
            }
        });
    }

    /**
     * Returns at once. Listeners run later on the main thread, after any work already queued
     * there.
     */
    public void onMessageRead(String account, int msgNum) {
        handler.post(() -> {
            for (QDMessageCallBack callBack : callBacks) {
                callBack.onMessageRead(account, msgNum);
            }
        });
    }

    public void onCmdMessageRead(String cmdType, String chatId) {
        handler.post(() -> {
            for (QDMessageCallBack callBack : callBacks) {
                callBack.onCmdMessageRead(cmdType, chatId);
            }
        });
    }

    public void onMessageCanceled(String chatId, String msgId) {
        handler.post(() -> {
            for (QDMessageCallBack callBack : callBacks) {
                callBack.onMessageCanceled(chatId, msgId);
            }
        });
    }
}
