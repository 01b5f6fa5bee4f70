/*
 * Code 448 request that sends the message's group id and msgNum as "groupid" and "msgnum".
 */
package com.eldanix.base.command.request;

import com.eldanix.base.bean.QDMessage;

/**
 * 设置群消息已读
 */
public class QDRequestGSR extends QDRequest {

    public QDRequestGSR(QDMessage msg) {
        super((short) 448, json("groupid", msg.getGroupId(), "msgnum", msg.getMsgNum()));
    }
}
