/*
 * Lazily created singleton with no other state or methods; getInstance builds it once.
 */
package com.eldanix.base.http;

/**
 * 由 QDClient 提供；本应用不使用它的接口
 */
public class QDSelfManager {

    private static QDSelfManager instance;

    public static QDSelfManager getInstance() {
        if (instance == null) {
            instance = new QDSelfManager();
        }
        return instance;
    }
}
