/*
 * Handles the messaging side of the client: sends, read receipts, typing commands and revokes are
 * built as request commands and passed to sendRequest, while process dispatches incoming commands
 * by their short command code. Each send keeps its callback in callBackMap under the message id
 * and records the request's command order in msgOrderMap, so a later response or a request handed
 * back to process can find the right callback. A received personal or group batch is first
 * acknowledged to the server and then passed through the most recently added filter. The survivors
 * become QDMessage rows or contact and group updates in the DAOs, the newest message is summarised
 * into a session row, and listeners are told through the callback managers, with optional sound
 * and vibration. reset nulls the callback maps and the sound helper, so send, revoke and alert
 * paths need a fresh manager after it.
 */
package com.eldanix.base.manager;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDApply;
import com.eldanix.base.bean.QDConversation;
import com.eldanix.base.bean.QDFriend;
import com.eldanix.base.bean.QDGroup;
import com.eldanix.base.bean.QDGroupMember;
import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.bean.QDSession;
import com.eldanix.base.callback.QDContactCallBackManager;
import com.eldanix.base.callback.QDGroupCallBackManager;
import com.eldanix.base.callback.QDMessageCallBackManager;
import com.eldanix.base.callback.QDMessageFilter;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.callback.QDSessionCallBackManager;
import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.request.QDRequestGMSG;
import com.eldanix.base.command.request.QDRequestGOLF;
import com.eldanix.base.command.request.QDRequestGRM;
import com.eldanix.base.command.request.QDRequestGSR;
import com.eldanix.base.command.request.QDRequestMSG;
import com.eldanix.base.command.request.QDRequestOLF;
import com.eldanix.base.command.request.QDRequestRCM;
import com.eldanix.base.command.request.QDRequestRGM;
import com.eldanix.base.command.request.QDRequestRM;
import com.eldanix.base.command.request.QDRequestSMR;
import com.eldanix.base.command.request.QDRequestSWRT;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.command.response.QDResponseGMSG;
import com.eldanix.base.command.response.QDResponseMSG;
import com.eldanix.base.command.response.QDResponseNTE_MSG;
import com.eldanix.base.command.response.QDResponseRCM;
import com.eldanix.base.config.QDSDKConfig;
import com.eldanix.base.database.QDApplyDao;
import com.eldanix.base.database.QDConversationDao;
import com.eldanix.base.database.QDDbHelper;
import com.eldanix.base.database.QDFriendDao;
import com.eldanix.base.database.QDGroupDao;
import com.eldanix.base.database.QDGroupMemberDao;
import com.eldanix.base.database.QDMessageDao;
import com.eldanix.base.database.QDSessionDao;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDCmdUtil;
import com.eldanix.base.util.QDSoundHelper;
import com.eldanix.base.util.QDUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 消息相关处理
 */

public class QDMsgManager extends QDBaseManager {

    public static final String TAG = "QDMsgManager";

    /**
     * Maps a request's command order, read from its header, to the message id it carried.
     * sendMessage and sendGMessage fill it, and entries are removed on a 601 or 419 response or in
     * onSendFailed. A failed response carries only the order, so this map is how that response
     * names the failed message.
     */
    private Map<Integer, String> msgOrderMap = new HashMap<>();
    /**
     * Pending send callbacks keyed by message id. Each one is called once, with onSuccess or
     * onError, and then removed. A second send with the same id replaces the earlier callback.
     */
    private Map<String, QDResultCallBack> callBackMap = new HashMap<>();
    /**
     * Pending revoke callbacks keyed by message id, kept apart from send callbacks so both can be
     * pending for the same id. A 617 or 450 response completes an entry, and so does a 419
     * response whose message id is present here.
     */
    private Map<String, QDResultCallBack> revokeCallBackMap = new HashMap<>();

    /**
     * Registered filters. Only the last element is applied to incoming batches, so the most
     * recently added filter wins and earlier ones take effect again only when the filters after
     * them are removed.
     */
    private LinkedList<QDMessageFilter> filterList;

    /**
     * Plays the alert sound in doVibrateAndRing; reset stops it and sets it to null.
     */
    private QDSoundHelper soundHelper;

    /**
     * Passes null as the first base-class argument. The context goes to the sound helper here and
     * is read again through the base field when the vibrator service is fetched.
     */
    public QDMsgManager(Context context) {
        super(null, context);
        soundHelper = new QDSoundHelper(context);
        filterList = new LinkedList<>();
    }

    //过滤方法
    public void addFilter(QDMessageFilter filter) {
        // Appends at the tail, so this filter becomes the one that incoming batches go through.
        filterList.add(filter);
    }

    public void removeFilter(QDMessageFilter filter) {
        // Removes the first equal occurrence. If that was the last element, the filter before it
        // becomes the active one.
        filterList.remove(filter);
    }

    public void removeLastFilter() {
        // LinkedList.removeLast throws NoSuchElementException when the list is empty, so callers
        // must have added at least one filter.
        filterList.removeLast();
    }

    //重置
    public void reset() {
        // Both callback maps are cleared and then set to null, and the sound helper is stopped and
        // dropped, while msgOrderMap keeps its entries. After this call, any method that reads
        // these fields would hit a null reference.
        callBackMap.clear();
        callBackMap = null;
        revokeCallBackMap.clear();
        revokeCallBackMap = null;
        soundHelper.stopAll();
        soundHelper = null;
    }

    public void exit() {
        // Same teardown as reset.
        reset();
    }

    /**
     * 发送个人消息
     *
     * @param msg
     * @param callBack
     */
    public void sendMessage(QDMessage msg, QDResultCallBack callBack) {
        // The callback is stored before the request goes out, so it is already in place when the
        // 601 response, or the request handed back to process, arrives.
        callBackMap.put(msg.getMsgId(), callBack);
        QDRequestMSG request = new QDRequestMSG(msg);
        // The command order exists only once the request is constructed. It is recorded here so
        // that a failed 601 response, which is matched by order rather than by message id, leads
        // back to this message.
        msgOrderMap.put(request.getHead().getCmdOrder(), msg.getMsgId());
        sendRequest(request);
    }

    /**
     * 发送群消息
     *
     * @param msg
     * @param callBack
     */
    public void sendGMessage(QDMessage msg, QDResultCallBack callBack) {
        // Group sends share callBackMap with personal sends; their outcome arrives as code 419
        // instead of 601.
        callBackMap.put(msg.getMsgId(), callBack);
        QDRequestGMSG request = new QDRequestGMSG(msg);
        // Lets a failed 419 response, which is matched by order, map back to this message id.
        msgOrderMap.put(request.getHead().getCmdOrder(),
                msg.getMsgId());
        sendRequest(request);
    }

    /**
     * 已读个人消息
     *
     * @param msg
     */
    public void setMsgRead(QDMessage msg) {
        // No callback is registered and nothing is recorded; the request is only sent.
        QDRequestSMR request = new QDRequestSMR(msg);
        sendRequest(request);
    }

    /**
     * 已读群消息
     *
     * @param msg
     */
    public void setGMsgRead(QDMessage msg) {
        // Group counterpart of setMsgRead, also sent without a callback.
        QDRequestGSR request = new QDRequestGSR(msg);
        sendRequest(request);
    }

    /**
     * 已读个人消息后需要回调已读指令
     *
     * @param response
     */

    private void readMsg(QDResponseNTE_MSG response) {
        // Called from process on code 800 with the whole parsed notice, which the request turns
        // into the read command for those offline personal messages.
        QDRequestRCM request = new QDRequestRCM(response);
        sendRequest(request);
    }

    /**
     * 已读群消息后需要回调已读指令
     *
     * @param groupId
     */

    private void readGMsg(String groupId) {
        // Called from process on code 804, with the group id taken from the notice's groupid key.
        QDRequestGRM request = new QDRequestGRM(groupId);
        sendRequest(request);
    }


