/*
 * Listener for incoming messages, read receipts, command-message reads and recalls.
 * QDMessageCallBackManager calls each method on the main thread.
 */
package com.eldanix.base.callback;

import com.eldanix.base.bean.QDMessage;

import java.util.List;

public interface QDMessageCallBack {

    /**
     * @param chatId 对方账号或群id
     */
    void onReceiveMsg(List<QDMessage> msgList, String chatId);

    /**
     * 对方已读到 msgNum
     */
    void onMessageRead(String account, int msgNum);

    void onCmdMessageRead(String cmdType, String chatId);

    void onMessageCanceled(String chatId, String msgId);
}
