/*
 * Code 603 request that sends the message's cid, its sender account as "senderid", and msgNum.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.bean.QDMessage;

/**
 * 设置个人消息已读：对方发来的消息已读到 msgnum
 */
public class QDRequestSMR extends QDRequest {

    public QDRequestSMR(QDMessage msg) {
        super((short) 603, json("cid", msg.getCid(), "senderid", msg.getSenderAccount(), "msgnum", msg.getMsgNum()));
    }
}
