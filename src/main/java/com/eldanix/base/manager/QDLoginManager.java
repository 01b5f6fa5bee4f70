/*
 * Drives login over the socket: login stores the credentials and connects, onConnected sends
 * command 100 with them, and process turns the 100 response into success or failure. Command 102
 * (kicked out) and signOut clear the saved login state and notify QDLoginOutCallBackManager. The
 * logging and online flags decide what a disconnect means: a failure during login, or a lost
 * connection afterwards. User callbacks reach the main thread through post and are skipped when no
 * callback was given. setTimeGetter must be called before a successful login, because the time
 * offset uses it.
 */
package com.eldanix.base.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDLoginCallBack;
import com.eldanix.base.callback.QDLoginOutCallBackManager;
import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.config.QDSDKConfig;
import com.eldanix.base.config.QDStorePath;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.interfaces.QIServiceListener;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.model.QDServerInfo;
import com.eldanix.base.model.QDSystemOption;
import com.google.gson.JsonObject;

/**
 * 登录（100）、退出（101）和被踢下线（102）
 */
public class QDLoginManager extends QDBaseManager implements QDSocketManager.ConnectListener {

    public interface TimeGetter {
        long getTime();
    }

    private TimeGetter timeGetter;

    private Handler handler = new Handler(Looper.getMainLooper());

    private QDLoginCallBack callBack;

    private String account;

    private String password;

    /**
     * True from login until the 100 response, a disconnect, signOut or reset.
     */
    private volatile boolean logging;

    /**
     * True only after a successful login; cleared by disconnect, kick-out, signOut or reset.
     */
    private volatile boolean online;

    public QDLoginManager(QIServiceListener listener, Context context) {
        super(listener, context);
    }

    public void setTimeGetter(TimeGetter timeGetter) {
        this.timeGetter = timeGetter;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * 连接 QDClient 配置的服务器后登录；设置了 "imServer"（host:port）时连接该地址
     */
    public void login(String account, String password, QDLoginCallBack callBack) {
        this.account = account;
        this.password = password;
        this.callBack = callBack;
        logging = true;
        online = false;
        QDSystemOption option = QDClient.getInstance().getOption();
        String host = option.getServer();
        int port = option.getPort();
        String imServer = PreferenceManager.getDefaultSharedPreferences(context).getString("imServer", "");
        int i = imServer.lastIndexOf(':');
        if (i > 0) {
            host = imServer.substring(0, i);
            port = Integer.parseInt(imServer.substring(i + 1));
        }
        post(() -> callBack.onProcess("connect"));
        processCmd.connectServer(new QDServerInfo(host, port));
    }

    public void signOut() {
        // The logout request is sent before the flags and the saved login state are cleared.
        sendRequest(new QDRequest((short) 101, "{}"));
        logging = false;
        online = false;
        QDLoginInfo.getInstance().setLogin(false);
        QDLoginInfo.getInstance().save();
        QDLoginOutCallBackManager.getInstance().onLoginOut();
    }

    @Override
    public void onConnected() {
        JsonObject object = new JsonObject();
        object.addProperty("account", account);
        object.addProperty("password", password);
        // The platform 2 and the option's login flag go with the credentials in the JSON of
        // command 100.
        object.addProperty("platform", 2);
        object.addProperty("flag", QDClient.getInstance().getOption().getLoginFlag());
        post(() -> callBack.onProcess("login"));
        sendRequest(new QDRequest((short) 100, object.toString()));
    }

    @Override
    public void onDisconnected() {
        // During login a disconnect reports code -1 with "connect failed"; when online it reports
        // a lost connection once, because online is cleared first; otherwise nothing happens.
        if (logging) {
            loginFailed(-1, "connect failed");
        } else if (online) {
            online = false;
            post(() -> callBack.onLostConnect());
        }
    }

    @Override
    public boolean process(QDBaseCommand command) {
        if (!(command instanceof QDResponse)) {
            return false;
        }
        QDResponse response = (QDResponse) command;
        switch (response.getCmdCode()) {
            case 100:
                // isCollect marks success; on failure, params 0 and 1 hold the numeric code and
                // the message, and a non-numeric code throws NumberFormatException.
                if (response.isCollect()) {
                    loginSuccess(QDGson.getGson().fromJson(response.getContent(), JsonObject.class));
                } else {
                    loginFailed(Integer.parseInt(response.getParam(0)), response.getParam(1));
                }
                return true;
            case 101:
                // The logout reply is consumed with no further action.
                return true;
            case 102:   //同一账号在别处登录
                online = false;
                QDLoginInfo.getInstance().setLogin(false);
                QDLoginInfo.getInstance().save();
                JsonObject object = QDGson.getGson().fromJson(response.getContent(), JsonObject.class);
                // The content must hold an integer "reason", which is passed on to the kick-out
                // listeners.
                QDLoginOutCallBackManager.getInstance().onKickOut(object.get("reason").getAsInt());
                return true;
            default:
                return false;
        }
    }

    private void loginSuccess(JsonObject object) {
        logging = false;
        QDLoginInfo info = QDLoginInfo.getInstance();
        info.setAccount(account);
        // The response must carry "token" and "date", while "filelimit" is optional; the offset is
        // in seconds, so a date of 1000500000 against a local 1000000000 gives 500, and division
        // truncates 999 ms to 0.
        info.setLoginToken(object.get("token").getAsString());
        // 服务端时间与收到登录响应时的本地时间之差
        info.setOffsetTime((object.get("date").getAsLong() - timeGetter.getTime()) / 1000);
        if (object.has("filelimit")) {
            info.setFileLimit(object.get("filelimit").getAsInt());
        }
        info.setLogin(true);
        info.save();
        // Config and storage paths are set up before online is set and the callbacks run, so
        // onLoginSuccess handlers find them ready.
        QDSDKConfig.getInstance().init(context);
        QDStorePath.getInstance().init(info.getDomain(), account,
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        online = true;
        post(() -> {
            callBack.onLoginSuccess();
            callBack.onComplete();
        });
        // The service listener is called directly on the current thread while the user callback is
        // posted, so the listener may run first.
        listener.onLoginSuccess();
    }

    private void loginFailed(int code, String msg) {
        logging = false;
        post(() -> {
            callBack.onLoginFailed(code, msg);
            callBack.onComplete();
        });
    }

    /**
     * 登录回调可以为空，在主线程调用
     */
    private void post(Runnable runnable) {
        // Checks the field rather than the runnable, so posted calls use the callback of the
        // latest login.
        if (callBack != null) {
            handler.post(runnable);
        }
    }

    @Override
    public void reset() {
        // Clears only the flags; the credentials and the callback stay.
        logging = false;
        online = false;
    }
}
