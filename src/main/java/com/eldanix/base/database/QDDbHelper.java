/*
 * Lazy singleton wrapping SQLite access for apply records, messages, group members, groups and bad
 * words. Every method goes through getDb. getDb derives the database file from the current login
 * account and swaps the open helper when that account changes, so each call hits the current
 * user's database. The multi-row methods loop over single statements.
 */
package com.eldanix.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDApply;
import com.eldanix.base.command.response.QDResponseGMSG;
import com.eldanix.base.command.response.QDResponseMSG;
import com.eldanix.base.model.QDLoginInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库访问；每个账号一个数据库，随 QDLoginInfo 的账号切换
 */
public class QDDbHelper {

    private static QDDbHelper instance;

    /**
     * Open helper for the account currently in use. getDb closes and replaces it whenever it sees
     * a different database name.
     */
    private QDSQLiteOpenHelper helper;

    public static QDDbHelper getInstance() {
        if (instance == null) {
            instance = new QDDbHelper();
        }
        return instance;
    }

    /**
     * Synchronized so that two threads cannot both close and recreate the helper during an account
     * switch. Account "User01" gives "qd_user01.db". A null account gives "qd_null.db", because
     * String.valueOf turns null into "null".
     */
    synchronized SQLiteDatabase getDb() {
        String name = "qd_" + String.valueOf(QDLoginInfo.getInstance().getAccount()).toLowerCase() + ".db";
        if (helper == null || !name.equals(helper.getDatabaseName())) {
            if (helper != null) {
                helper.close();
            }
            helper = new QDSQLiteOpenHelper(QDClient.getInstance().getContext(), name);
        }
        return helper.getWritableDatabase();
    }

