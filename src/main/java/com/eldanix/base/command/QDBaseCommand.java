/*
 * Common shape of protocol commands: a Head holding code, order and status, plus a content string.
 * The request and response subclasses fill both in their constructors.
 */
package com.eldanix.base.command;

/**
 * 协议指令的父类。帧格式：int 长度、short 指令码、int 序号、int 状态、UTF-8 JSON 内容
 */
public abstract class QDBaseCommand {

    /**
     * Assigned by the QDRequest and QDResponse constructors. getCmdCode dereferences it without a
     * null check.
     */
    protected Head head;

    protected String content;

    public Head getHead() {
        return head;
    }

    public short getCmdCode() {
        return head.getCmdCode();
    }

    public String getContent() {
        return content;
    }

    /**
     * Immutable in practice: all three values are fixed in the constructor, and only getters
     * follow.
     */
    public static class Head {
        private short cmdCode;
        private int cmdOrder;
        private int cmdStatus;

        public Head(short cmdCode, int cmdOrder, int cmdStatus) {
            this.cmdCode = cmdCode;
            this.cmdOrder = cmdOrder;
            this.cmdStatus = cmdStatus;
        }

        public short getCmdCode() {
            return cmdCode;
        }

        /**
         * 响应带请求的序号；服务端推送的序号为 0
         */
        public int getCmdOrder() {
            return cmdOrder;
        }

        /**
         * 0 为成功
         */
        public int getCmdStatus() {
            return cmdStatus;
        }
    }
}
