package com.brivitor.nongfu.eldanix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.brivitor.nongfu.R;
import com.brivitor.nongfu.eldanix.view.QDFileDisplayActivity;
import com.eldanix.base.QDClient;
import com.eldanix.base.config.QDStorePath;
import com.eldanix.base.model.QDLoginInfo;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * 聊天界面用到的工具方法
 */
public class QDUtils {

    public static boolean isChar(String str) {
        return !TextUtils.isEmpty(str) && Character.isLetter(str.charAt(0)) && str.charAt(0) < 128;
    }

    public static String getInitial(String str) {
        return isChar(str) ? str.substring(0, 1).toUpperCase(Locale.US) : "#";
    }

    public static int toHash(String str) {
        return str == null ? 0 : str.hashCode();
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static void getPermission(Activity activity, String... permissions) {
        AndPermission.with(activity).runtime().permission(permissions).start();
    }

    /**
     * 对方在线状态：1 在线
     */
    public static String getUserStatus(Context context, String account) {
        return QDClient.getInstance().getUserStatus(account) == 1 ? "在线" : "离线";
    }

    /**
     * 文件地址的前缀，与上传地址同一服务器
     */
    public static String getWebFileServer() {
        return "http://" + QDLoginInfo.getInstance().getLoginServer();
    }

    /**
     * 视频首帧存为 jpg，已有则直接返回
     */
    public static String getVideoFirstPath(String name, String videoPath) {
        File dir = QDStorePath.MSG_IMG_PATH == null ? new File(videoPath).getParentFile() : new File(QDStorePath.MSG_IMG_PATH);
        File out = new File(dir, name + "_first.jpg");
        if (out.exists() && out.length() > 0) {
            return out.getPath();
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try (FileOutputStream os = new FileOutputStream(out)) {
            try {
                retriever.setDataSource(videoPath);
                Bitmap bitmap = retriever.getFrameAtTime();
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                }
            } finally {
                retriever.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out.getPath();
    }

    public static int getFileIconByName(Context context, String name) {
        String ext = name == null ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        if (ext.matches("jpg|jpeg|png|gif|bmp|webp")) {
            return R.mipmap.im_chat_func_image;
        }
        if (ext.matches("mp4|3gp|avi|mov|mkv")) {
            return R.mipmap.im_chat_func_shoot;
        }
        return R.mipmap.im_chat_func_file;
    }

    public static String changFileSizeToString(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
    }

    public static void openFile(Context context, String filePath) {
        QDFileDisplayActivity.start(context, filePath);
    }

    /**
     * 录音时长（毫秒）转为秒，至少 1 秒
     */
    public static int getRecordDuration(long duration) {
        return (int) Math.max(1, Math.round(duration / 1000.0));
    }
}
