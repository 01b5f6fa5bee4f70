/*
 * The list stays a raw JsonArray, so its entries need no fixed shape here.
 */
package com.eldanix.base.command.response;

import com.google.gson.JsonArray;

/**
 * 离线期间个人消息的已读通知（800），原样确认
 */
public class QDResponseNTE_MSG {
    private JsonArray list;

    public JsonArray getList() {
        return list;
    }
}
