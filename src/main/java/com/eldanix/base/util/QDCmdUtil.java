/*
 * Passes a command response's content to a caller-supplied JsonContent parser, only when isCollect
 * returns true; otherwise the parser is not called.
 */
package com.eldanix.base.util;

import com.eldanix.base.command.response.QDResponse;

public class QDCmdUtil {

    /**
     * 成功的响应把 JSON 内容交给 jsonContent 解析
     */
    public static void parseCmdContent(QDResponse response, JsonContent jsonContent) {
        if (response.isCollect()) {
            jsonContent.parseJson(response.getContent());
        }
    }

    public interface JsonContent {
        void parseJson(String json);
    }
}
