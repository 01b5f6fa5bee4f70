/*
 * Receives login success and every command that no manager claimed, including failed requests.
 */
package com.eldanix.base.interfaces;

import com.eldanix.base.command.QDBaseCommand;

/**
 * 由 QDIMService 实现
 */
public interface QIServiceListener {

    void onLoginSuccess();

    /**
     * 没有管理类处理的响应，或发送失败的请求
     */
    void onCommand(QDBaseCommand command);
}