    /**
     * 回复个人消息的已读状态
     *
     * @param list
     */
    private void replyMsgRead(QDResponseRCM.ListBean list) {
        // Builds the acknowledgement body from the last item of a received personal batch.
        // onReceiveMsg calls this before any filter runs, so items a filter later drops are still
        // acknowledged. For example, a last item with msgnum 57 produces a body whose msgnum is
        // 57, sent with code 604.
        JsonObject object = new JsonObject();
        object.addProperty("cid", list.getCid());
        object.addProperty("msgnum", list.getMsgNum());
        replyMsgAck(object.toString(), (short) 604);
    }

    /**
     * 回复群消息的已读状态
     *
     * @param groupId 群id
     * @param msgnum  消息编号
     */
    private void replyGMsgRead(String groupId, int msgnum) {
        // Group acknowledgement: the body pairs the group id with the msgnum of the last item in
        // the received group batch and is sent with code 449.
        JsonObject object = new JsonObject();
        object.addProperty("groupid", groupId);
        object.addProperty("msgnum", msgnum);
        replyMsgAck(object.toString(), (short) 449);
    }

    /**
     * 拉取离线个人消息
     */
    public void fetchOfflineMsg() {
        // Sends the offline-fetch request, which takes no arguments.
        QDRequestOLF request = new QDRequestOLF();
        sendRequest(request);
    }

    /**
     * 拉取所有离线群消息
     */
    public void fetchOfflineGMsg() {
        // Passes an empty group id, the form this method uses to fetch every group at once.
        QDRequestGOLF request = new QDRequestGOLF("");
        sendRequest(request);
    }

    /**
     * 拉取某个群的离线消息
     *
     * @param groupId 群id
     */
    public void fetchOfflineGMsg(String groupId) {
        // Also called from onReceiveMsg right after a group_joineduser or group_apply_join notice
        // inserts the group, so that group's offline messages are pulled in.
        QDRequestGOLF request = new QDRequestGOLF(groupId);
        sendRequest(request);
    }

    /**
     * 发送正在输入的指令
     *
     * @param targetId 目标id
     * @param targetName 目标名称
     */
    public void sendWritingCmd(String targetId, String targetName) {
        // The payload has the shape {to:[{id,name}], flag:0, content:"..."} with a single
        // recipient.
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> m = new HashMap<>();
        m.put("id", targetId);
        m.put("name", targetName);
        list.add(m);
        JsonObject object = new JsonObject();
        // The one-entry recipient list goes through the shared Gson to become a JSON array under
        // the key to.
        object.add("to", QDGson.getGson().toJsonTree(list));
        object.addProperty("flag", 0);
        JsonObject content = new JsonObject();
        content.addProperty("optype", "writing");
        // content is added as the serialised text of the inner object, not as a nested JSON
        // object, so a reader of this payload gets a string that must be parsed again.
        object.addProperty("content", content.toString());
        QDRequestSWRT request = new QDRequestSWRT(object);
        sendRequest(request);
    }

    /**
     * 发送指令消息
     *
     * @param targetId 目标id
     * @param targetName 目标名称
     * @param type 操作类型
     */
    public void sendCmdMessage(String targetId, String targetName, String type) {
        // Builds the same payload as sendWritingCmd with the caller's type as optype;
        // sendWritingCmd equals this method called with type writing.
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> m = new HashMap<>();
        m.put("id", targetId);
        m.put("name", targetName);
        list.add(m);
        JsonObject object = new JsonObject();
        object.add("to", QDGson.getGson().toJsonTree(list));
        object.addProperty("flag", 0);
        JsonObject content = new JsonObject();
        content.addProperty("optype", type);
        object.addProperty("content", content.toString());
        QDRequestSWRT request = new QDRequestSWRT(object);
        sendRequest(request);
    }


    /**
     * 撤回个人消息
     *
     * @param msg
     * @param callBack
     */
    public void revokeMessage(QDMessage msg, QDResultCallBack callBack) {
        // Uses the revoke map so that a pending send callback with the same id is not overwritten.
        // Code 617 completes a personal revoke.
        revokeCallBackMap.put(msg.getMsgId(), callBack);
        QDRequestRM request = new QDRequestRM(msg);
        sendRequest(request);
    }

    /**
     * 撤回群消息
     *
     * @param msg
     * @param callBack
     */
    public void revokeGMessage(QDMessage msg, QDResultCallBack callBack) {
        // A group revoke can be completed by a 450 response or by a 419 response carrying the same
        // message id, since both check revokeCallBackMap.
        revokeCallBackMap.put(msg.getMsgId(), callBack);
        QDRequestRGM request = new QDRequestRGM(msg);
        sendRequest(request);
    }


