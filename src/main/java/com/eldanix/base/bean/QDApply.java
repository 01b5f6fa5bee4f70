/*
 * A mutable data holder with one private field per attribute and a plain getter and setter for
 * each. It validates nothing and derives no values.
 */
package com.eldanix.base.bean;

/**
 * 好友/群申请
 */
public class QDApply {

    private String id;
    private String name;
    private String validation;
    /**
     * type, status and isRead are bare int codes. The class defines no constants for them and
     * gives their values no meaning.
     */
    private int type;
    private int status;
    private int isRead;
    private String targetId;
    /**
     * createTime is a long, and the class does not fix its unit.
     */
    private long createTime;
    /**
     * extData is a free-form string that is passed through unchanged.
     */
    private String extData;
    private String avatar;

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

    public String getValidation() {
        return validation;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
