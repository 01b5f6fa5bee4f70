/*
 * Lazily created singleton with no other state or methods; getInstance builds it once.
 */
package com.eldanix.base.http;

/**
 * 由 QDClient 提供；本应用不使用它的接口
 */
public class QDGroupManager {

    private static QDGroupManager instance;

    public static QDGroupManager getInstance() {
        if (instance == null) {
            instance = new QDGroupManager();
        }
        return instance;
    }
}
