/*
 * Reads and writes rows of the FRIENDS table in the database that QDDbHelper holds, converting
 * between QDFriend beans and column values. Inserts replace a row that hits a constraint conflict.
 * Queries map each result row by column position through cursorToFriend, so they depend on the
 * table's column order matching the order written in insertFriends. Lookups, updates and deletes
 * select by ACCOUNT. The single instance is created on the first getInstance call.
 */
package com.eldanix.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldanix.base.bean.QDFriend;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友表 FRIENDS
 */
public class QDFriendDao {

    private static final String TABLE_NAME = "FRIENDS";

    private static QDFriendDao instance;

    public static QDFriendDao getInstance() {
        if (instance == null) {
            instance = new QDFriendDao();
        }
        return instance;
    }

    /**
     * Asks QDDbHelper for the database on each call instead of keeping a reference.
     */
    private SQLiteDatabase db() {
        return QDDbHelper.getInstance().getDb();
    }

    /**
     * Reads by index 0 to 12 because the queries request all columns (null projection); changing
     * the table layout shifts every field read here.
     */
    private QDFriend cursorToFriend(Cursor cursor) {
        QDFriend friend = new QDFriend();
        friend.setAccount(cursor.getString(0));
        friend.setName(cursor.getString(1));
        friend.setNickName(cursor.getString(2));
        friend.setIcon(cursor.getString(3));
        friend.setNote(cursor.getString(4));
        friend.setNameSp(cursor.getString(5));
        friend.setMobile(cursor.getString(6));
        friend.setEmail(cursor.getString(7));
        friend.setIsTop(cursor.getInt(8));
        friend.setDisturbStyle(cursor.getInt(9));
        friend.setIsBlack(cursor.getInt(10));
        friend.setExtData(cursor.getString(11));
        friend.setExtData1(cursor.getString(12));
        return friend;
    }

    /**
     * Each friend is a separate insert with no enclosing transaction, so an empty list writes
     * nothing.
     */
    public void insertFriends(List<QDFriend> friends) {
        for (QDFriend friend : friends) {
            ContentValues values = new ContentValues();
            values.put("ACCOUNT", friend.getAccount());
            values.put("NAME", friend.getName());
            values.put("NICK_NAME", friend.getNickName());
            values.put("ICON", friend.getIcon());
            values.put("NOTE", friend.getNote());
            values.put("NAMESP", friend.getNameSp());
            values.put("MOBILE", friend.getMobile());
            values.put("EMAIL", friend.getEmail());
            values.put("IS_TOP", friend.getIsTop());
            values.put("DISTURB_STYLE", friend.getDisturbStyle());
            values.put("IS_BLACK", friend.getIsBlack());
            values.put("EXT_DATA", friend.getExtData());
            values.put("EXT_DATA1", friend.getExtData1());
            // A constraint conflict replaces the stored row instead of failing.
            db().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public List<QDFriend> getAllFriends() {
        List<QDFriend> list = new ArrayList<>();
        try (Cursor cursor = db().query(TABLE_NAME, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                list.add(cursorToFriend(cursor));
            }
        }
        return list;
    }

    public QDFriend getFriendByAccount(String account) {
        try (Cursor cursor = db().query(TABLE_NAME, null, "ACCOUNT=?", new String[]{account}, null, null, null)) {
            // Returns the first matching row, or null when no row has the account.
            return cursor.moveToFirst() ? cursorToFriend(cursor) : null;
        }
    }

    /**
     * Only NICK_NAME and NAMESP change and other columns keep their values; if the account is
     * absent, no row changes.
     */
    public void updateFriendInfo(String account, String nickName, String nameSp) {
        ContentValues values = new ContentValues();
        values.put("NICK_NAME", nickName);
        values.put("NAMESP", nameSp);
        db().update(TABLE_NAME, values, "ACCOUNT=?", new String[]{account});
    }

    public void deleteFriendByAccount(String account) {
        db().delete(TABLE_NAME, "ACCOUNT=?", new String[]{account});
    }
}
