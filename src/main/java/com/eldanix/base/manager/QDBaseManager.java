/*
 * Base for command handlers. Each one gets the service listener and context at construction and a
 * QISendCmd through setProcessCmd, which must be called before sendRequest or replyMsgAck.
 * QDCmdManager offers each command to process in registration order, and a true return stops the
 * search. exit defaults to reset.
 */
package com.eldanix.base.manager;

import android.content.Context;

import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.interfaces.QISendCmd;
import com.eldanix.base.interfaces.QIServiceListener;

/**
 * 管理类的父类：QDCmdManager 把响应和发送失败的请求交给 process
 */
public abstract class QDBaseManager {

    protected Context context;

    protected QIServiceListener listener;

    protected QISendCmd processCmd;

    public QDBaseManager(QIServiceListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void setProcessCmd(QISendCmd processCmd) {
        this.processCmd = processCmd;
    }

    protected void sendRequest(QDRequest request) {
        processCmd.sendRequest(request);
    }

    /**
     * 回复收到消息的确认
     */
    protected void replyMsgAck(String content, short cmdCode) {
        // Sends content back under the given command code as an ordinary request.
        sendRequest(new QDRequest(cmdCode, content));
    }

    /**
     * @return 指令已处理，不再交给其他管理类
     */
    public abstract boolean process(QDBaseCommand command);

    public abstract void reset();

    public void exit() {
        reset();
    }
}
