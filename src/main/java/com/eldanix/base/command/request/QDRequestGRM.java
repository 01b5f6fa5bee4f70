/*
 * Code 823 request whose body holds only the group id.
 */
package com.eldanix.base.command.request;

/**
 * 回复群离线已读通知
 */
public class QDRequestGRM extends QDRequest {

    public QDRequestGRM(String groupId) {
        super((short) 823, json("groupid", groupId));
    }
}
