/*
 * Holds a host and a port, set only in the constructor, for QDSocketManager to connect to.
 */
package com.eldanix.base.model;

public class QDServerInfo {
    private String host;
    private int port;

    public QDServerInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
