/*
 * Builds a search entry from a message, naming its conversation: the other person for a one-to-one
 * message, or the group looked up by id for a group message.
 */
package com.brivitor.nongfu.eldanix.util;

import android.text.TextUtils;

import com.eldanix.base.bean.QDGroup;
import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.database.QDGroupDao;
import com.eldanix.base.model.QDLoginInfo;
import com.brivitor.nongfu.eldanix.bean.QDSearch;

public class QDSearchUtil {
    public static QDSearch messageToSearch(QDMessage msg, int type) {
        QDSearch search = new QDSearch();
        search.setType(type);
        search.setDesc(msg.getText());
        // The extra field is read as a count; a count of exactly 1 leaves the entry's count unset,
        // and non-numeric text throws NumberFormatException.
        if(!TextUtils.isEmpty(msg.getExtData1())){
            int count = Integer.valueOf(msg.getExtData1());
            if(count!=1){
                search.setCount(count);
            }
        }
        if (TextUtils.isEmpty(msg.getGroupId())) {
            // Compared ignoring case; when the logged-in user sent the message, the entry names
            // the receiver instead.
            if (msg.getSenderAccount().equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                search.setId(msg.getReceiverAccount());
                search.setName(msg.getReceiverName());
            } else {
                search.setId(msg.getSenderAccount());
                search.setName(msg.getSenderName());
            }
        } else {
            QDGroup group = QDGroupDao.getInstance().getGroupById(msg.getGroupId());
            // Returns null when the group is not in the local store, so callers must handle a null
            // entry.
            if (group == null) {
                return null;
            }
            search.setId(group.getId());
            search.setName(group.getName());
        }
        return search;
    }
}
