/*
 * Android service that fronts the IM client. onCreate initializes QDIMClient with this service as
 * its listener, and the public methods either forward to the client's login, status and message
 * managers or build QDMessage objects. Each create method fills the common fields through create
 * and stores the message before returning it. Sending stores the message again as sending, updates
 * its session and hands it to the message manager. onCommand completes mobile-code callbacks by
 * request order and saves banned-word lists.
 */
package com.eldanix.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.eldanix.base.bean.QDFileBody;
import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.bean.QDSession;
import com.eldanix.base.callback.QDLoginCallBack;
import com.eldanix.base.callback.QDMessageFilter;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.callback.QDSessionCallBackManager;
import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.database.QDDbHelper;
import com.eldanix.base.database.QDMessageDao;
import com.eldanix.base.database.QDSessionDao;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.interfaces.QIServiceListener;
import com.eldanix.base.manager.QDMsgManager;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDAtClickSpan;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IM 服务，QDClient 绑定后调用。
 * 创建消息的参数：先是对方账号（群消息为群 id），再是对方名称；创建的消息先存入数据库
 */
public class QDIMService extends Service implements QIServiceListener {

    /**
     * Set in onCreate, so the other methods need the service to have been created first.
     */
    private QDIMClient client;

    /**
     * 获取验证码（103）的回调，按请求序号
     */
    private Map<Integer, QDResultCallBack> codeCallBacks = new ConcurrentHashMap<>();

