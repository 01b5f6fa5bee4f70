/*
 * Mutable login options: server and port, domain, the entry flag, account, password with its
 * encryption type, and a login flag.
 */
package com.eldanix.base.model;

/**
 * 系统配置：登录的服务器和账号
 */
public class QDSystemOption {
    private String domain;
    private String server;
    private int port;
    private boolean entry;
    private String account;
    private String password;
    private int encryptType;
    /**
     * 0 登录，2 重连
     */
    private int loginFlag;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setEntry(boolean entry) {
        this.entry = entry;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Password and encryption type are set in one call, so the stored password always comes with
     * the type that describes it.
     */
    public void setPassword(String password, int encryptType) {
        this.password = password;
        this.encryptType = encryptType;
    }

    public int getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(int loginFlag) {
        this.loginFlag = loginFlag;
    }
}
