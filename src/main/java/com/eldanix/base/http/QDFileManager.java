/*
 * Uploads message files as multipart form posts and downloads files to disk over OkHttp,
 * delivering results on the main thread. An interceptor on the shared client rewrites the scheme,
 * host and port of each request to the "server" preference when that is set, keeping the path.
 * Upload callbacks are kept per msgId in uploadCallBacks from the start of upload until uploaded
 * removes them, so addUploadCallBack only has an effect while a request is outstanding. Download
 * progress is reported from the network thread, while success and failure are posted to the main
 * looper.
 */
package com.eldanix.base.http;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDFileBody;
import com.eldanix.base.callback.QDFileCallBack;
import com.eldanix.base.callback.QDFileDownLoadCallBack;
import com.eldanix.base.model.QDLoginInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 消息文件的上传（POST http://登录服务器/file/upload，返回 QDFileBody 的 JSON）和下载。
 * 设置了 "server" 时请求发往该服务器。
 */
public class QDFileManager {

    private static QDFileManager instance;

    /**
     * Main-looper handler through which completion callbacks are delivered.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Maps msgId to the callbacks waiting for that upload; CopyOnWriteArrayList lets
     * addUploadCallBack add an entry while the response thread iterates.
     */
    private Map<String, List<QDFileCallBack<QDFileBody>>> uploadCallBacks = new ConcurrentHashMap<>();

    private OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
        Request request = chain.request();
        String server = PreferenceManager.getDefaultSharedPreferences(QDClient.getInstance().getContext())
                .getString("server", "");
        if (!TextUtils.isEmpty(server)) {
            HttpUrl url = HttpUrl.get(server);
            request = request.newBuilder().url(request.url().newBuilder()
                    .scheme(url.scheme()).host(url.host()).port(url.port()).build()).build();
        }
        return chain.proceed(request);
    }).build();

    public static QDFileManager getInstance() {
        if (instance == null) {
            instance = new QDFileManager();
        }
        return instance;
    }

    public void uploadMsgFile(String msgId, File file, Map<String, String> map, QDFileCallBack<QDFileBody> callBack) {
        // Sends no thumbnail part.
        upload(msgId, file, null, map, callBack);
    }

    /**
     * picFile 为视频首帧，作为缩略图一起上传
     */
    public void uploadVideoFile(String msgId, File picFile, File file, Map<String, String> map, QDFileCallBack<QDFileBody> callBack) {
        upload(msgId, file, picFile, map, callBack);
    }

    /**
     * 为正在上传的 msgId 再加一个回调
     */
    public void addUploadCallBack(String msgId, QDFileCallBack<QDFileBody> callBack) {
        // Does nothing when no upload for msgId is pending, so this callback is then never called.
        List<QDFileCallBack<QDFileBody>> callBacks = uploadCallBacks.get(msgId);
        if (callBacks != null) {
            callBacks.add(callBack);
        }
    }

    private void upload(String msgId, File file, File thumb, Map<String, String> map, QDFileCallBack<QDFileBody> callBack) {
        // The list is registered before the call is enqueued, so addUploadCallBack can find it as
        // soon as upload starts; putting it replaces any list already stored for msgId.
        List<QDFileCallBack<QDFileBody>> callBacks = new CopyOnWriteArrayList<>();
        callBacks.add(callBack);
        uploadCallBacks.put(msgId, callBacks);
        MediaType type = MediaType.parse("application/octet-stream");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Extra fields come first, each as a plain text part; map must not be null because its
        // entries are iterated.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        // The file is streamed as application/octet-stream under the field "file", and the
        // thumbnail, when given, under "thumb".
        builder.addFormDataPart("file", file.getName(), RequestBody.create(type, file));
        if (thumb != null) {
            builder.addFormDataPart("thumb", thumb.getName(), RequestBody.create(type, thumb));
        }
        // Only the caller's own callback gets the 0 percent report, synchronously on the calling
        // thread.
        callBack.onUploading(file.getPath(), 0);
        // The URL uses http and the login server; the interceptor may then swap in the scheme,
        // host and port of the "server" preference.
        String url = "http://" + QDLoginInfo.getInstance().getLoginServer() + "/file/upload";
        client.newCall(new Request.Builder().url(url).post(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                uploaded(msgId, null, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before the status check, so error responses are
                // consumed too.
                String body = response.body().string();
                if (response.isSuccessful()) {
                    // The 100 percent report runs on the network thread, before the success result
                    // is posted to the main thread.
                    for (QDFileCallBack<QDFileBody> c : callBacks) {
                        c.onUploading(file.getPath(), 100);
                    }
                    uploaded(msgId, QDGson.getGson().fromJson(body, QDFileBody.class), null);
                } else {
                    uploaded(msgId, null, "HTTP " + response.code());
                }
            }
        });
    }

    private void uploaded(String msgId, QDFileBody body, String error) {
        // Removing first means a later result for the same msgId finds nothing and returns, so
        // each registered list hears at most one outcome.
        List<QDFileCallBack<QDFileBody>> callBacks = uploadCallBacks.remove(msgId);
        if (callBacks == null) {
            return;
        }
        handler.post(() -> {
            for (QDFileCallBack<QDFileBody> callBack : callBacks) {
                // A non-null body means success; a response that Gson turns into null, such as an
                // empty body, is reported as a failure with a null error.
                if (body != null) {
                    callBack.onUploadSuccess(body);
                } else {
                    callBack.onUploadFailed(error);
                }
            }
        });
    }

    /**
     * Overwrites savePath if it exists; a missing parent directory makes FileOutputStream throw,
     * which is reported as a failure.
     */
    public void downloadFile(String savePath, String url, QDFileDownLoadCallBack callBack) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callBack.onDownLoadFailed(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // Non-2xx statuses go through the same catch as read errors, so the
                        // callback sees text such as "java.io.IOException: HTTP 404".
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the length is unknown, and then no progress is
                    // reported.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(savePath)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Percent of bytes so far, computed in long so large files do not
                                // overflow; 4096 of 16384 bytes gives 25. It runs on the network
                                // thread and may repeat the same value.
                                callBack.onDownLoading((int) (done * 100 / total));
                            }
                        }
                    }
                    // Posted only after both streams close, so the file is complete when success
                    // runs.
                    handler.post(() -> callBack.onDownLoadSuccess(savePath));
                } catch (IOException e) {
                    handler.post(() -> callBack.onDownLoadFailed(e.toString()));
                }
            }
        });
    }
}
