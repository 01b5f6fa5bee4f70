/*
 * A mutable friend record: private fields, each with one getter and one setter, and no other
 * behaviour. Any combination of values, including nulls, can be stored.
 */
package com.eldanix.base.bean;

/**
 * 好友
 */
public class QDFriend {

    /**
     * account is a plain string, and the class enforces no uniqueness on it.
     */
    private String account;
    private String name;
    /**
     * name, nickName and note are kept as separate strings, and the class does not choose which
     * one to display.
     */
    private String nickName;
    private String icon;
    private String note;
    /**
     * nameSp is stored as given, and nothing here derives it from name.
     */
    private String nameSp;
    private String mobile;
    private String email;
    /**
     * isTop, disturbStyle and isBlack are int codes rather than booleans, and no constants for
     * them are defined here.
     */
    private int isTop;
    private int disturbStyle;
    private int isBlack;
    /**
     * extData and extData1 are two independent free-form strings that are passed through
     * untouched.
     */
    private String extData;
    private String extData1;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNameSp() {
        return nameSp;
    }

    public void setNameSp(String nameSp) {
        this.nameSp = nameSp;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getDisturbStyle() {
        return disturbStyle;
    }

    public void setDisturbStyle(int disturbStyle) {
        this.disturbStyle = disturbStyle;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getExtData1() {
        return extData1;
    }

    public void setExtData1(String extData1) {
        this.extData1 = extData1;
    }
}
