/*
 * Code 602 request whose body is an empty JSON object.
 */
package com.eldanix.base.command.request;

/**
 * 拉取离线个人消息
 */
public class QDRequestOLF extends QDRequest {

    public QDRequestOLF() {
        super((short) 602, "{}");
    }
}
