/*
 * Mutable holder for one chat message, with getters and setters and no logic. The request builders
 * read it. QDRequestMSG.toJson turns most text fields into the send payload, and QDRequestGMSG
 * adds groupId. QDRequestSMR and QDRequestGSR take msgNum, and the recall requests take msgId with
 * receiverAccount or groupId. Nothing here checks values, so callers must fill whatever the chosen
 * request reads.
 */
package com.eldanix.base.bean;

/**
 * 消息
 */
public class QDMessage {

    /**
     * Sent as "msgid" by the send and recall requests. QDDbHelper later updates the Messages row
     * whose MSG_ID equals the msgid in the server reply.
     */
    private String msgId;
    /**
     * Sent as "cid" only by QDRequestSMR. After a personal send, QDDbHelper stores the cid from
     * the reply in the CID column.
     */
    private String cid;
    private int ctype;
    /**
     * Read position used by QDRequestSMR and QDRequestGSR as "msgnum". After a send, the server
     * reply supplies the value stored in MSG_NUM.
     */
    private int msgNum;
    private String type;
    private String subject;
    private int flag;
    /**
     * Sent as "senderid" by QDRequestSMR. The send payload carries only senderName, inside its
     * "from" block.
     */
    private String senderAccount;
    private String senderName;
    private String senderInfo;
    private String text;
    /**
     * Sent as "extdata" after QDUtil.encodeString. A null or empty value is sent as an empty
     * string.
     */
    private String extData;
    /**
     * Must be JSON text or empty. toJson parses it with JsonParser and sends {} when it is empty,
     * so malformed text throws before any request is built.
     */
    private String content;
    /**
     * Optional JSON text. toJson adds a "file" object only when this is non-empty, and it must
     * parse just like content.
     */
    private String fileInfo;
    private String filePath;
    private String thumbPath;
    private int status;
    private int fileStatus;
    /**
     * Becomes to.id in the personal send payload and "to" in QDRequestRM. The group send leaves
     * the to block out.
     */
    private String receiverAccount;
    private String receiverName;
    private long createTime;
    private int direction;
    private int isRead;
    private String extData1;
    /**
     * Sent as "groupid" by QDRequestGMSG, QDRequestGSR and QDRequestRGM.
     */
    private String groupId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getSenderAccount() {
        return senderAccount;
    }

    public void setSenderAccount(String senderAccount) {
        this.senderAccount = senderAccount;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderInfo() {
        return senderInfo;
    }

    public void setSenderInfo(String senderInfo) {
        this.senderInfo = senderInfo;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(String fileInfo) {
        this.fileInfo = fileInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public String getReceiverAccount() {
        return receiverAccount;
    }

    public void setReceiverAccount(String receiverAccount) {
        this.receiverAccount = receiverAccount;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getExtData1() {
        return extData1;
    }

    public void setExtData1(String extData1) {
        this.extData1 = extData1;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
