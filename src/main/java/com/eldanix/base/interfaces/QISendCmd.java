/*
 * Lets managers open a server connection and send requests without holding the transport.
 */
package com.eldanix.base.interfaces;

import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.model.QDServerInfo;

/**
 * 管理类通过它连接服务器和发送请求
 */
public interface QISendCmd {

    void connectServer(QDServerInfo serverInfo);

    void sendRequest(QDRequest request);
}
