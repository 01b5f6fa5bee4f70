/*
 * Code 617 request naming the message by msgid and the receiver account as "to".
 */
package com.eldanix.base.command.request;

import com.eldanix.base.bean.QDMessage;

/**
 * 撤回个人消息
 */
public class QDRequestRM extends QDRequest {

    public QDRequestRM(QDMessage msg) {
        super((short) 617, json("msgid", msg.getMsgId(), "to", msg.getReceiverAccount()));
    }
}