    public class MyBind extends Binder {
        /**
         * Returns the service object itself, so a caller bound in the same process can call its
         * methods directly.
         */
        public QDIMService getService() {
            return QDIMService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        client = QDIMClient.getInstance();
        // Passes the service both as a Context and as a QIServiceListener, so the client calls
        // onLoginSuccess and onCommand here.
        client.init(this, this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder object, and every one returns this same service.
        return new MyBind();
    }

    @Override
    public void onDestroy() {
        // Shuts the client down before the service itself is destroyed.
        client.exit();
        super.onDestroy();
    }

    private QDMsgManager msgManager() {
        return client.getMsgManager();
    }

    public void login(String account, String password, QDLoginCallBack callBack) {
        client.getLoginManager().login(account, password, callBack);
    }

    public void getMobileCode(String phone, QDResultCallBack callBack) {
        JsonObject object = new JsonObject();
        object.addProperty("mobile", phone);
        QDRequest request = new QDRequest((short) 103, object.toString());
        // Registered before sending, so even a quick reply finds the callback under this order.
        codeCallBacks.put(request.getHead().getCmdOrder(), callBack);
        client.sendRequest(request);
    }

    public void signOut() {
        client.getLoginManager().signOut();
    }

    public void subscribeUserStatus(String account) {
        // Wraps one account in a list, so both overloads send the same request.
        client.getStatusManager().subscribe(Collections.singletonList(account));
    }

    public void subscribeUserStatus(List<String> accounts) {
        client.getStatusManager().subscribe(accounts);
    }

    public int getUserStatus(String account) {
        return client.getStatusManager().getStatus(account);
    }

    public void cancelSubscribeStatus(String account) {
        client.getStatusManager().cancelSubscribe(account);
    }

    /**
     * 禁词存入本地敏感字表
     */
    public void getBadWord() {
        // Sends command 900 with an empty object; onCommand saves the list in the reply.
        client.sendRequest(new QDRequest((short) 900, "{}"));
    }

    /**
     * 返回已有的会话，没有则新建
     */
    public QDSession createSession(String userId, String sessionId, int sessionType) {
        // An existing session is returned unchanged even if sessionType differs. Only a new
        // session gets the id, type and creation time and is inserted.
        QDSession session = QDSessionDao.getInstance().getSessionById(sessionId);
        if (session == null) {
            session = new QDSession();
            session.setId(sessionId);
            session.setType(sessionType);
            session.setCreateTime(System.currentTimeMillis());
            QDSessionDao.getInstance().insertSession(session);
        }
        return session;
    }

    private QDMessage create(String toId, String toName, boolean group, String type, String subject) {
        QDLoginInfo info = QDLoginInfo.getInstance();
        QDMessage msg = new QDMessage();
        // A random UUID, so each message, including a forwarded copy, gets a fresh id.
        msg.setMsgId(UUID.randomUUID().toString());
        // ctype 1 marks a group and 0 a single chat. Direction 0, read flag 1 and fileStatus 1 are
        // the defaults for every message built here.
        msg.setCtype(group ? 1 : 0);
        msg.setType(type);
        msg.setSubject(subject);
        msg.setSenderAccount(info.getAccount());
        msg.setSenderName(info.getUserName());
        // For a group only groupId is set, so toName is not stored.
        if (group) {
            msg.setGroupId(toId);
        } else {
            msg.setReceiverAccount(toId);
            msg.setReceiverName(toName);
        }
        msg.setCreateTime(System.currentTimeMillis());
        msg.setDirection(0);
        msg.setIsRead(1);
        msg.setFileStatus(1);
        return msg;
    }

    private QDMessage save(QDMessage msg) {
        // Every create method ends here, so each message exists in the database before any send.
        QDMessageDao.getInstance().insertMessage(msg);
        return msg;
    }

    private QDMessage text(String toId, String toName, boolean group, String text) {
        // The text doubles as the subject.
        QDMessage msg = create(toId, toName, group, "text", text);
        msg.setText(text);
        return msg;
    }

    public QDMessage createTextMessage(String toId, String toName, String text) {
        return save(text(toId, toName, false, text));
    }

    public QDMessage createGTextMessage(String groupId, String groupName, String text) {
        return save(text(groupId, groupName, true, text));
    }

    /**
     * 内容的 at 数组记下每个 "@名称" 在文字中的位置
     */
    public QDMessage createGAtMessage(String groupId, String groupName, String text, QDAtClickSpan[] atSpans) {
        QDMessage msg = text(groupId, groupName, true, text);
        JsonArray at = new JsonArray();
        Map<String, Integer> from = new HashMap<>();
        // from holds, for each mention, the position where the next search begins, so repeated
        // names match successive occurrences. In "@Al hi @Al", two spans for Al get starts 0 and
        // then 7, with the second search beginning at 3.
        for (QDAtClickSpan span : atSpans) {
            String mention = "@" + span.getUserName();
            Integer last = from.get(mention);
            int start = text.indexOf(mention, last == null ? 0 : last);
            // A name that is not found in the text is left out of the array.
            if (start >= 0) {
                from.put(mention, start + mention.length());
                JsonObject object = new JsonObject();
                object.addProperty("userid", span.getUserId());
                object.addProperty("username", span.getUserName());
                object.addProperty("start_position", start);
                // Plus one for the @ sign.
                object.addProperty("length", span.getUserName().length() + 1);
                at.add(object);
            }
        }
        JsonObject content = new JsonObject();
        content.add("at", at);
        // The content holds only the at array.
        msg.setContent(content.toString());
        return save(msg);
    }

    private QDMessage location(String toId, String toName, boolean group, double latitude, double longitude,
                               String address, String detail, String subject) {
        QDMessage msg = create(toId, toName, group, "location", subject);
        JsonObject content = new JsonObject();
        content.addProperty("latitude", latitude);
        content.addProperty("longitude", longitude);
        content.addProperty("address", address);
        content.addProperty("detail", detail);
        msg.setContent(content.toString());
        return save(msg);
    }

    public QDMessage createLocationMessage(String toId, String toName, double latitude, double longitude,
                                          String address, String detail, String subject) {
        return location(toId, toName, false, latitude, longitude, address, detail, subject);
    }

    public QDMessage createGLocationMessage(String groupId, String groupName, double latitude, double longitude,
                                           String address, String detail, String subject) {
        return location(groupId, groupName, true, latitude, longitude, address, detail, subject);
    }

    /**
     * 文件消息在上传完成前 fileStatus 为 0
     */
    private QDMessage file(String toId, String toName, boolean group, String type, String subject,
                           String filePath, String thumbPath, long duration) {
        QDMessage msg = create(toId, toName, group, type, subject);
        // File.length gives 0 for a missing file, so the recorded size is then 0.
        File file = new File(filePath);
        QDFileBody body = new QDFileBody();
        body.setName(file.getName());
        body.setSize(file.length());
        body.setDuration(duration);
        msg.setFileInfo(body.toString());
        msg.setFilePath(filePath);
        msg.setThumbPath(thumbPath);
        // Overrides create's fileStatus of 1 until the upload completes.
        msg.setFileStatus(0);
        return save(msg);
    }

    /**
     * @param type image、file 或 audio
     */
    public QDMessage createFileMessage(String toId, String toName, String type, String subject, String filePath) {
        // Plain files carry no thumbnail and no duration; only video passes a cover path.
        return file(toId, toName, false, type, subject, filePath, null, 0);
    }

    public QDMessage createGFileMessage(String groupId, String groupName, String type, String subject, String filePath) {
        return file(groupId, groupName, true, type, subject, filePath, null, 0);
    }

    public QDMessage createAudioMessage(String toId, String toName, String subject, String filePath, long duration) {
        return file(toId, toName, false, "audio", subject, filePath, null, duration);
    }

    public QDMessage createGAudioMessage(String groupId, String groupName, String subject, String filePath, long duration) {
        return file(groupId, groupName, true, "audio", subject, filePath, null, duration);
    }

    public QDMessage createVideoMessage(String toId, String toName, String subject, String filePath,
                                       String coverPath, long duration) {
        return file(toId, toName, false, "video", subject, filePath, coverPath, duration);
    }

    public QDMessage createGVideoMessage(String groupId, String groupName, String subject, String filePath,
                                        String coverPath, long duration) {
        return file(groupId, groupName, true, "video", subject, filePath, coverPath, duration);
    }

    public QDMessage createCustomMessage(String toId, String toName, String extData, String subject) {
        QDMessage msg = create(toId, toName, false, "custom", subject);
        // extData is stored as given; the message has no text or content.
        msg.setExtData(extData);
        return save(msg);
    }

    public QDMessage createGCustomMessage(String groupId, String groupName, String extData, String subject) {
        QDMessage msg = create(groupId, groupName, true, "custom", subject);
        msg.setExtData(extData);
        return save(msg);
    }

    /**
     * 存入消息（状态 0 发送中），更新会话后发送
     */
    public void sendMessage(QDMessage message, QDResultCallBack callBack) {
        // Order matters here: the message row and its session exist before msgManager sends, and
        // the send result reaches callBack.
        saveSending(message);
        msgManager().sendMessage(message, callBack);
    }

    public void sendGMessage(QDMessage message, QDResultCallBack callBack) {
        saveSending(message);
        msgManager().sendGMessage(message, callBack);
    }

    public void resendMessage(QDMessage message, QDResultCallBack callBack) {
        // An empty or null groupId marks a single chat.
        if (TextUtils.isEmpty(message.getGroupId())) {
            sendMessage(message, callBack);
        } else {
            sendGMessage(message, callBack);
        }
    }

    private void saveSending(QDMessage message) {
        // Status 0 means sending; the message is inserted again with that status.
        message.setStatus(0);
        save(message);
        boolean group = !TextUtils.isEmpty(message.getGroupId());
        // Group sessions are keyed by groupId with type 2, and single sessions by the receiver's
        // account with type 0.
        QDSession session = createSession(message.getSenderAccount(),
                group ? message.getGroupId() : message.getReceiverAccount(), group ? 2 : 0);
        if (!group) {
            // Only single chats take the receiver's name; a group session keeps its existing name.
            session.setName(message.getReceiverName());
        }
        session.setSubject(message.getSubject());
        session.setMsgId(message.getMsgId());
        session.setMsgType(message.getType());
        // The session takes the message's subject, id, type and time as its latest entry, is
        // inserted again, and then listeners are refreshed.
        session.setCreateTime(message.getCreateTime());
        QDSessionDao.getInstance().insertSession(session);
        QDSessionCallBackManager.getInstance().onRefresh();
    }

    public void setMsgRead(QDMessage message) {
        msgManager().setMsgRead(message);
    }

    public void setGMsgRead(QDMessage message) {
        msgManager().setGMsgRead(message);
    }

    public void fetchOfflineMessage() {
        // Fetches single-chat offline messages first, then group ones.
        msgManager().fetchOfflineMsg();
        msgManager().fetchOfflineGMsg();
    }

    public void sendWritingCmd(String targetId, String targetName) {
        msgManager().sendWritingCmd(targetId, targetName);
    }

    public void sendCmdMessage(String targetId, String targetName, String type) {
        msgManager().sendCmdMessage(targetId, targetName, type);
    }

    public void revokeMessage(QDMessage message, QDResultCallBack callBack) {
        if (TextUtils.isEmpty(message.getGroupId())) {
            msgManager().revokeMessage(message, callBack);
        } else {
            msgManager().revokeGMessage(message, callBack);
        }
    }

    /**
     * 复制为发给 toId 的新消息并发送
     */
    public QDMessage forwardMessage(String toId, String toName, boolean isGroup, QDMessage message,
                                   QDResultCallBack callBack) {
        // create gives the copy a new id, sender and time; the lines below carry the original
        // message's body over.
        QDMessage msg = create(toId, toName, isGroup, message.getType(), message.getSubject());
        msg.setText(message.getText());
        msg.setContent(message.getContent());
        msg.setExtData(message.getExtData());
        msg.setFileInfo(message.getFileInfo());
        msg.setFilePath(message.getFilePath());
        // fileStatus stays at create's 1, not the 0 that file() sets.
        msg.setThumbPath(message.getThumbPath());
        if (isGroup) {
            sendGMessage(msg, callBack);
        } else {
            sendMessage(msg, callBack);
        }
        // Returned at once; the send result arrives through callBack.
        return msg;
    }

    public void addMessageFilter(QDMessageFilter filter) {
        msgManager().addFilter(filter);
    }

    public void removeMessageFilter(QDMessageFilter filter) {
        msgManager().removeFilter(filter);
    }

    public void removeLastFilter() {
        msgManager().removeLastFilter();
    }

    public boolean isOnline() {
        return client.getLoginManager().isOnline();
    }

    public boolean isSocketConnect() {
        // Reports the socket link, whereas isOnline asks the login manager.
        return client.isSocketConnect();
    }

    @Override
    public void onLoginSuccess() {
        // Offline messages are fetched as soon as login succeeds.
        fetchOfflineMessage();
    }

    @Override
    public void onCommand(QDBaseCommand command) {
        // The callback is removed for every command with a matching order, whatever its code, so
        // it fires at most once.
        QDResultCallBack callBack = codeCallBacks.remove(command.getHead().getCmdOrder());
        // ok is true only for a QDResponse whose isCollect is true.
        boolean ok = command instanceof QDResponse && ((QDResponse) command).isCollect();
        if (callBack != null && command.getCmdCode() == 103) {
            if (ok) {
                callBack.onSuccess(command.getContent());
            } else {
                // A response gives its first parameter as the error; any other command gives "send
                // failed".
                callBack.onError(command instanceof QDResponse ? ((QDResponse) command).getParam(0) : "send failed");
            }
        } else if (ok && command.getCmdCode() == 900) {
            JsonObject object = QDGson.getGson().fromJson(command.getContent(), JsonObject.class);
            QDDbHelper.getInstance().saveBadWords(object.getAsJsonArray("list"));
        }
    }
}
