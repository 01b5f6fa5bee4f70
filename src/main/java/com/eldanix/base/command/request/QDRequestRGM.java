/*
 * Code 450 request naming the message by msgid and its group by groupid.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.bean.QDMessage;

/**
 * 撤回群消息
 */
public class QDRequestRGM extends QDRequest {

    public QDRequestRGM(QDMessage msg) {
        super((short) 450, json("msgid", msg.getMsgId(), "groupid", msg.getGroupId()));
    }
}
