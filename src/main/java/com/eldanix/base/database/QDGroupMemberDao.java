/*
 * Writes group member rows (group id, account, name, role) to GROUP_MEMBERS and updates the mute
 * value of a member selected by group id plus account.
 */
package com.eldanix.base.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.eldanix.base.bean.QDGroupMember;

import java.util.List;

/**
 * 群成员表 GROUP_MEMBERS
 */
public class QDGroupMemberDao {

    private static QDGroupMemberDao instance;

    public static QDGroupMemberDao getInstance() {
        if (instance == null) {
            instance = new QDGroupMemberDao();
        }
        return instance;
    }

    /**
     * Each member is inserted on its own, replacing a row that conflicts on a constraint; an empty
     * list does nothing.
     */
    public void insertMemberList(List<QDGroupMember> members) {
        for (QDGroupMember member : members) {
            ContentValues values = new ContentValues();
            values.put("GROUP_ID", member.getGroupId());
            values.put("ACCOUNT", member.getAccount());
            values.put("NAME", member.getName());
            values.put("ROLE", member.getRole());
            QDDbHelper.getInstance().getDb().insertWithOnConflict("GROUP_MEMBERS", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Stores muteExpire as given in the isMute column of the row matching both ids; nothing
     * changes if no such row exists.
     */
    public void updateMemberMute(String groupId, String account, int muteExpire) {
        ContentValues values = new ContentValues();
        values.put("isMute", muteExpire);
        QDDbHelper.getInstance().getDb().update("GROUP_MEMBERS", values, "GROUP_ID=? AND ACCOUNT=?",
                new String[]{groupId, account});
    }
}
