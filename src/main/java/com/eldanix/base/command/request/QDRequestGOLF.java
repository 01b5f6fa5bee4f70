/*
 * Request with code 420 and the body {"groupid": groupId}.
 */
package com.eldanix.base.command.request;

/**
 * 拉取离线群消息，groupId 为空时拉取所有群
 */
public class QDRequestGOLF extends QDRequest {

    public QDRequestGOLF(String groupId) {
        super((short) 420, json("groupid", groupId));
    }
}
