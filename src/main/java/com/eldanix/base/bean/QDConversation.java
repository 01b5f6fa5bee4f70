/*
 * Two int settings with getters and setters. isTop and noDisturbingStyle hold codes that the class
 * itself does not interpret.
 */
package com.eldanix.base.bean;

/**
 * 会话设置
 */
public class QDConversation {

    private int isTop;
    private int noDisturbingStyle;

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getNoDisturbingStyle() {
        return noDisturbingStyle;
    }

    public void setNoDisturbingStyle(int noDisturbingStyle) {
        this.noDisturbingStyle = noDisturbingStyle;
    }
}
