/*
 * Generic upload listener; T is the type of the body handed to onUploadSuccess.
 */
package com.eldanix.base.callback;

/**
 * 上传回调；onUploading 在后台线程，其余在主线程
 */
public interface QDFileCallBack<T> {

    void onUploading(String path, int per);

    void onUploadSuccess(T body);

    void onUploadFailed(String errorMsg);
}
