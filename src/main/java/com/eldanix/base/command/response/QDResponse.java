/*
 * Incoming command built from a received frame. isCollect tells success from failure, and getParam
 * reads the parameter array of a failed one.
 */
package com.eldanix.base.command.response;

import com.eldanix.base.command.QDBaseCommand;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * 服务端的响应或推送
 */
public class QDResponse extends QDBaseCommand {

    public QDResponse(short cmdCode, int cmdOrder, int cmdStatus, String content) {
        head = new Head(cmdCode, cmdOrder, cmdStatus);
        this.content = content;
    }

    /**
     * 成功的响应才带有可用的内容
     */
    public boolean isCollect() {
        return head.getCmdStatus() == 0;
    }

    /**
     * 失败的响应内容是参数数组，第 0 个为错误码
     */
    public String getParam(int index) {
        // Parses content on every call. For ["100","abc"], getParam(0) gives "100". getParam(2),
        // or any content that is not an array, gives null, and a negative index throws.
        JsonElement element = JsonParser.parseString(content);
        if (element.isJsonArray() && index < element.getAsJsonArray().size()) {
            return element.getAsJsonArray().get(index).getAsString();
        }
        return null;
    }
}
