/*
 * Builds the per-account folder tree under external storage and publishes each folder's path
 * through static fields. setPathName has to come before init to take effect, because init reads
 * pathName to pick the root. init then derives every path from that root and creates the folders.
 */
package com.eldanix.base.config;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class QDStorePath {
    private String pathName;

    public static String TEMP_PATH;
    /**
     * 消息图片存储路径
     */
    public static String MSG_IMG_PATH;
    /**
     * 消息文件存储路径
     */
    public static String MSG_FILE_PATH;
    /**
     * 应用文件存储路径
     */
    public static String APP_FILE_PATH;
    /**
     * 语音消息存储路径
     */
    public static String MSG_VOICE_PATH;
    /**
     * 视频消息存储路径
     */
    public static String MSG_VIDEO_PATH;
    /**
     * 表情存储路径
     */
    public static String EMOJOY_PATH;
    /**
     * 收藏存储路径
     */
    public static String COLLECT_PATH;
    /**
     * 图标文件存储路径
     */
    public static String ICON_PATH;
    public static String CLOUD_PATH;

    private static QDStorePath instance;

    public static QDStorePath getInstance() {
        if (instance == null) {
            instance = new QDStorePath();
        }
        return instance;
    }

    public void init(String domain, String account, String imei) {
        String rootDir = "";
        // An empty or null pathName falls back to the SampleChat folder.
        if (TextUtils.isEmpty(pathName)) {
            rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SampleChat/";
        } else {
            rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    pathName + File.separator;
        }

        // Example: domain d, account a and imei 1 give <external>/SampleChat/d_a_1/, with
        // MessageImg/ and the other folders inside it.
        rootDir += domain + "_" + account + "_" + imei + File.separator;

        createFolder(rootDir);
        // Each assignment sets the static path before createFolder runs, so the path is updated
        // even if the directory cannot be made.
        createFolder(MSG_FILE_PATH = rootDir + "MessageFile" + File.separator);
        createFolder(MSG_IMG_PATH = rootDir + "MessageImg" + File.separator);
        createFolder(APP_FILE_PATH = rootDir + "AppFile" + File.separator);
        createFolder(TEMP_PATH = rootDir + "Temp" + File.separator);
        createFolder(MSG_VOICE_PATH = rootDir + "MessageVoice" + File.separator);
        createFolder(MSG_VIDEO_PATH = rootDir + "MessageVideo" + File.separator);
        createFolder(EMOJOY_PATH = rootDir + "Expression" + File.separator);
        createFolder(COLLECT_PATH = rootDir + "Collection" + File.separator);
        createFolder(ICON_PATH = rootDir + "Icon" + File.separator);
    }

    /**
     * mkdirs also creates any missing parent folders, so the account root does not need to exist
     * beforehand.
     */
    private void createFolder(String path) {
        // 创建目录
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public void setPathName(String pathName){
        this.pathName = pathName;
    }
}
