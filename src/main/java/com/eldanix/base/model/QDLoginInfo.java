/*
 * Holds the logged-in user's credentials, server, do-not-disturb settings, clock offset and file
 * limit in one process-wide instance. init must run first: it opens the private qd_login_info
 * preferences and loads every field. save writes every field back, and the setters change only
 * memory until save is called.
 */
package com.eldanix.base.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息，init 时读出，save 时写入 SDK 自己的 SharedPreferences
 */
public class QDLoginInfo {

    /**
     * Created lazily by the first getInstance; all fields stay empty until init runs.
     */
    private static QDLoginInfo instance;

    /**
     * Null until init, so calling save before init throws NullPointerException.
     */
    private SharedPreferences sp;

    private String account;
    private String userName;
    private String loginToken;
    private boolean isLogin;
    private String domain;
    private String loginServer;
    private int loginPort;
    private String disturbStart;
    private String disturbEnd;
    private int disturbStyle;
    /**
     * 服务端时间减本地时间，单位秒
     */
    private long offsetTime;
    /**
     * 文件大小上限，单位 MB，0 不限
     */
    private int fileLimit;

    public static QDLoginInfo getInstance() {
        if (instance == null) {
            instance = new QDLoginInfo();
        }
        return instance;
    }

    public void init(Context context) {
        sp = context.getSharedPreferences("qd_login_info", Context.MODE_PRIVATE);
        // The defaults are null for strings, false for isLogin and 0 for numbers, so a first run
        // reads as logged out.
        account = sp.getString("account", null);
        userName = sp.getString("userName", null);
        loginToken = sp.getString("loginToken", null);
        isLogin = sp.getBoolean("isLogin", false);
        domain = sp.getString("domain", null);
        loginServer = sp.getString("loginServer", null);
        loginPort = sp.getInt("loginPort", 0);
        disturbStart = sp.getString("disturbStart", null);
        disturbEnd = sp.getString("disturbEnd", null);
        disturbStyle = sp.getInt("disturbStyle", 0);
        offsetTime = sp.getLong("offsetTime", 0);
        fileLimit = sp.getInt("fileLimit", 0);
    }

    public void save() {
        // Writes all twelve fields through one editor. apply updates the in-memory preferences at
        // once and writes to disk in the background.
        sp.edit().putString("account", account)
                .putString("userName", userName)
                .putString("loginToken", loginToken)
                .putBoolean("isLogin", isLogin)
                .putString("domain", domain)
                .putString("loginServer", loginServer)
                .putInt("loginPort", loginPort)
                .putString("disturbStart", disturbStart)
                .putString("disturbEnd", disturbEnd)
                .putInt("disturbStyle", disturbStyle)
                .putLong("offsetTime", offsetTime)
                .putInt("fileLimit", fileLimit)
                .apply();
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        // Like every setter here, this changes only memory until save is called.
        this.account = account;
    }

    /**
     * 用户 id 即账号
     */
    public String getUserId() {
        // Returns the same value as getAccount; there is no separate id field.
        return account;
    }

    /**
     * 取域，与用户 id 一起区分 SDK 配置文件
     */
    public String getSsid() {
        return domain;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getLoginServer() {
        return loginServer;
    }

    public void setLoginServer(String loginServer) {
        this.loginServer = loginServer;
    }

    public int getLoginPort() {
        return loginPort;
    }

    public void setLoginPort(int loginPort) {
        this.loginPort = loginPort;
    }

    public String getDisturbStart() {
        return disturbStart;
    }

    public void setDisturbStart(String disturbStart) {
        this.disturbStart = disturbStart;
    }

    public String getDisturbEnd() {
        return disturbEnd;
    }

    public void setDisturbEnd(String disturbEnd) {
        this.disturbEnd = disturbEnd;
    }

    public int getDisturbStyle() {
        return disturbStyle;
    }

    public void setDisturbStyle(int disturbStyle) {
        this.disturbStyle = disturbStyle;
    }

    public long getOffsetTime() {
        return offsetTime;
    }

    public void setOffsetTime(long offsetTime) {
        this.offsetTime = offsetTime;
    }

    public int getFileLimit() {
        return fileLimit;
    }

    public void setFileLimit(int fileLimit) {
        this.fileLimit = fileLimit;
    }
}
