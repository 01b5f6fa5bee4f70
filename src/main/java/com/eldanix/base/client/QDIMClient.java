/*
 * Wires the socket layer to the login, message and user-info managers and exposes connect, send,
 * reset and exit. init builds each manager, gives it this object as its command sender and
 * registers all three with cmdManager for responses. It then links the socket's events and
 * responses to cmdManager and its connection state to loginManager. init must come first: connect,
 * send and isSocketConnect tolerate a missing network, but reset, resetNetwork and exit do not.
 */
package com.eldanix.base.client;

import android.content.Context;

import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.interfaces.QISendCmd;
import com.eldanix.base.interfaces.QIServiceListener;
import com.eldanix.base.manager.QDCmdManager;
import com.eldanix.base.manager.QDLoginManager;
import com.eldanix.base.manager.QDMsgManager;
import com.eldanix.base.manager.QDSocketManager;
import com.eldanix.base.manager.QDUserInfoManager;
import com.eldanix.base.model.QDServerInfo;
import com.eldanix.base.util.encrypt.QDEncryptUtil;

/**
 * Im客户端 负责调用相关的接口
 */

public class QDIMClient implements QISendCmd{

    public static final String TAG = "QDIMClient";

    private boolean isInit;

    private Context context;

    /*----------核心代码 long socket ----------*/
    private QDSocketManager network;//控制 socket 的管理类
    private QDCmdManager cmdManager;// 处理 socket 相关的消息

    private QDServerInfo serverInfo;

    /*----------核心代码 long socket ----------*/

    private QDLoginManager loginManager;//登录连接的接口
    private QDMsgManager msgManager;//发送消息的接口
    private QDUserInfoManager statusManager;//自己的信息

    private QDIMClient() {

    }

    /**
     * 让创建单例
     */
    private static synchronized void syncInit() {
        // The second check runs under the class lock, so racing first callers of getInstance still
        // end up with one instance.
        if (instance == null) {
            instance = new QDIMClient();
        }
    }

    private static QDIMClient instance;

    public static QDIMClient getInstance() {
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    /**
     * Synchronized and guarded, so the managers are built once and a later listener is ignored.
     */
    public synchronized void init(Context context, QIServiceListener listener) {
        if (isInit) return;
        this.context = context;
        loginManager = new QDLoginManager(listener, context);
        loginManager.setProcessCmd(this);
        msgManager = new QDMsgManager(context);
        msgManager.setProcessCmd(this);
        statusManager = new QDUserInfoManager(context);
        statusManager.setProcessCmd(this);
        cmdManager = new QDCmdManager(listener);
        cmdManager.addResponse(loginManager);
        cmdManager.addResponse(msgManager);
        cmdManager.addResponse(statusManager);
        // cmdManager also acts as the time source for loginManager.
        loginManager.setTimeGetter(cmdManager);

        network = new QDSocketManager();
        network.setEventListener(cmdManager);
        network.setConnectListener(loginManager);
        network.setCmdResponse(cmdManager);
        isInit = true;
    }

    @Override
    public void connectServer(QDServerInfo serverInfo) {
        if (network == null) {
            return;
        }
        // Kept so that reconnect can reuse it; reconnect before any connectServer passes null.
        this.serverInfo = serverInfo;
        network.connectServer(serverInfo);
    }

    public void reconnect() {
        connectServer(serverInfo);
    }

    @Override
    public void sendRequest(QDRequest request) {
        if (network != null && request != null) {
            // cmdManager is the response handler set on network in init, so it holds the request
            // before any reply to it can come back.
            cmdManager.addRequest(request);
            network.sendRequest(request);
        }
    }

    /**
     * msgManager is not reset here; only command, socket, login, status and encryption state are
     * cleared.
     */
    public void reset() {
        cmdManager.reset();
        network.reset();
        loginManager.reset();
        statusManager.reset();
        QDEncryptUtil.getInstance().reset();
    }

    public QDLoginManager getLoginManager() {
        return loginManager;
    }

    /**
     * Resets only the socket; the managers keep their state.
     */
    public void resetNetwork(){
        network.reset();
    }

    public boolean isSocketConnect() {
        if (network == null) return false;
        return network.isConnected();
    }

    /**
     * isInit stays true and the managers are kept, so calling init after exit does nothing.
     */
    public void exit() {
        cmdManager.exit();
        network.exit();
        QDEncryptUtil.getInstance().exit();
    }


    public QDMsgManager getMsgManager() {
        return msgManager;
    }

    public QDUserInfoManager getStatusManager() {
        return statusManager;
    }
}
