/*
 * Base for parsed command responses: the constructor marks the reply correct only when the head's
 * command status is 0. Otherwise it keeps parameter 0 as the error code, and then it passes the
 * same response to the subclass's transResponse.
 */
package com.eldanix.base.command.response;

/**
 * 解析QDResponse数据类的父类
 */
public abstract class ABSResponse {

    public static final String TAG = "ABSResponse";

    /**
     * 发送的协议是否正确
     */
    private boolean isCorrect;

    /**
     * 错误码（若数据不正确，通过该错误码查找错误原因）
     */
    public String errCode;

    /**
     * 构造器
     *
     * @param response QDResponse
     */
    public ABSResponse(QDResponse response) {
        isCorrect = response.getHead().getCmdStatus() == 0;

        if (!isCorrect) {
            errCode = response.getParam(0);
        }

        // Runs inside the superclass constructor, so subclass field initializers have not run yet
        // when transResponse executes.
        transResponse(response);
    }

    /**
     * 解析方法
     *
     * @param response QDResponse
     */
    protected abstract void transResponse(QDResponse response);

    /**
     * 返回该协议是否发送正确
     *
     * @return boolean 发送正确：true
     * 发送错误：false
     */
    public boolean isCorrect() {
        return isCorrect;
    }
}
