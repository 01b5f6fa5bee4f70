/*
 * Lazy singleton that reads one conversation's pin and disturb settings from the CONVERSATIONS
 * table, through QDDbHelper's per-account database.
 */
package com.eldanix.base.database;

import android.database.Cursor;

import com.eldanix.base.bean.QDConversation;

/**
 * 会话设置表 CONVERSATIONS（置顶、免打扰）
 */
public class QDConversationDao {

    private static QDConversationDao instance;

    public static QDConversationDao getInstance() {
        if (instance == null) {
            instance = new QDConversationDao();
        }
        return instance;
    }

    /**
     * @param type 0 个人，1 群
     */
    public QDConversation getConversationByIdAndType(String id, int type) {
        // Columns are requested in a fixed order, so index 0 is IS_TOP and 1 is DISTURB_STYLE.
        // try-with-resources closes the cursor on every path.
        try (Cursor cursor = QDDbHelper.getInstance().getDb().query("CONVERSATIONS",
                new String[]{"IS_TOP", "DISTURB_STYLE"}, "ID=? AND TYPE=?",
                new String[]{id, String.valueOf(type)}, null, null, null)) {
            // No matching row returns null rather than defaults. With several matching rows, only
            // the first is used.
            if (!cursor.moveToFirst()) {
                return null;
            }
            QDConversation conversation = new QDConversation();
            conversation.setIsTop(cursor.getInt(0));
            conversation.setNoDisturbingStyle(cursor.getInt(1));
            return conversation;
        }
    }
}