    /**
     * Returns true when the command is consumed here. Responses and requests go through separate
     * switches; a request handed to process with code 601 or 419 is treated as a failed send of
     * the message it carried.
     */
    @Override
    public boolean process(QDBaseCommand command) {
        if (command instanceof QDResponse) {   //响应
            QDResponse response = (QDResponse) command;
            short code = response.getCmdCode();
            switch (code) {
                case 601:   //响应：已发送消息
                    // The order is read first because the failure branch has no parsed message id
                    // and must look the id up in msgOrderMap by this order.
                    int cmdOrder = response.getHead().getCmdOrder();
                    // On success the order entry is dropped, the stored message is updated from
                    // the server reply, and the matching callback gets the reply once before it is
                    // removed.
                    if (response.isCollect()) {
                        msgOrderMap.remove(cmdOrder);
                        QDResponseMSG res = QDGson.getGson().fromJson(response.getContent(), QDResponseMSG.class);
                        QDDbHelper.getInstance().updateMessage(res);
                        if (callBackMap.get(res.getMsgId()) != null) {
                            callBackMap.get(res.getMsgId()).onSuccess(res);
                            callBackMap.remove(res.getMsgId());
                        }
                    } else {
                        response.getParam(0);
                        // The message id is found by command order, and onSendFailed then writes
                        // the failed status and calls onError.
                        onSendFailed(msgOrderMap.get(cmdOrder));
                    }
                    return true;
                // These response codes are reported as handled without any action.
                case 448:
                case 603:
                case 610:
                case 822:
                case 823:
                    //无需处理
                    return true;
                case 600:   //响应：接收到的消息
                    // parseCmdContent hands the JSON content to this callback, which parses a
                    // received batch and runs onReceiveMsg. This case ends with break, so process
                    // returns false for 600, while 602 returns true.
                    QDCmdUtil.parseCmdContent(response, new QDCmdUtil.JsonContent() {

                        @Override
                        public void parseJson(String json) {
                            QDResponseRCM res = QDGson.getGson().fromJson(json, QDResponseRCM.class);
                            onReceiveMsg(res);
                        }
                    });
                    break;
                case 602:   //响应：接收到的消息
                    // Same handling as 600, but the command is reported as consumed.
                    QDCmdUtil.parseCmdContent(response, new QDCmdUtil.JsonContent() {

                        @Override
                        public void parseJson(String json) {
                            QDResponseRCM res = QDGson.getGson().fromJson(json, QDResponseRCM.class);
                            onReceiveMsg(res);
                        }
                    });
                    return true;
                case 419:    //响应：已发送群消息
                    // Group send result, matched by order as in 601. A successful result whose
                    // message id is pending in revokeCallBackMap is treated as a revoke
                    // confirmation and skips the database update.
                    int gCmdOrder = response.getHead().getCmdOrder();
                    if (response.isCollect()) {
                        msgOrderMap.remove(gCmdOrder);
                        QDResponseGMSG res = QDGson.getGson().fromJson(response.getContent(),
                                QDResponseGMSG.class);
                        // The revoke map is checked first, so if an id is pending in both maps,
                        // only the revoke callback fires for this response and the send callback
                        // stays registered.
                        if (revokeCallBackMap.get(res.getMsgId()) != null) {
                            revokeCallBackMap.get(res.getMsgId()).onSuccess(res);
                            revokeCallBackMap.remove(res.getMsgId());
                        } else {
                            QDDbHelper.getInstance().updateMessage(res);
                            if (callBackMap.get(res.getMsgId()) != null) {
                                callBackMap.get(res.getMsgId()).onSuccess(res);
                                callBackMap.remove(res.getMsgId());
                            }
                        }
                    } else {
                        onSendFailed(msgOrderMap.get(gCmdOrder));
                    }
                    return true;
                case 420:     //响应：接收到的群消息
                    // isOnLine false lets onReceiveGMsg write structural group changes (members,
                    // owner, mute, nicknames, group rows) to the database as well as storing
                    // messages.
                    QDCmdUtil.parseCmdContent(response, new QDCmdUtil.JsonContent() {

                        @Override
                        public void parseJson(String json) {
                            QDResponseRCM res = QDGson.getGson().fromJson(json, QDResponseRCM.class);
                            onReceiveGMsg(res, false);
                        }
                    });
                    return true;
                case 464:     //响应：接收到的群消息
                    // isOnLine true makes onReceiveGMsg skip those structural writes and listener
                    // updates. This case ends with break, so process returns false for it.
                    QDCmdUtil.parseCmdContent(response, new QDCmdUtil.JsonContent() {

                        @Override
                        public void parseJson(String json) {
                            QDResponseRCM res = QDGson.getGson().fromJson(json, QDResponseRCM.class);
                            onReceiveGMsg(res, true);
                        }
                    });
                    break;
                case 800:   //个人离线消息已读状态
                    //调接口设置已读
                    QDResponseNTE_MSG response_msg = QDGson.getGson().fromJson(response.getContent(),
                            QDResponseNTE_MSG.class);
                    readMsg(response_msg);
                    return true;
                case 801:    //个人消息已读状态
                    // recvid and msgnum must both be present: JsonObject.get returns null for a
                    // missing key, and the getAs call would then throw.
                    JsonObject sObject = QDGson.getGson().fromJson(response.getContent(), JsonObject.class);
                    String senderId = sObject.get("recvid").getAsString();
                    int sMsgNum = sObject.get("msgnum").getAsInt();

                    //更新已读状态
                    QDMessageDao.getInstance().setMessageSendAckLessNum(senderId, sMsgNum);
                    // Sent messages to this peer are updated through setMessageSendAckLessNum
                    // first, then listeners are told the peer has read up to sMsgNum.
                    QDMessageCallBackManager.getInstance().onMessageRead(senderId, sMsgNum);
                    return true;
                case 804:    //群组离线消息已读状态
                    //调接口设置群消息已读
                    JsonObject grm_NTE_object = QDGson.getGson().fromJson(response.getContent(),
                            JsonObject.class);
                    readGMsg(grm_NTE_object.get("groupid").getAsString());
                    return true;
                case 811:    //个人消息已读，更新未读数
                    // Here the peer comes from the senderid key, whereas 801 reads recvid.
                    JsonObject rObject = QDGson.getGson().fromJson(response.getContent(), JsonObject.class);
                    String readSenderId = rObject.get("senderid").getAsString();
                    int rMsgNum = rObject.get("msgnum").getAsInt();

                    // Messages are marked read before the unread count is recomputed, so the value
                    // written to the session point already reflects this notice; the session list
                    // is refreshed afterwards.
                    QDMessageDao.getInstance().setMessageReadLessNum(readSenderId, rMsgNum);
                    int unreadCount = QDMessageDao.getInstance().getUnreadCountByAccount(readSenderId);
                    QDSessionDao.getInstance().updateSessionPoint(readSenderId, unreadCount);
                    QDSessionCallBackManager.getInstance().onRefresh();
                    return true;
                case 812:     //群消息已读状态
                    JsonObject gObject = QDGson.getGson().fromJson(response.getContent(), JsonObject.class);
                    String groupId = gObject.get("groupid").getAsString();
                    int gMsgNum = gObject.get("msgnum").getAsInt();

                    //更新已读状态
                    QDMessageDao.getInstance().setGMessageReadLessNum(groupId, gMsgNum);
                    // Same mark-then-recount order as 811, keyed by group id. This case ends with
                    // break, so process returns false for it.
                    int gUnreadCount = QDMessageDao.getInstance().getUnreadCountByGroupId(groupId);
                    QDSessionDao.getInstance().updateSessionPoint(groupId, gUnreadCount);
                    QDSessionCallBackManager.getInstance().onRefresh();
                    break;
                case 805:    //正在输入状态
                    // The payload's content member is read as a nested object. Only optype writing
                    // is forwarded, with the sender taken from from.id; any other optype is
                    // ignored.
                    JsonObject swrtc = QDGson.getGson().fromJson(response.getContent(), JsonObject.class);
                    JsonObject co = swrtc.getAsJsonObject("content");
                    //获取操作状态
                    String type = co.get("optype").getAsString();
                    if(type.equalsIgnoreCase("writing")){
                        JsonObject fromObject = swrtc.getAsJsonObject("from");
                        String fromId = fromObject.get("id").getAsString();
                        QDMessageCallBackManager.getInstance().onCmdMessageRead("writing", fromId);
                    }

                    break;
                case 617:  //消息撤回
                    // Personal revoke result: the stored message is marked revoked whether or not
                    // this client asked for it, and a waiting revoke callback receives true before
                    // being removed.
                    JsonObject rm = QDGson.getGson().fromJson(response.getContent(), JsonObject.class);
                    String rmId = rm.get("msgid").getAsString();

                    QDMessageDao.getInstance().changeMessageRevoke(rmId);
                    if (revokeCallBackMap.containsKey(rmId)) {
                        revokeCallBackMap.get(rmId).onSuccess(true);
                        revokeCallBackMap.remove(rmId);
                    }
                    break;
                case 450: //消息撤回
                    // Group revoke result, handled the same way as 617.
                    JsonObject grm_rc = QDGson.getGson().fromJson(response.getContent(), JsonObject.class);
                    String grm_rc_id = grm_rc.get("msgid").getAsString();

                    QDMessageDao.getInstance().changeMessageRevoke(grm_rc_id);
                    if (revokeCallBackMap.containsKey(grm_rc_id)) {
                        revokeCallBackMap.get(grm_rc_id).onSuccess(true);
                        revokeCallBackMap.remove(grm_rc_id);
                    }
                    break;
                default:
                    break;
            }
        } else if (command instanceof QDRequest) {   //请求

            QDRequest request = (QDRequest) command;
            short code = request.getCmdCode();
            switch (code) {
                case 601:   //请求：发送消息
                    // The cast requires every request with code 601 to be a QDRequestMSG, and 419
                    // below likewise requires a QDRequestGMSG.
                    QDRequestMSG msgRequest = (QDRequestMSG) request;
                    onSendFailed(msgRequest.getMsgId());
                    return true;
                case 419:    //请求：发送群消息
                    QDRequestGMSG gmsgRequest = (QDRequestGMSG) request;
                    onSendFailed(gmsgRequest.getMsgId());
                    return true;
                // Handed-back requests with these codes are consumed without action.
                case 420:
                case 602:
                case 603:
                    return true;
                default:
                    // Any other request code is left for another manager by returning false.
                    return false;
            }
        }
        // Also reached by the response cases that end in break instead of return.
        return false;
    }

    /**
     * Marks a send as failed: removes its order entry, writes status 2 for the message, and calls
     * onError with the id before dropping the callback. With no callback registered, only the map
     * and database changes happen.
     */
    private void onSendFailed(String msgId) {
        // msgOrderMap is keyed by command order, while msgId is a String, so the entry is removed
        // by its value.
        msgOrderMap.values().remove(msgId);
        QDDbHelper.getInstance().updateMessageStatus(msgId, 2);
        if (callBackMap.get(msgId) != null) {
            callBackMap.get(msgId).onError(msgId);
            callBackMap.remove(msgId);
        }
    }

