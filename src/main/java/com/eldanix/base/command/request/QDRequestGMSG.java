/*
 * Group send request under code 419. It reuses the personal payload without the to block, adds
 * groupid, and keeps msgId for matching the reply.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.bean.QDMessage;
import com.google.gson.JsonObject;

/**
 * 发送群消息
 */
public class QDRequestGMSG extends QDRequest {

    private String msgId;

    public QDRequestGMSG(QDMessage msg) {
        // json(msg) resolves to the private QDMessage overload, not the inherited varargs one,
        // because Java tries non-varargs methods first.
        super((short) 419, json(msg));
        msgId = msg.getMsgId();
    }

    public String getMsgId() {
        return msgId;
    }

    private static String json(QDMessage msg) {
        JsonObject object = QDRequestMSG.toJson(msg, false);
        object.addProperty("groupid", msg.getGroupId());
        return object.toString();
    }
}
