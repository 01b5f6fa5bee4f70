/*
 * Styles an @-mention inside message text: the span paints its range in the given color with no
 * underline and carries the mentioned user's id and name, which callers read back through the two
 * getters.
 */
package com.eldanix.base.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 消息里 @某人 的文字样式
 */
public class QDAtClickSpan extends ClickableSpan {

    private int color;
    private String userId;
    private String userName;

    public QDAtClickSpan(int color, String userId, String userName) {
        this.color = color;
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
    }
}
