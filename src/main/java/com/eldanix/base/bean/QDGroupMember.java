/*
 * Links an account to a group through groupId and records the member's name and role. All four
 * fields are plain getter and setter values.
 */
package com.eldanix.base.bean;

/**
 * 群成员
 */
public class QDGroupMember {

    private String groupId;
    private String account;
    private String name;
    /**
     * role is an int code, and this class defines no constants for it.
     */
    private int role;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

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

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
