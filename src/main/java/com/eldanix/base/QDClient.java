/*
 * Gives app code one entry point into the IM system. init binds to QDIMService, and once the
 * ServiceConnection hands back the binder, nearly every public method passes its arguments
 * straight to that service and returns its result. The shared state is the singleton itself, the
 * bound service reference, the context, the system option and a reference counter. init must run
 * and binding must finish before the forwarding methods are used, since they all go through the
 * service field. isOnline, isSocketConnect and reload are the only ones that check for it first.
 */
package com.eldanix.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.bean.QDSession;
import com.eldanix.base.callback.QDLoginCallBack;
import com.eldanix.base.callback.QDLoginCallBackManager;
import com.eldanix.base.callback.QDMessageFilter;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.http.QDFileManager;
import com.eldanix.base.http.QDFriendManager;
import com.eldanix.base.http.QDGroupManager;
import com.eldanix.base.http.QDSelfManager;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.model.QDSystemOption;
import com.eldanix.base.service.QDIMService;
import com.eldanix.base.util.QDAtClickSpan;

import java.util.List;

/**
 * 外部访问的对象
 */

public class QDClient {

    public static final String RECEIVER_LOGIN_OUT = "com.qtc.loginOut";//退出

    public static final String EXTRA_PLATFORM = "extra_platform";

    /**
     * Set only in onServiceConnected, so it stays null from init until the asynchronous bind
     * completes.
     */
    private QDIMService service;

    /**
     * Created lazily by getInstance with no locking.
     */
    private static QDClient instance;

    /**
     * Stops init from binding the service more than once.
     */
    private boolean isInit;

    private Context context;

    /**
     * Read by reload, which does nothing while this is null; only setOption assigns it.
     */
    private QDSystemOption option;//系统配置

    private int encryptType;

    private boolean isLogOut;

    /**
     * Only stored and returned through getRefCount and setRefCount; nothing in this class changes
     * it.
     */
    private int refCount;//引用计数

    public static QDClient getInstance() {
        if (instance == null) {
            instance = new QDClient();
        }
        return instance;
    }