    /**
     * Turns one received personal batch into stored rows and notifications. Notify items update
     * applications, friends and groups according to their optype; other items become messages
     * whose read and status flags are adjusted by the two read positions. Applications, friends
     * and messages are collected during the loop and written in bulk afterwards, and the newest
     * message then drives the session row, the alert and the listener call.
     */
    private void onReceiveMsg(QDResponseRCM rcm) {
        // This client's read position: incoming messages numbered at or below it are stored as
        // read.
        int curMsgnum = rcm.getCurMsgnum();

        // The peer's read position: own outgoing messages numbered at or below it get status 3.
        // For example, with toCurMsgNum 40, an outgoing message numbered 38 gets status 3, while
        // 41 keeps the status createMessage gave it.
        int toCurMsgNum = rcm.getToCurMsgNum();

        List<QDResponseRCM.ListBean> costomList = rcm.getList();
        // A missing or empty list returns before any acknowledgement is sent.
        if (costomList == null || costomList.size() == 0) {
            return;
        }

        // The acknowledgement uses the last item of the unfiltered batch.
        replyMsgRead(costomList.get(costomList.size() - 1));

        // Only the last registered filter runs. If it returns null or an empty list, nothing is
        // stored or announced, but the acknowledgement has already gone out.
        if (filterList.size() != 0) {
            QDMessageFilter filter = filterList.getLast();
            costomList = filter.accept(costomList);
            if (costomList == null || costomList.size() == 0) {
                return;
            }
        }

        List<QDMessage> msgList = new ArrayList<>();
        List<QDApply> applyList = new ArrayList<>();
        List<QDFriend> friendList = new ArrayList<>();
        // from and to are read once per item; the notify branches use them as the user performing
        // the operation and its target.
        for (QDResponseRCM.ListBean list : costomList) {
            QDResponseRCM.ListBean.UBean from = list.getFrom();
            QDResponseRCM.ListBean.UBean to = list.getTo();
            // Notify items are dispatched by optype, with case-insensitive comparisons. An optype
            // that matches no branch is dropped without creating a message.
            if (list.getType().equalsIgnoreCase("notify")) {
                // The cast requires the content of a notify item to be a JSON object.
                JsonObject content = (JsonObject) list.getContent();
                String optype = content.get("optype").getAsString();
                if (optype.equalsIgnoreCase("friend_invite")) {//好友邀请
                    // An invite that passes this check goes into applyList and is inserted with
                    // the rest after the loop.
                    if (!content.get("id").getAsString().equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) { // 自己发出的邀请不显示
                        applyList.add(createApply(content));
                    }
                } else if (optype.equalsIgnoreCase("friend_reply")) {//好友回复
                    // Only replystatus values 1 and 2 are acted on below.
                    int replyStatus = content.get("replystatus").getAsInt();
                    String operatorId = content.get("id").getAsString();
                    String senderId = to.getId();
                    // Updates invites already collected earlier in this same batch whose id
                    // matches the to account, so an invite and its reply arriving together are
                    // stored with the final status and marked read.
                    for (int i = 0; i < applyList.size(); i++) {
                        QDApply apply = applyList.get(i);
                        if (apply.getId().equalsIgnoreCase(senderId)) {
                            apply.setStatus(replyStatus);
                            apply.setIsRead(1);
                        }
                    }

                    // Taken when the reply's id is the logged-in account; the else branch covers a
                    // peer answering an invite.
                    if (operatorId.equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) { //回复给自己的
                        if (replyStatus == 1) {//同意
                            // Updates the stored application row for senderId with status 1 and
                            // marks it read.
                            QDApplyDao.getInstance().setFriendApplyStatusAndRead(senderId, 1);
                            //添加好友
                            QDFriend friend = createFriend(content);
                            // createFriend has already run on the content, including its status
                            // subscription for content's id. When send_id is present, the identity
                            // fields are then replaced from the send_* keys; otherwise they come
                            // from the to user.
                            if (content.has("send_id")) {
                                friend.setAccount(content.get("send_id").getAsString());
                                friend.setName(content.get("send_name").getAsString());
                                friend.setIcon(content.get("send_avatar").getAsString());
                                friend.setNameSp(content.get("send_py_first").getAsString());
                            } else {
                                friend.setAccount(to.getId());
                                friend.setName(to.getName());
                                friend.setIcon(to.getAvatar());
                            }
                            friendList.add(friend);

                            // The reply is kept as an already-read message, so the batch tail
                            // builds a session for the new friend.
                            QDMessage msg = createMessage(list);
                            msg.setIsRead(1);
                            //生成session
                            msgList.add(msg);
                        } else if (replyStatus == 2) { //拒绝
                            QDApplyDao.getInstance().setFriendApplyStatusAndRead(senderId, 2);
                        }
                        // Contacts are refreshed for both acceptance and rejection.
                        QDContactCallBackManager.getInstance().onRefresh();
                    } else { //好友回复的邀请
                        // When the peer replied, only acceptance is acted on; a rejection adds
                        // nothing.
                        if (replyStatus == 1) {//同意
                            //添加好友
                            QDFriend friend = createFriend(content);
                            friendList.add(friend);

                            QDMessage msg = createMessage(list);
                            msg.setIsRead(1);
                            msgList.add(msg);
                        }
                    }
                } else if (optype.equalsIgnoreCase("friend_removed")) {//好友删除
                    // If the removed id is the logged-in account, the other party is the to user;
                    // otherwise id is the removed friend. deleteFriend drops the friend row, its
                    // session and its messages.
                    String id = content.get("id").getAsString();
                    if (id.equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                        deleteFriend(to.getId());
                    } else {
                        deleteFriend(id);
                    }
                    QDSessionCallBackManager.getInstance().onRefresh();
                    QDContactCallBackManager.getInstance().onRefresh();
                } else if (optype.equalsIgnoreCase("friend_nick")) {//好友昵称变更
                    // id, nick and py_first must all be present in the content.
                    String id = content.get("id").getAsString();
                    String nick = content.get("nick").getAsString();
                    String nameSp = content.get("py_first").getAsString();
                    //更新好友信息
                    QDFriendDao.getInstance().updateFriendInfo(id, nick, nameSp);
                    QDContactCallBackManager.getInstance().onRefresh();
                } else if (optype.equalsIgnoreCase("group_apply")) {//申请加入群
                    // Group join requests are inserted straight away rather than batched with
                    // friend invites.
                    QDApply apply = createGroupApply(content);
                    QDApplyDao.getInstance().insertApply(apply);
                    QDContactCallBackManager.getInstance().onRefresh();
                } else if (optype.equalsIgnoreCase("group_removeduser") ||
                        optype.equalsIgnoreCase("group_delete")) { //被移除或者群被解散
                    // id is the group id. The group, its session and its messages are deleted, and
                    // the notice itself then goes into msgList as a read message for the personal
                    // batch tail.
                    String id = content.get("id").getAsString();

                    QDGroupDao.getInstance().deleteGroup(id);//删除群
                    QDSessionDao.getInstance().deleteSessionById(id);//删除会话
                    QDMessageDao.getInstance().deleteMessageByGroupId(id);

                    QDMessage msg = createMessage(list);
                    msg.setIsRead(1);
                    msgList.add(msg);

                    // Group listeners see the logged-in account removed from group id.
                    List<String> ids = new ArrayList<>(1);
                    ids.add(QDLoginInfo.getInstance().getAccount());
                    QDGroupCallBackManager.getInstance().memberRemoved(id, ids);
                } else if (optype.equalsIgnoreCase("group_joineduser") ||
                        optype.equalsIgnoreCase("group_apply_join")) {//加入群
                    // The group is built by Gson from the notify content, and its id is then set
                    // from the content's id key.
                    QDGroup group = QDGson.getGson().fromJson(content.toString(), QDGroup.class);
                    group.setId(content.get("id").getAsString());
                    //插入群
                    QDGroupDao.getInstance().insertGroup(group);

                    //拉离线群消息
                    fetchOfflineGMsg(group.getId());

                    //生成session
                    QDMessage msg = createGMessage(group.getId(), list);
                    msg.setIsRead(1);
                    // This message is inserted and its group session written here, instead of
                    // going into msgList, because the batch tail builds personal sessions only.
                    QDMessageDao.getInstance().insertMessage(msg);

                    // Counted after the insert. The group conversation supplies only the top flag
                    // to the rebuilt session.
                    int gUnreadCount = QDMessageDao.getInstance().getUnreadCountByGroupId(group.getId());
                    QDConversation gConversation = QDConversationDao.getInstance().getConversationByIdAndType(group.getId(), 1);
                    replaceGroupSession(gConversation, msg, group.getName(), group.getIcon(), gUnreadCount);
                    QDSessionCallBackManager.getInstance().onRefresh();

                    // For group_apply_join sent by the logged-in account, the application for
                    // content id in group to is set to status 1 and marked read.
                    if (optype.equalsIgnoreCase("group_apply_join")) {//申请加入群
                        if (from.getId().equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {// 允许自己加入的
                            String applyId = content.get("id").getAsString();
                            String groupId = to.getId();
                            QDApplyDao.getInstance().setGroupApplyStatusAndRead(groupId, applyId, 1);
                            QDContactCallBackManager.getInstance().onRefresh();
                        }
                    }
                } else if (optype.equalsIgnoreCase("user_cancelmsg")) { //个人消息撤回
                    // The message is fetched before being marked revoked, so its earlier isRead
                    // can decide whether the session point drops.
                    String id = content.get("msgid").getAsString();
                    QDMessage message = QDMessageDao.getInstance().getMessageByMsgId(id);

                    QDMessageDao.getInstance().changeMessageRevoke(id);

                    String senderId = list.getFrom().getId();
                    QDSession session = QDSessionDao.getInstance().getSessionById(senderId);
                    // The session changes only when its latest message is the revoked one, and the
                    // point drops only if that message was unread. For example, a point of 3 with
                    // an unread revoked latest message becomes 2.
                    if (session != null && session.getMsgId().equalsIgnoreCase(id)) {   //未读数-1
                        session.setMsgType("cancel");
                        if (message != null && message.getIsRead() == 0) {
                            session.setPoint(session.getPoint() - 1);
                        }
                        QDSessionDao.getInstance().updateSession(session);
                        QDSessionCallBackManager.getInstance().onRefresh();
                    }

                    // Listeners are told about the revoke even when no session matched.
                    QDMessageCallBackManager.getInstance().onMessageCanceled(senderId, id);

                } else if (optype.equalsIgnoreCase("group_apply_reject")) {//拒绝加群
                    // Status 2 is written only when from is the logged-in account.
                    if (from.getId().equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {// 自己拒绝加入的
                        String applyId = content.get("id").getAsString();
                        String groupId = to.getId();
                        QDApplyDao.getInstance().setGroupApplyStatusAndRead(groupId, applyId, 2);
                        QDContactCallBackManager.getInstance().onRefresh();
                    }
                }
            } else {
                // createMessage sets direction, read flag and status from the accounts; the two
                // read positions then adjust them.
                QDMessage msg = createMessage(list);
                int msgNum = msg.getMsgNum();
                // For example, with curMsgnum 40, an incoming (direction 1) message numbered 39 is
                // stored read, while 41 stays unread; outgoing messages are already read.
                if (msgNum <= curMsgnum) { //已读
                    if (msg.getDirection() == 1) {
                        msg.setIsRead(1);
                    }
                }

                if (msgNum <= toCurMsgNum){  //对方已读到的编号之前的发送消息
                    if (msg.getDirection() == 0) {
                        msg.setStatus(3);
                    }
                }

                msgList.add(msg);
            }
        }

        // Applications and friends are written in bulk. Their alert depends only on the global
        // disturb setting, not on any conversation, and contacts are refreshed afterwards.
        if (applyList.size() != 0 || friendList.size() != 0) {
            if (applyList.size() != 0) {
                QDApplyDao.getInstance().insertApplyList(applyList);
            }
            if (friendList.size() != 0) {
                QDFriendDao.getInstance().insertFriends(friendList);
            }
            if (!QDUtil.isDisturb()) {
                doVibrateAndRing();
            }
            QDContactCallBackManager.getInstance().onRefresh();
        }

        if (msgList.size() != 0) {
            // Messages are inserted before the unread count is taken, so the count includes this
            // batch.
            QDMessageDao.getInstance().insertMessageList(msgList);
            // Picks the newest message by createTime; isHave is true when any message in the batch
            // is unread.
            Map<String, Object> map = getMaxTimeMessage(msgList);
            QDMessage m = (QDMessage) map.get("msg");
            boolean isDrop = (boolean) map.get("isHave");

            //查找最新一条消息的属于哪个好友
            String fromId = m.getSenderAccount();
            String toId = m.getReceiverAccount();
            String uid = fromId;
            // If the newest message was sent by this account, the conversation is with its
            // receiver; otherwise it is with its sender.
            if (fromId.equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                uid = toId;
            }

            // ctype 3 messages are counted by app code, all others by account.
            int unReadCount = m.getCtype() == 3 ? QDMessageDao.getInstance().getUnreadCountByAppCode(uid) : QDMessageDao.getInstance().getUnreadCountByAccount(uid);

            QDConversation conversation = QDConversationDao.getInstance().
                    getConversationByIdAndType(uid, 0);
            // The session row is rebuilt from the newest message; the conversation contributes
            // only the top flag.
            replacePersonSession(conversation, m, unReadCount);

            // 会话设置免打扰时不提醒
            boolean isDisturb = false;
            if (conversation != null && conversation.getNoDisturbingStyle() == 1) {
                isDisturb = true;
            }

            // The alert needs at least one unread message, no style 1 on the conversation and no
            // global disturb setting.
            if (isDrop && !isDisturb && !QDUtil.isDisturb()) {
                doVibrateAndRing();
            }
            // Listeners get the whole batch under the conversation id of the newest message, even
            // if items involve different peers.
            QDMessageCallBackManager.getInstance().onReceiveMsg(msgList, uid);
        }
    }

    /**
     * Processes one group batch for the response's group id. With isOnLine false, structural
     * notices write members, owner, mute and names to the database and notify group listeners;
     * with true, only their messages are kept. Items for a group that is not stored locally are
     * skipped, except group_create.
     */
    private void onReceiveGMsg(QDResponseRCM response, boolean isOnLine) {

        String groupId = response.getGroupId();


        // The group is read before the loop, and read again after group_create inserts it in this
        // batch.
        QDGroup group = QDGroupDao.getInstance().getGroupById(groupId);
        // Incoming messages numbered at or below this position are stored as read.
        int curMsgnum = response.getCurMsgnum();

        List<QDResponseRCM.ListBean> costomList = response.getList();
        // A missing or empty list returns before the acknowledgement.
        if (costomList == null || costomList.size() == 0) {
            return;
        }
        //回复已读
        replyGMsgRead(groupId, costomList.get(costomList.size() - 1).getMsgNum());
        // The acknowledgement already used the last unfiltered msgnum, so a filter that drops
        // everything still leaves it sent.
        if (filterList.size() != 0) {
            QDMessageFilter filter = filterList.getLast();
            costomList = filter.accept(costomList);
            if (costomList == null || costomList.size() == 0) {
                return;
            }
        }
        List<QDMessage> msgList = new ArrayList<>();
        // Holds the name from a group_create or group_rename notice, used for the session when no
        // stored group is available.
        String groupName = "";
        for (QDResponseRCM.ListBean list : costomList) {
            if (list.getType().equalsIgnoreCase("notify")) {    //子通知
                JsonObject content = (JsonObject) list.getContent();
                String subType = content.get("optype").getAsString();

                // Without a stored group, every notify except group_create is skipped.
                if (!subType.equalsIgnoreCase("group_create") && group == null) { //过滤该用户被移除的群信息
                    continue;
                }
                switch (subType) {
                    case "group_create":          //群创建
                        groupName = content.get("name").getAsString();
                        QDMessage message = createGMessage(groupId, list);
                        message.setIsRead(1);
                        //生成session
                        msgList.add(message);

                        // Only the non-online path inserts the group and re-reads it, which lets
                        // later items in the same batch pass the group checks.
                        if (!isOnLine) {
                            QDGroup group1 = QDGson.getGson().fromJson(
                                    content.toString(), QDGroup.class);
                            group1.setId(groupId);
                            QDGroupDao.getInstance().insertGroup(group1);
                            group = QDGroupDao.getInstance().getGroupById(groupId);
                        }
                        break;
                    case "group_rename":          //群改名
                        groupName = content.get("name").getAsString();

                        // Renames the in-memory group, so the session built after the loop shows
                        // the new name even when isOnLine skips the table write.
                        group.setName(groupName);

                        // A rename with an empty subject changes the name without adding a
                        // message.
                        if (!TextUtils.isEmpty(list.getSubject())) {
                            //生成session
                            QDMessage message1 = createGMessage(groupId, list);
                            message1.setIsRead(1);
                            msgList.add(message1);
                        }

                        if (!isOnLine) {
                            //保存到数据表
                            QDGroup group1 = QDGson.getGson().fromJson(
                                    content.toString(), QDGroup.class);
                            group1.setId(groupId);
                            QDGroupDao.getInstance().insertGroup(group1);
                        }
                        break;
                    case "group_removeuser":         //群成员删除
                        QDMessage msg1 = createGMessage(groupId, list);
                        msg1.setIsRead(1);
                        //生成session
                        msgList.add(msg1);

                        if (!isOnLine) {
                            // userinfo holds one or more account;name entries separated by |, and
                            // only the part before the first ; is used. For example, a1;Ann|b2;Bob
                            // yields accounts a1 and b2.
                            String content1 = content.get("userinfo").getAsString();
                            List<String> accounts = new ArrayList<>();
                            if (content1.contains("|")) {
                                String[] userInfoStrs = content1.split("\\|");
                                for (String userInfoStr : userInfoStrs) {
                                    String[] user = userInfoStr.split(";");
                                    accounts.add(user[0]);
                                }
                            } else {
                                String[] user = content1.split(";");
                                accounts.add(user[0]);
                            }
                            // The group id goes to index 0 of the array passed to
                            // deleteGroupMembers, and is taken off again so listeners receive only
                            // the accounts.
                            accounts.add(0, groupId);
                            String[] a = new String[accounts.size()];
                            accounts.toArray(a);
                            QDDbHelper.getInstance().deleteGroupMembers(a);

                            accounts.remove(0);
                            QDGroupCallBackManager.getInstance().memberRemoved(groupId, accounts);
                        }
                        break;
                    case "group_joinuser":           //群成员加入
                        QDMessage msg2 = createGMessage(groupId, list);
                        msg2.setIsRead(1);
                        //生成session
                        msgList.add(msg2);

                        if (!isOnLine) {
                            // Same userinfo format, but each entry must have a name after the ;,
                            // because user[1] is read; new members are created with role 0.
                            String content2 = content.get("userinfo").getAsString();
                            List<QDGroupMember> memberList = new ArrayList<>();
                            if (content2.contains("|")) {
                                String[] userInfoStrs = content2.split("\\|");
                                for (String userInfoStr : userInfoStrs) {
                                    String[] user = userInfoStr.split(";");
                                    memberList.add(createMember(user[0], user[1], groupId));
                                }
                            } else {
                                String[] user = content2.split(";");
                                memberList.add(createMember(user[0], user[1], groupId));
                            }
                            QDGroupMemberDao.getInstance().insertMemberList(memberList);
                            QDGroupCallBackManager.getInstance().memberJoined(groupId, memberList);
                        }
                        break;
                    case "group_changeowner":        //群主更换
                        QDMessage msg3 = createGMessage(groupId, list);
                        msg3.setIsRead(1);
                        //生成session
                        msgList.add(msg3);
                        if (!isOnLine) {
                            // The previous owner is demoted first, then the new owner gets role 2,
                            // and listeners are told.
                            String account = content.get("owner").getAsString();

                            //更新成员数据表
                            QDDbHelper.getInstance().changeOwnerToMember(groupId);
                            QDDbHelper.getInstance().updateMemberRole(groupId, account, 2);

                            //更新界面
                            QDGroupCallBackManager.getInstance().ownerChange(groupId, account);
                        }
                        break;
                    case "group_createnotice":       //群公告创建
                        QDMessage msg4 = createGMessage(groupId, list);
                        msg4.setIsRead(1);
                        //生成session
                        msgList.add(msg4);
                        break;
                    case "group_modifymute":         //群禁言
                        if (!TextUtils.isEmpty(list.getSubject())) {
                            QDMessage msg5 = createGMessage(groupId, list);
                            msg5.setIsRead(1);
                            //生成session
                            msgList.add(msg5);
                        }
                        if (!isOnLine) {
                            // An empty userinfo mutes the whole group until mute_expire; otherwise
                            // userinfo lists the muted members.
                            String content3 = content.get("userinfo").getAsString();
                            if (TextUtils.isEmpty(content3)) {   //群禁言
                                //更新数据表
                                QDDbHelper.getInstance().updateGroupMute(groupId, content.get("mute_expire").getAsInt());
                                //更新界面
                                QDGroupCallBackManager.getInstance().muteChange(
                                        groupId,
                                        content.get("mute_expire").getAsInt());
                            } else {    //单个成员禁言

                                List<String> accounts = new ArrayList<>();
                                if (content3.contains("|")) {
                                    String[] userInfoStrs = content3.split("\\|");
                                    // The array is one longer than the entry count: accounts fill
                                    // the front and the group id takes the last slot. For example,
                                    // a1;x|b2;y gives [a1, b2, groupId].
                                    String[] user = new String[userInfoStrs.length + 1];
                                    for (int i = 0; i < userInfoStrs.length; i++) {
                                        user[i] = userInfoStrs[i].split(";")[0];
                                        accounts.add(userInfoStrs[i].split(";")[0]);
                                    }
                                    user[userInfoStrs.length] = groupId;
                                    //更新数据表
                                    QDDbHelper.getInstance().updateMemberMute(user, content.get("mute_expire").getAsInt());
                                    //更新界面
                                    QDGroupCallBackManager.getInstance().memberMuteChange(
                                            groupId,
                                            accounts,
                                            content.get("mute_expire").getAsInt());
                                } else {
                                    // With a single member, the account before the ; is updated
                                    // through the member DAO instead of the helper.
                                    String[] user = content3.split(";");
                                    //更新数据表
                                    QDGroupMemberDao.getInstance().updateMemberMute(groupId, user[0],
                                            content.get("mute_expire").getAsInt());
                                    accounts.add(content3.split(";")[0]);
                                    //更新界面
                                    QDGroupCallBackManager.getInstance().memberMuteChange(
                                            groupId,
                                            accounts,
                                            content.get("mute_expire").getAsInt());
                                }
                            }
                        }
                        break;
                    case "group_setnickname":        //成员名字变更
                        if (!isOnLine) {
                            // A nickname change creates no message, only a table write and a
                            // listener call.
                            String user = content.get("user").getAsString();
                            String nickname = content.get("nickname").getAsString();

                            //更新数据表
                            QDDbHelper.getInstance().updateMemberNickName(groupId, user, nickname);
                            //更新界面
                            QDGroupCallBackManager.getInstance().updateNickName(groupId, user, nickname);
                        }
                        break;
                    case "group_setmanager":         //管理员设置
                        QDMessage msg6 = createGMessage(groupId, list);
                        msg6.setIsRead(1);
                        //生成session
                        msgList.add(msg6);

                        if (!isOnLine) {
                            // Only the first entry's account is used, with the role taken from the
                            // content.
                            String content4 = content.get("userinfo").getAsString();
                            String[] user = content4.split(";");
                            int role = content.get("role").getAsInt();
                            //数据库更新
                            QDDbHelper.getInstance().updateMemberRole(groupId, user[0], role);
                            //更新界面
                            QDGroupCallBackManager.getInstance().managerChange(groupId, user[0], role);
                        }
                        break;
                    case "group_cancelmsg": {  //群消息撤回
                        // Same revoke handling as user_cancelmsg, but the session is looked up by
                        // group id.
                        String id = content.get("msgid").getAsString();

                        QDMessage canceledMessage = QDMessageDao.getInstance().getMessageByMsgId(id);
                        QDMessageDao.getInstance().changeMessageRevoke(id);

                        QDSession session = QDSessionDao.getInstance().getSessionById(groupId);
                        if (session != null && session.getMsgId().equalsIgnoreCase(id)) {   //未读数-1
                            session.setMsgType("cancel");
                            if (canceledMessage != null && canceledMessage.getIsRead() == 0) {
                                session.setPoint(session.getPoint() - 1);
                            }
                            QDSessionDao.getInstance().updateSession(session);
                            QDSessionCallBackManager.getInstance().onRefresh();
                        }

                        QDMessageCallBackManager.getInstance().onMessageCanceled(groupId, id);
                        break;
                    }
                }
            } else {
                // Ordinary messages are dropped while the group is not stored.
                if (group == null) {    //过滤群消息
                    continue;
                }
                //生成session
                QDMessage groupMessage = createGMessage(groupId, list);

                int msgNum = groupMessage.getMsgNum();
                // Same rule as for personal messages: with curMsgnum 10, an incoming message
                // numbered 9 is stored read and 11 stays unread.
                if (msgNum <= curMsgnum) { //已读
                    if (groupMessage.getDirection() == 1) {
                        groupMessage.setIsRead(1);
                    }
                }
                //生成session
                msgList.add(groupMessage);
            }
        }
        if (msgList.size() != 0) {
            // Insert before counting, as in onReceiveMsg.
            QDMessageDao.getInstance().insertMessageList(msgList);
            Map<String, Object> map = getMaxTimeMessage(msgList);
            QDMessage m = (QDMessage) map.get("msg");
            boolean isDrop = (boolean) map.get("isHave");

            int unReadCount = QDMessageDao.getInstance().getUnreadCountByGroupId(groupId);

            String name = "";
            String icon = "";
            // Name and icon come from the stored group when there is one; otherwise the name from
            // a create or rename notice is used with an empty icon.
            if (group != null) {
                name = group.getName();
                icon = group.getIcon();
            } else {
                name = groupName;
            }
            // Type 1 looks up group conversations; personal lookups use 0.
            QDConversation conversation = QDConversationDao.getInstance().getConversationByIdAndType(groupId, 1);
            replaceGroupSession(conversation, m, name, icon, unReadCount);

            // 会话设置免打扰时不提醒
            boolean isDisturb = false;
            if (conversation != null && conversation.getNoDisturbingStyle() == 1) {
                isDisturb = true;
            }

            if (isDrop && !isDisturb && !QDUtil.isDisturb()) {
                doVibrateAndRing();
            }
            // Listeners get the batch under the group id.
            QDMessageCallBackManager.getInstance().onReceiveMsg(msgList, groupId);
        }

    }

    /**
     * Single pass over the list: keeps the first message with the largest createTime (on a tie the
     * earlier one stays) and sets isHave when any message has isRead 0. For example, times 5, 9, 9
     * with read flags 1, 1, 0 return the second message and true. An empty list yields msg null
     * and false.
     */
    public Map<String, Object> getMaxTimeMessage(List<QDMessage> list) {
        Map<String, Object> map = new HashMap<>();
        int size = list.size();
        int i = 0;
        QDMessage msg = null;
        boolean isDrop = false;
        for (; i < size; i++) {
            QDMessage m = list.get(i);
            if (m.getIsRead() == 0) {
                isDrop = true;
            }
            if (i == 0) {
                msg = m;
            } else {
                if (msg.getCreateTime() < m.getCreateTime()) {
                    msg = m;
                }
            }
        }
        map.put("msg", msg);
        map.put("isHave", isDrop);
        return map;
    }


    /**
     * Builds a fresh session row from one message and inserts it. The type is 3 for ctype 3, 1
     * when sender and receiver accounts match, and 0 otherwise.
     */
    private QDSession replacePersonSession(QDConversation conversation, QDMessage msg, int unReadCount) {
        QDSession session = new QDSession();
        if (msg.getCtype() == 3) {
            session.setType(3);
        } else if (msg.getSenderAccount().equalsIgnoreCase(msg.getReceiverAccount())) { //发给自己的消息
            session.setType(1);
        } else {
            session.setType(0);
        }

        String uid = "";
        String extInfo = "";
        // When this account sent the message, the peer is the receiver and the avatar JSON comes
        // from extData1 (the to user); otherwise both come from the sender.
        if (msg.getSenderAccount().equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
            uid = msg.getReceiverAccount();
            session.setId(uid);
            session.setName(msg.getReceiverName());
            extInfo = msg.getExtData1();
        } else {
            uid = msg.getSenderAccount();
            session.setId(uid);
            session.setName(msg.getSenderName());
            extInfo = msg.getSenderInfo();
        }

        if (conversation != null)
            session.setIsTop(conversation.getIsTop());

        // The avatar key in that JSON sets the icon; the stored friend's icon is used only when
        // none was found.
        if (!TextUtils.isEmpty(extInfo)) {
            JsonObject uObject = QDGson.getGson().fromJson(extInfo, JsonObject.class);
            if (uObject.has("avatar")) {
                String icon = uObject.get("avatar").getAsString();
                session.setIcon(icon);
            }
        }

        QDFriend friend = QDFriendDao.getInstance().getFriendByAccount(session.getId());

        if (TextUtils.isEmpty(session.getIcon()) && friend != null)
            session.setIcon(friend.getIcon());

        session.setPoint(unReadCount);
        // createTime is cut to whole seconds, the login offset is subtracted, and the result is
        // scaled back to milliseconds. For example, 1,700,000,123 ms with an offset of 20 s gives
        // 1,699,980,000 ms.
        session.setCreateTime((msg.getCreateTime() / 1000L - QDLoginInfo.getInstance().getOffsetTime()) * 1000L);
        session.setSubject(msg.getSubject());
        session.setMsgId(msg.getMsgId());
        session.setMsgType(msg.getType());
        // Nothing from an earlier session for this id is carried over except isTop from the
        // conversation.
        QDSessionDao.getInstance().insertSession(session);

        return session;
    }

    /**
     * Group counterpart: fixed type 2, caller-supplied name and icon, id from the message's group
     * id, and the same time conversion.
     */
    private QDSession replaceGroupSession(QDConversation conversation, QDMessage msg,
                                          String name, String icon, int unReadCount) {
        QDSession session = new QDSession();
        session.setType(2);
        if (conversation != null)
            session.setIsTop(conversation.getIsTop());
        session.setId(msg.getGroupId());
        session.setName(name);
        session.setIcon(icon);
        session.setPoint(unReadCount);
        session.setCreateTime((msg.getCreateTime() / 1000L - QDLoginInfo.getInstance().getOffsetTime()) * 1000L);
        session.setSubject(msg.getSubject());
        session.setMsgId(msg.getMsgId());
        session.setMsgType(msg.getType());
        QDSessionDao.getInstance().insertSession(session);
        return session;
    }


    /**
     * Maps a list item to a personal message. Items sent by this account, and self-addressed items
     * from platform 5, become outgoing (direction 0, read, fileStatus 1, status 1); all others
     * become incoming (direction 1, unread, fileStatus 3, status 4).
     */
    private QDMessage createMessage(QDResponseRCM.ListBean list) {
        QDMessage message = new QDMessage();
        message.setCid(list.getCid());
        message.setCtype(list.getCtype());
        message.setContent(list.getContent().toString());
        // An empty extdata string is stored as empty; anything else goes through
        // QDUtil.decodeString.
        if (TextUtils.isEmpty(list.getExtdata().toString())) {
            message.setExtData("");
        } else {
            message.setExtData(QDUtil.decodeString(list.getExtdata().toString()));
        }
        message.setFlag(list.getFlag());
        QDResponseRCM.ListBean.UBean from = list.getFrom();
        QDResponseRCM.ListBean.UBean to = list.getTo();
        String fromId = from.getId();
        String toId = to.getId();
        int platform = from.getPlatform();
        if (fromId.equalsIgnoreCase(toId)) {
            // When from equals to, the platform alone decides whether the item counts as sent from
            // this side.
            if (platform == 5){
                message.setDirection(0);
                message.setIsRead(1);
                message.setFileStatus(1);
                message.setStatus(1);
            }else {
                message.setDirection(1);
                message.setIsRead(0);
                message.setFileStatus(3);
                message.setStatus(4);
            }
        } else if (fromId.equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
            message.setDirection(0);
            message.setIsRead(1);
            message.setFileStatus(1);
            message.setStatus(1);
        } else {
            message.setDirection(1);
            message.setIsRead(0);
            message.setFileStatus(3);
            message.setStatus(4);
        }
        message.setSenderAccount(fromId);
        message.setSenderName(from.getName());
        message.setReceiverAccount(to.getId());
        message.setReceiverName(to.getName());
        message.setType(list.getType());
        message.setSubject(list.getSubject());
        message.setText(list.getText());
        message.setMsgNum(list.getMsgNum());
        message.setMsgId(list.getMsgId());
        // createTime is the sender's date taken as is; the session builders divide it by 1000 and
        // subtract the login offset.
        message.setCreateTime(from.getDate());

        // The full from and to users are kept as JSON, and replacePersonSession reads the avatar
        // from them.
        String senderInfo = QDGson.getGson().toJson(from);
        message.setSenderInfo(senderInfo);
        String extInfo = QDGson.getGson().toJson(to);
        message.setExtData1(extInfo);

        if (list.getFile() != null) {
            message.setFileInfo(list.getFile().toString());
        }
        return message;
    }

    /**
     * Group version of createMessage: ctype is fixed at 1, the group id is set, direction depends
     * only on whether from is this account, and no receiver fields or extData1 are filled.
     */
    private QDMessage createGMessage(String groupId, QDResponseRCM.ListBean list) {
        QDMessage message = new QDMessage();
        message.setGroupId(groupId);
        message.setCtype(1);
        message.setContent(list.getContent().toString());
        if (TextUtils.isEmpty(list.getExtdata().toString())) {
            message.setExtData("");
        } else {
            message.setExtData(QDUtil.decodeString(list.getExtdata().toString()));
        }
        message.setFlag(list.getFlag());
        QDResponseRCM.ListBean.UBean from = list.getFrom();
        list.getTo();
        String fromId = from.getId();
        if (fromId.equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
            message.setDirection(0);
            message.setIsRead(1);
            message.setFileStatus(1);
            message.setStatus(1);
        } else {
            message.setDirection(1);
            message.setIsRead(0);
            message.setFileStatus(3);
            message.setStatus(4);
        }
        message.setSenderAccount(fromId);
        message.setSenderName(from.getName());
        message.setType(list.getType());
        message.setSubject(list.getSubject());
        message.setText(list.getText());
        message.setMsgNum(list.getMsgNum());
        message.setMsgId(list.getMsgId());
        message.setCreateTime(from.getDate());

        String senderInfo = QDGson.getGson().toJson(from);
        message.setSenderInfo(senderInfo);
        if (list.getFile() != null) {
            message.setFileInfo(list.getFile().toString());
        }
        return message;
    }

    /**
     * Friend invite row with type 0, unread and status 0, targeting this account. operadate is in
     * seconds and multiplied by 1000, so 1700000000 becomes 1700000000000.
     */
    private QDApply createApply(JsonObject object) {
        QDApply apply = new QDApply();
        apply.setId(object.get("id").getAsString());
        apply.setName(object.get("name").getAsString());
        apply.setAvatar(object.get("avatar").getAsString());
        apply.setIsRead(0);
        apply.setStatus(0);
        apply.setType(0);
        apply.setValidation(object.get("desc").getAsString());
        apply.setTargetId(QDLoginInfo.getInstance().getAccount());
        apply.setCreateTime(object.get("operadate").getAsLong() * 1000);
        return apply;
    }

    /**
     * Group join request row with type 1: the applicant's id and name, the group id as target, and
     * the group name in extData.
     */
    private QDApply createGroupApply(JsonObject object) {
        QDApply apply = new QDApply();
        apply.setId(object.get("applyid").getAsString());
        apply.setName(object.get("applyname").getAsString());
        apply.setIsRead(0);
        apply.setStatus(0);
        apply.setType(1);
        apply.setValidation(object.get("desc").getAsString());
        apply.setTargetId(object.get("id").getAsString());
        apply.setExtData(object.get("name").getAsString());
        apply.setCreateTime(object.get("operadate").getAsLong() * 1000);
        return apply;
    }

    /**
     * Fills a friend from content with fixed defaults and subscribes to that account's status
     * immediately, before any caller overrides the fields.
     */
    private QDFriend createFriend(JsonObject object) {
        QDFriend friend = new QDFriend();
        friend.setAccount(object.get("id").getAsString());
        friend.setName(object.get("name").getAsString());
        // nickname is optional, while name, avatar and py_first must be present.
        if (object.has("nickname")) {
            friend.setNickName(object.get("nickname").getAsString());
        } else {
            friend.setNickName("");
        }
        friend.setIcon(object.get("avatar").getAsString());
        friend.setNote("");
        friend.setNameSp(object.get("py_first").getAsString());
        friend.setMobile("");
        friend.setEmail("");
        friend.setIsTop(0);
        friend.setDisturbStyle(0);
        friend.setIsBlack(0);
        friend.setExtData("");
        friend.setExtData1("");
        QDClient.getInstance().subscribeStatus(friend.getAccount());
        return friend;
    }

    /**
     * Members created here always get role 0.
     */
    private QDGroupMember createMember(String account, String nickName, String groupId) {
        QDGroupMember member = new QDGroupMember();
        member.setGroupId(groupId);
        member.setName(nickName);
        member.setRole(0);
        member.setAccount(account);
        return member;
    }

    /**
     * Removes the friend row, the session and all messages for the account.
     */
    private void deleteFriend(String id) {
        QDFriendDao.getInstance().deleteFriendByAccount(id);
        QDSessionDao.getInstance().deleteSessionById(id);
        QDMessageDao.getInstance().deleteMessageByAccount(id);
    }

    /**
     * 消息提醒
     */
    private void doVibrateAndRing() {
        // Sound and vibration are switched independently by QDSDKConfig.
        if (QDSDKConfig.getInstance().isHaveSound()) {
            soundHelper.play();
        }

        if (QDSDKConfig.getInstance().isHaveVibrate()) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // A single 400 ms vibration.
            vibrator.vibrate(400);
        }
    }
}
