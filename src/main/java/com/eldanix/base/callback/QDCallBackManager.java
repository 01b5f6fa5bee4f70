/*
 * Base for listener registries: it keeps callbacks in a list and lets subclasses post
 * notifications to the Android main thread.
 */
package com.eldanix.base.callback;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 回调管理的父类：保存回调，在主线程通知
 */
public class QDCallBackManager<T> {

    /**
     * Bound to the main looper, so every Runnable a subclass posts runs on the UI thread, whatever
     * thread made the call.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Copy-on-write, so a posted loop iterates a snapshot. Adding or removing a callback during
     * dispatch cannot throw ConcurrentModificationException.
     */
    protected List<T> callBacks = new CopyOnWriteArrayList<>();

    public void addCallBack(T callBack) {
        // Skips a callback already present by equals, so each registered object is notified once
        // per event.
        if (!callBacks.contains(callBack)) {
            callBacks.add(callBack);
        }
    }

    public void removeCallBack(T callBack) {
        callBacks.remove(callBack);
    }
}
