/*
 * Holds one lazily created instance, returned by getInstance; reset and exit return without doing
 * anything.
 */
package com.eldanix.base.util.encrypt;

/**
 * 协议不加密，没有需要重置的密钥
 */
public class QDEncryptUtil {

    private static QDEncryptUtil instance;

    public static QDEncryptUtil getInstance() {
        if (instance == null) {
            instance = new QDEncryptUtil();
        }
        return instance;
    }

    public void reset() {
    }

    public void exit() {
    }
}