    public void insertApply(ContentValues values) {
        // If the new row conflicts on a unique or primary key, the old row is replaced instead of
        // the insert failing.
        getDb().insertWithOnConflict(QDApplyDao.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insertApplyList(List<ContentValues> valuesList) {
        for (ContentValues values : valuesList) {
            insertApply(values);
        }
    }

    public int getUnreadApplyCount() {
        // Counts rows with IS_READ 0. queryNumEntries returns a long, which is cast to int.
        return (int) DatabaseUtils.queryNumEntries(getDb(), QDApplyDao.TABLE_NAME, QDApplyDao.IS_READ + "=0");
    }

    public List<QDApply> getAllApply() {
        List<QDApply> list = new ArrayList<>();
        // Newest first by creation time. Each row is converted by QDApplyDao.cursorToApply, and
        // the cursor is closed afterwards.
        try (Cursor cursor = getDb().query(QDApplyDao.TABLE_NAME, null, null, null, null, null,
                QDApplyDao.CREATE_TIME + " DESC")) {
            while (cursor.moveToNext()) {
                list.add(QDApplyDao.getInstance().cursorToApply(cursor));
            }
        }
        return list;
    }

    public void setApplyRead() {
        ContentValues values = new ContentValues();
        values.put(QDApplyDao.IS_READ, 1);
        // A null where clause marks every apply row as read.
        getDb().update(QDApplyDao.TABLE_NAME, values, null, null);
    }

    public void setApplyStatus(String targetId, String account, int type, int status) {
        ContentValues values = new ContentValues();
        values.put(QDApplyDao.STATUS, status);
        updateApply(values, targetId, account, type);
    }

    public void setApplyStatusAndRead(String targetId, String account, int type, int status) {
        ContentValues values = new ContentValues();
        values.put(QDApplyDao.STATUS, status);
        values.put(QDApplyDao.IS_READ, 1);
        updateApply(values, targetId, account, type);
    }

    private void updateApply(ContentValues values, String targetId, String account, int type) {
        // The account is lower-cased before matching and the target id is not; type is matched as
        // its decimal string. A null account throws NullPointerException.
        getDb().update(QDApplyDao.TABLE_NAME, values, QDApplyDao.TARGET_ID + "=? AND "
                        + QDApplyDao.ACCOUNT + "=? AND " + QDApplyDao.TYPE + "=?",
                new String[]{targetId, account.toLowerCase(), String.valueOf(type)});
    }

    public void updateMessage(QDResponseMSG res) {
        ContentValues values = new ContentValues();
        values.put("CID", res.getCid());
        values.put("MSG_NUM", res.getMsgNum());
        // CREATE_TIME takes the reply's send date here, while the group version uses its create
        // date.
        values.put("CREATE_TIME", res.getSendDate());
        values.put("STATUS", 1);
        getDb().update("Messages", values, "MSG_ID=?", new String[]{res.getMsgId()});
    }

    public void updateMessage(QDResponseGMSG res) {
        ContentValues values = new ContentValues();
        values.put("MSG_NUM", res.getMsgNum());
        values.put("CREATE_TIME", res.getCreateDate());
        values.put("STATUS", 1);
        getDb().update("Messages", values, "MSG_ID=?", new String[]{res.getMsgId()});
    }

    public void updateMessageStatus(String msgId, int status) {
        ContentValues values = new ContentValues();
        values.put("STATUS", status);
        getDb().update("Messages", values, "MSG_ID=?", new String[]{msgId});
    }

    /**
     * @param groupAndAccounts 第 0 个为群 id，其后为账号
     */
    public void deleteGroupMembers(String[] groupAndAccounts) {
        // Starts at 1 because slot 0 holds the group id. {"g1","a","b"} issues two deletes, and a
        // one-element array deletes nothing.
        for (int i = 1; i < groupAndAccounts.length; i++) {
            getDb().delete("GROUP_MEMBERS", "GROUP_ID=? AND ACCOUNT=?",
                    new String[]{groupAndAccounts[0], groupAndAccounts[i]});
        }
    }

    /**
     * 原群主（角色 2）变为普通成员
     */
    public void changeOwnerToMember(String groupId) {
        ContentValues values = new ContentValues();
        values.put("ROLE", 0);
        // Matches by role alone, so every role-2 row in the group is set to role 0.
        getDb().update("GROUP_MEMBERS", values, "GROUP_ID=? AND ROLE=2", new String[]{groupId});
    }

    public void updateMemberRole(String groupId, String account, int role) {
        ContentValues values = new ContentValues();
        values.put("ROLE", role);
        // The account is matched exactly as given, unlike updateApply, which lower-cases it.
        getDb().update("GROUP_MEMBERS", values, "GROUP_ID=? AND ACCOUNT=?", new String[]{groupId, account});
    }

    public void updateGroupMute(String groupId, int muteExpire) {
        ContentValues values = new ContentValues();
        // The expiry value is written into IS_MUTE unchanged.
        values.put("IS_MUTE", muteExpire);
        getDb().update("GROUPS", values, "ID=?", new String[]{groupId});
    }

    /**
     * @param accountsAndGroup 最后一个为群 id，之前为账号
     */
    public void updateMemberMute(String[] accountsAndGroup, int muteExpire) {
        // Needs at least one element; an empty array throws ArrayIndexOutOfBoundsException.
        // {"a","b","g1"} updates a and b in group g1 through QDGroupMemberDao.
        String groupId = accountsAndGroup[accountsAndGroup.length - 1];
        for (int i = 0; i < accountsAndGroup.length - 1; i++) {
            QDGroupMemberDao.getInstance().updateMemberMute(groupId, accountsAndGroup[i], muteExpire);
        }
    }

    public void updateMemberNickName(String groupId, String account, String nickName) {
        ContentValues values = new ContentValues();
        values.put("NICK_NAME", nickName);
        getDb().update("GROUP_MEMBERS", values, "GROUP_ID=? AND ACCOUNT=?", new String[]{groupId, account});
    }

    /**
     * 用服务端的禁词 [{type, word, level}] 替换本地敏感字表
     */
    public void saveBadWords(JsonArray words) {
        SQLiteDatabase db = getDb();
        // Clears the whole table first, so afterwards it holds only the words passed in; an empty
        // array leaves it empty.
        db.delete("BadWords", null, null);
        for (JsonElement element : words) {
            JsonObject word = element.getAsJsonObject();
            ContentValues values = new ContentValues();
            // A missing type, word or level key makes get return null, and this line throws
            // NullPointerException. By then the delete and any earlier inserts have already run.
            values.put("TYPE", word.get("type").getAsString());
            values.put("WORD", word.get("word").getAsString());
            values.put("LEVEL", word.get("level").getAsInt());
            db.insert("BadWords", null, values);
        }
    }
}
