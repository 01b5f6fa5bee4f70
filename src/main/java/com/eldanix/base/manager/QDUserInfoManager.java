/*
 * Tracks the online status of accounts. subscribe sends command 700 with an ids array, and the
 * server answers 700 with a list and pushes 701 on each change. process stores each id and status
 * in a map and notifies QDUserInfoCallBackManager. getStatus reads that map, and reset empties it.
 */
package com.eldanix.base.manager;

import android.content.Context;

import com.eldanix.base.callback.QDUserInfoCallBackManager;
import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.http.QDGson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户在线状态：订阅（700）、状态变化推送（701）、取消订阅（702）
 */
public class QDUserInfoManager extends QDBaseManager {

    /**
     * Maps each account to its last reported status; an account absent here reads as 0.
     */
    private Map<String, Integer> statusMap = new ConcurrentHashMap<>();

    public QDUserInfoManager(Context context) {
        super(null, context);
    }

    public void subscribe(List<String> accounts) {
        JsonObject object = new JsonObject();
        object.add("ids", QDGson.getGson().toJsonTree(accounts));
        sendRequest(new QDRequest((short) 700, object.toString()));
    }

    public void cancelSubscribe(String account) {
        // Removed locally before the request, so getStatus returns 0 at once, whatever the server
        // replies.
        statusMap.remove(account);
        JsonObject object = new JsonObject();
        object.add("ids", QDGson.getGson().toJsonTree(new String[]{account}));
        sendRequest(new QDRequest((short) 702, object.toString()));
    }

    /**
     * @return 1 在线，0 离线或未知
     */
    public int getStatus(String account) {
        Integer status = statusMap.get(account);
        return status == null ? 0 : status;
    }

    @Override
    public boolean process(QDBaseCommand command) {
        // Returns true for codes 700 to 702 and false for everything else.
        if (!(command instanceof QDResponse)) {
            return false;
        }
        QDResponse response = (QDResponse) command;
        switch (response.getCmdCode()) {
            case 700:
                // A failed 700 reply is still consumed but changes nothing.
                if (response.isCollect()) {
                    JsonObject object = QDGson.getGson().fromJson(response.getContent(), JsonObject.class);
                    for (JsonElement element : object.getAsJsonArray("list")) {
                        update(element.getAsJsonObject());
                    }
                }
                return true;
            case 701:
                update(QDGson.getGson().fromJson(response.getContent(), JsonObject.class));
                return true;
            case 702:
                // Acknowledges cancelSubscribe; the entry was already removed locally.
                return true;
            default:
                return false;
        }
    }

    private void update(JsonObject object) {
        // Each object needs id and status; a missing key makes get return null, and the call then
        // throws.
        String account = object.get("id").getAsString();
        int status = object.get("status").getAsInt();
        statusMap.put(account, status);
        QDUserInfoCallBackManager.getInstance().onUserStatusChange(account, status);
    }

    @Override
    public void reset() {
        statusMap.clear();
    }
}