    /**
     * Receives the bind result that init requests and keeps the service instance every forwarding
     * method uses.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only when QDIMService returns its own MyBind, that is, when the
            // service runs in the same process.
            QDIMService.MyBind binder = (QDIMService.MyBind) service;
            QDClient.this.service = binder.getService();
        }

        // The field is not cleared here, so after a disconnect calls keep going to the previous
        // service object.
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public Context getContext() {
        return context;
    }

    /**
     * A second call returns at once, even with a different context. QDLoginInfo is set up before
     * the bind so its stored login data exists by the time the service connects. BIND_AUTO_CREATE
     * starts the service if it is not already running.
     */
    public void init(Context context) {
        if (isInit) return;
        QDLoginInfo.getInstance().init(context);//进行初始化
        this.context = context;
        // The flag is set before bindService, so init is not retried if the bind itself fails.
        isInit = true;
        Intent intent = new Intent(context, QDIMService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 登录，获取token
     */
    public void login(String phone, String code, QDLoginCallBack callBack) {
        // Needs the service to be connected already. The callback is handed to the service
        // unchanged.
        service.login(phone, code, callBack);
    }

    /**
     * 发送手机验证码
     */
    public void getMessageCode(String phone, QDResultCallBack callBack) {
        service.getMobileCode(phone, callBack);
    }


    /**
     * Logs in again with the stored account and login token rather than a phone and code. For
     * example, with the service bound, a login callback registered, an option set, isOnline false
     * and QDLoginInfo reporting a login, the flag becomes 2 and login runs. If isOnline is true,
     * or no callback was ever registered, nothing happens.
     */
    public void reload() {//重连
        if (service == null || QDLoginCallBackManager.getInstance().getLoginCallBack() == null) return;
        if (getOption() != null && !isOnline() && QDLoginInfo.getInstance().isLogin()) {
            // Marks the next login as a reconnect for the option's holder.
            getOption().setLoginFlag(2);//重连
            service.login(QDLoginInfo.getInstance().getAccount(), QDLoginInfo.getInstance().getLoginToken(), QDLoginCallBackManager.getInstance().getLoginCallBack());
        }
    }

    public void loginOut() {//退出登录
        service.signOut();
    }

    /**
     * 订阅某个人的状态
     *
     * @param account
     */
    public void subscribeStatus(String account) {
        service.subscribeUserStatus(account);
    }

    /**
     * 批量订阅多个人的状态
     *
     * @param accounts
     */
    public void subscribeStatus(List<String> accounts) {
        service.subscribeUserStatus(accounts);
    }

    /**
     * Returns whatever int the service keeps for that account.
     */
    public int getUserStatus(String account) {
        return service.getUserStatus(account);
    }

    /**
     * 取消订阅某个人的状态
     *
     * @param account
     */
    public void cancelSubscribeStatus(String account) {
        service.cancelSubscribeStatus(account);
    }

    /**
     * 获取禁词
     */
    public void getBadWord() {
        service.getBadWord();
    }

    /**
     * 创建会话
     */
    public QDSession createSession(String userId, String sessionId, int sessionType) {
        // Only builds the session object through the service; nothing is sent.
        return service.createSession(userId, sessionId, sessionType);
    }

    /**
     * 创建消息对象
     */
    public QDMessage createTextMessage(String userId, String toId, String msg) {
        // The create methods only build QDMessage objects; they go out when passed to sendMessage
        // or sendGMessage.
        return service.createTextMessage(userId, toId, msg);
    }

    //创建群消息
    public QDMessage createGTextMessage(String userId, String groupId, String msg) {
        return service.createGTextMessage(userId, groupId, msg);
    }


    /**
     * The at spans are passed through with the text, so the service can tell which members are
     * mentioned.
     */
    public QDMessage createGAtMessage(String userId, String groupId, String msg, QDAtClickSpan[] atSpans) {
        return service.createGAtMessage(userId, groupId, msg, atSpans);
    }

    //创建位置消息
    public QDMessage createLocationMessage(String userId, String toId, double latitude, double longtitude,
                                           String address, String imgUrl, String mapType) {
        return service.createLocationMessage(userId, toId, latitude, longtitude, address, imgUrl, mapType);
    }

    //创建群位置消息
    public QDMessage createGLocationMessage(String userId, String groupId, double latitude, double longtitude,
                                            String address, String imgUrl, String mapType) {
        return service.createGLocationMessage(userId, groupId, latitude, longtitude, address, imgUrl, mapType);
    }

    //创建文件消息
    public QDMessage createFileMessage(String userId, String toId, String filePath, String fileName, String fileIcon) {
        return service.createFileMessage(userId, toId, filePath, fileName, fileIcon);
    }

    //创建群文件消息
    public QDMessage createGFileMessage(String userId, String groupId, String filePath, String fileName, String fileIcon) {
        return service.createGFileMessage(userId, groupId, filePath, fileName, fileIcon);
    }

    //创建音频消息
    public QDMessage createAudioMessage(String userId, String toId, String audioPath, String audioId, long duration) {
        return service.createAudioMessage(userId, toId, audioPath, audioId, duration);
    }

    //创建群音频消息
    public QDMessage createGAudioMessage(String userId, String toId, String audioPath, String audioId, long duration) {
        return service.createGAudioMessage(userId, toId, audioPath, audioId, duration);
    }

    //创建视频消息
    public QDMessage createVideoMessage(String userId, String toId, String videoPath,
                                        String videoId, String videoCover, long duration) {
        return service.createVideoMessage(userId, toId, videoPath, videoId, videoCover, duration);
    }

    //创建群视频消息
    public QDMessage createGVideoMessage(String userId, String toId, String videoPath,
                                         String videoId, String videoCover, long duration) {
        return service.createGVideoMessage(userId, toId, videoPath, videoId, videoCover, duration);
    }


    /**
     * 创建自定义消息
     */
    public QDMessage createCustomMessage(String ownerId, String receiverId, String extra, String extraId) {
        return service.createCustomMessage(ownerId, receiverId, extra, extraId);
    }

    public QDMessage createGCustomMessage(String ownerId, String receiverId, String extra, String extraId) {
        return service.createGCustomMessage(ownerId, receiverId, extra, extraId);
    }

    /**
     * 发送消息
     */
    public void sendMessage(QDMessage message, QDResultCallBack callBack) {
        // The callback receives the result of this send; use resendMessage to retry a message that
        // was already created.
        service.sendMessage(message, callBack);
    }

    public void resendMessage(QDMessage message, QDResultCallBack callBack) {
        service.resendMessage(message, callBack);
    }

    /**
     * This is the send path next to the createG builders.
     */
    public void sendGMessage(QDMessage message, QDResultCallBack callBack) {
        service.sendGMessage(message, callBack);
    }


    /**
     * 设置消息为读的状态
     */
    public void setMsgRead(QDMessage message) {
        service.setMsgRead(message);
    }

    public void setGMsgRead(QDMessage message){
        service.setGMsgRead(message);
    }

    /**
     * 拉取离线消息
     */
    public void fetchOfflineMessage() {
        service.fetchOfflineMessage();
    }


    /**
     * 发送正在输入状态
     */
    public void sendWritingCmd(String ownerId, String receiverId) {
        service.sendWritingCmd(ownerId, receiverId);
    }

    /**
     * 发送命令消息
     */
    public void setCmdMessage(String ownerId, String clientId, String authId) {
        // The public name differs from the service call it makes, which is sendCmdMessage.
        service.sendCmdMessage(ownerId, clientId, authId);
    }

    /**
     * 撤回消息
     */
    public void revokeMessage(QDMessage message, QDResultCallBack callBack) {
        service.revokeMessage(message, callBack);
    }

    /**
     * 消息转发
     */
    public QDMessage forwardMessage(String userId, String toId, boolean isGroup, QDMessage message, QDResultCallBack callBack) {
        // Returns the new message that the service builds for the target; isGroup picks a group or
        // a one-to-one target.
        return service.forwardMessage(userId, toId, isGroup, message, callBack);
    }

    /**
     * 添加过滤器
     */
    public void addMessageFilter(QDMessageFilter filter) {
        // Filters are stored in the service, so they are lost along with it if the binding
        // changes.
        service.addMessageFilter(filter);
    }

    /**
     * 删除过滤器
     */
    public void removeMessageFilter(QDMessageFilter filter) {
        service.removeMessageFilter(filter);
    }

    /**
     * 移除最后一个过滤器
     */
    public void removeLastFilter() {
        // Removes by position, not by identity, so it depends on the order of earlier
        // addMessageFilter calls.
        service.removeLastFilter();
    }

    /**
     * 是否在线
     */
    public boolean isOnline() {
        // Returns false before binding completes; reload relies on this null check.
        if (service == null) return false;
        return service.isOnline();
    }

    /**
     * IM通道是否打开
     */
    public boolean isSocketConnect() {
        if (service == null) return false;
        return service.isSocketConnect();
    }

    public int getRefCount() {
        return refCount;
    }

    public void setRefCount(int refCount) {
        this.refCount = refCount;
    }


    public QDSystemOption getOption() {
        return option;
    }

    public void setOption(QDSystemOption option) {
        this.option = option;
    }


    /**
     * These manager getters return each manager's own singleton and do not touch the service, so
     * they work before binding.
     */
    public QDFriendManager getFriendManager() {
        return QDFriendManager.getInstance();
    }

    public QDGroupManager getGroupManager() {
        return QDGroupManager.getInstance();
    }

    public QDFileManager getFileManager() {
        return QDFileManager.getInstance();
    }

    public QDSelfManager getSelfManager() {
        return QDSelfManager.getInstance();
    }
}
