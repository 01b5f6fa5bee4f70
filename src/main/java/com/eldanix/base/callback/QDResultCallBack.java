/*
 * Generic result listener: a value of type T on success, or an error message.
 */
package com.eldanix.base.callback;

public interface QDResultCallBack<T> {

    void onSuccess(T t);

    void onError(String errorMsg);
}
