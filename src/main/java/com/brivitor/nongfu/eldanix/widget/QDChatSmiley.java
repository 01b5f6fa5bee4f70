package com.brivitor.nongfu.eldanix.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情：Unicode 表情字符，文字里直接显示
 */
public class QDChatSmiley {

    private static QDChatSmiley instance;

    private final List<String> smileyList = new ArrayList<>();

    private QDChatSmiley() {
        for (int code = 0x1F600; code <= 0x1F64F; code++) {
            smileyList.add(new String(Character.toChars(code)));
        }
    }

    public static QDChatSmiley getInstance(Context context) {
        if (instance == null) {
            instance = new QDChatSmiley();
        }
        return instance;
    }

    public List<String> getSmileyList() {
        return smileyList;
    }

    public CharSequence getSmileyByIndex(int index) {
        return smileyList.get(index);
    }

    /**
     * 消息文字转为显示的文字
     */
    public CharSequence strToSmiley(String str) {
        return str == null ? "" : str;
    }

    /**
     * 会话列表里的摘要
     */
    public CharSequence strToSmileyInfo(String str) {
        return strToSmiley(str);
    }
}
