/*
 * Download listener that reports progress, the saved file path on success, or a failure message.
 */
package com.eldanix.base.callback;

/**
 * 下载回调；onDownLoading 在后台线程，其余在主线程
 */
public interface QDFileDownLoadCallBack {

    void onDownLoading(int progress);

    void onDownLoadSuccess(String filePath);

    void onDownLoadFailed(String result);
}
