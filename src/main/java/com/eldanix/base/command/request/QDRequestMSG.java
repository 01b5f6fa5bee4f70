/*
 * Personal send request under code 601. toJson turns a QDMessage into the JSON payload, and msgId
 * is kept for matching the server reply.
 */
package com.eldanix.base.command.request;

import android.text.TextUtils;

import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.util.QDUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 发送个人消息
 */
public class QDRequestMSG extends QDRequest {

    private String msgId;

    public QDRequestMSG(QDMessage msg) {
        super((short) 601, toJson(msg, true).toString());
        msgId = msg.getMsgId();
    }

    public String getMsgId() {
        return msgId;
    }

    /**
     * Shared with QDRequestGMSG, which passes withTo false and adds groupid instead of the to
     * block.
     */
    static JsonObject toJson(QDMessage msg, boolean withTo) {
        JsonObject object = new JsonObject();
        object.addProperty("msgid", msg.getMsgId());
        object.addProperty("ctype", msg.getCtype());
        object.addProperty("type", msg.getType());
        object.addProperty("subject", msg.getSubject());
        object.addProperty("text", msg.getText());
        object.addProperty("flag", msg.getFlag());
        // Content is added as parsed JSON, not as a quoted string. Null or empty becomes {}, and
        // malformed text makes JsonParser throw.
        object.add("content", JsonParser.parseString(TextUtils.isEmpty(msg.getContent()) ? "{}" : msg.getContent()));
        // The extdata key is always present: empty for null or empty input, otherwise the
        // QDUtil.encodeString result.
        object.addProperty("extdata", TextUtils.isEmpty(msg.getExtData()) ? "" : QDUtil.encodeString(msg.getExtData()));
        if (!TextUtils.isEmpty(msg.getFileInfo())) {
            object.add("file", JsonParser.parseString(msg.getFileInfo()));
        }
        JsonObject from = new JsonObject();
        from.addProperty("name", msg.getSenderName());
        // The from block carries only the name and a fixed platform value of 2; no sender id is
        // sent.
        from.addProperty("platform", 2);
        object.add("from", from);
        if (withTo) {
            JsonObject to = new JsonObject();
            to.addProperty("id", msg.getReceiverAccount());
            to.addProperty("name", msg.getReceiverName());
            object.add("to", to);
        }
        return object;
    }
}
