package com.brivitor.nongfu.eldanix.widget;

import android.content.Context;

import com.brivitor.nongfu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天功能按钮：图标 id 即功能 id
 */
public class QDChatFunc {

    private final List<Integer> funcList;
    private final List<String> funcInfoList = new ArrayList<>();

    public QDChatFunc(Context context, List<Integer> ids) {
        funcList = ids == null ? new ArrayList<>() : ids;
        for (int id : funcList) {
            funcInfoList.add(id == R.mipmap.im_chat_func_photo ? "拍照"
                    : id == R.mipmap.im_chat_func_image ? "图片"
                    : id == R.mipmap.im_chat_func_file ? "文件"
                    : id == R.mipmap.im_chat_func_shoot ? "小视频"
                    : id == R.mipmap.im_chat_func_location ? "位置" : "");
        }
    }

    public List<Integer> getFuncList() {
        return funcList;
    }

    public List<String> getFuncInfoList() {
        return funcInfoList;
    }

    public int getFuncID(int index) {
        return funcList.get(index);
    }
}
