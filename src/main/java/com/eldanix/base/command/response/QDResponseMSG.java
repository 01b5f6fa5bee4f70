/*
 * Reply body for a personal send. QDDbHelper writes its cid, msgnum and senddate (not createdate)
 * into the Messages row whose MSG_ID matches msgid.
 */
package com.eldanix.base.command.response;

/**
 * 个人消息发送成功（601）
 */
public class QDResponseMSG {
    private String msgid;
    private String cid;
    private long senddate;
    private int msgnum;
    private long createdate;

    public String getMsgId() {
        return msgid;
    }

    public String getCid() {
        return cid;
    }

    public long getSendDate() {
        return senddate;
    }

    public int getMsgNum() {
        return msgnum;
    }

    public long getCreateDate() {
        return createdate;
    }
}
