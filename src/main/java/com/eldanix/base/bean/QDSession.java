/*
 * Plain bean describing one session: id, name, icon, an int point, an int type and an isTop flag,
 * plus the id, type, subject and time of one message. It only stores values; nothing here
 * validates or derives them.
 */
package com.eldanix.base.bean;

/**
 * 会话
 */
public class QDSession {

    private String id;
    private String name;
    private String icon;
    private int point;
    private int type;
    /**
     * Kept as an int rather than a boolean, like the IS_TOP column that QDConversationDao reads
     * with getInt.
     */
    private int isTop;
    private String subject;
    private String msgId;
    /**
     * A String, matching QDMessage.type, while the session's own type is an int.
     */
    private String msgType;
    private long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
