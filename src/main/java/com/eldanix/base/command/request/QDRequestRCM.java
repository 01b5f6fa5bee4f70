/*
 * Code 822 request that sends the received QDResponseNTE_MSG back, serialised whole with the
 * shared Gson.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.response.QDResponseNTE_MSG;
import com.eldanix.base.http.QDGson;

/**
 * 确认收到离线已读通知（800）
 */
public class QDRequestRCM extends QDRequest {

    public QDRequestRCM(QDResponseNTE_MSG response) {
        super((short) 822, QDGson.getGson().toJson(response));
    }
}
