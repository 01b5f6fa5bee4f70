/*
 * Reply body for a group send, filled only by deserialisation since nothing here assigns the
 * fields. QDDbHelper copies msgnum and createdate into the Messages row that matches msgid.
 */
package com.eldanix.base.command.response;

/**
 * 群消息发送成功（419）
 */
public class QDResponseGMSG {
    private String msgid;
    private String groupid;
    private int msgnum;
    private long createdate;

    public String getMsgId() {
        return msgid;
    }

    public String getGroupId() {
        return groupid;
    }

    public int getMsgNum() {
        return msgnum;
    }

    public long getCreateDate() {
        return createdate;
    }
}
