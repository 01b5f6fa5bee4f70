/*
 * Stores conversation list entries in the Sessions table, keyed by ID, converting QDSession beans
 * with sessionToValues and cursorToSession. getAllSessions returns the list already sorted for
 * display. The class also forwards group message deletion to QDMessageDao, so removing a group
 * conversation can clear its history through this DAO. The single instance is created on the first
 * getInstance call.
 */
package com.eldanix.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldanix.base.bean.QDSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话表 Sessions
 */
public class QDSessionDao {

    private static final String TABLE_NAME = "Sessions";

    private static QDSessionDao instance;

    public static QDSessionDao getInstance() {
        if (instance == null) {
            instance = new QDSessionDao();
        }
        return instance;
    }

    /**
     * Includes ID, so updateSession rewrites every column of the matched row.
     */
    private ContentValues sessionToValues(QDSession session) {
        ContentValues values = new ContentValues();
        values.put("ID", session.getId());
        values.put("NAME", session.getName());
        values.put("ICON", session.getIcon());
        values.put("POINT", session.getPoint());
        values.put("TYPE", session.getType());
        values.put("IS_TOP", session.getIsTop());
        values.put("SUBJECT", session.getSubject());
        values.put("MSG_ID", session.getMsgId());
        values.put("MSG_TYPE", session.getMsgType());
        values.put("CREATE_TIME", session.getCreateTime());
        return values;
    }

    private SQLiteDatabase db() {
        return QDDbHelper.getInstance().getDb();
    }

    /**
     * 同 id 的会话被替换
     */
    public void insertSession(QDSession session) {
        db().insertWithOnConflict(TABLE_NAME, null, sessionToValues(session), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateSession(QDSession session) {
        // Creates no row when the id is missing; insertSession is the call that adds one.
        db().update(TABLE_NAME, sessionToValues(session), "ID=?", new String[]{session.getId()});
    }

    public QDSession getSessionById(String id) {
        try (Cursor cursor = db().query(TABLE_NAME, null, "ID=?", new String[]{id}, null, null, null)) {
            // Null when no session has the id.
            return cursor.moveToFirst() ? cursorToSession(cursor) : null;
        }
    }

    /**
     * 全部会话，置顶的在前，其余按时间倒序
     */
    public List<QDSession> getAllSessions() {
        List<QDSession> list = new ArrayList<>();
        // IS_TOP DESC puts larger flag values first; for example, a pinned (1) session from
        // yesterday precedes an unpinned (0) one from today, and within each group newer
        // CREATE_TIME comes first.
        try (Cursor cursor = db().query(TABLE_NAME, null, null, null, null, null, "IS_TOP DESC, CREATE_TIME DESC")) {
            while (cursor.moveToNext()) {
                list.add(cursorToSession(cursor));
            }
        }
        return list;
    }

    /**
     * Reads by position 0 to 9 in the same order as sessionToValues, relying on the table's column
     * order because queries request all columns.
     */
    private QDSession cursorToSession(Cursor cursor) {
        QDSession session = new QDSession();
        session.setId(cursor.getString(0));
        session.setName(cursor.getString(1));
        session.setIcon(cursor.getString(2));
        session.setPoint(cursor.getInt(3));
        session.setType(cursor.getInt(4));
        session.setIsTop(cursor.getInt(5));
        session.setSubject(cursor.getString(6));
        session.setMsgId(cursor.getString(7));
        session.setMsgType(cursor.getString(8));
        session.setCreateTime(cursor.getLong(9));
        return session;
    }

    /**
     * Changes only POINT of the session with that id.
     */
    public void updateSessionPoint(String id, int point) {
        ContentValues values = new ContentValues();
        values.put("POINT", point);
        db().update(TABLE_NAME, values, "ID=?", new String[]{id});
    }

    public void deleteSessionById(String id) {
        db().delete(TABLE_NAME, "ID=?", new String[]{id});
    }

    /**
     * 删除群会话时一并删除该群的消息
     */
    public void deleteMessageByGroupId(String groupId) {
        // Removes only messages; the session row itself goes through deleteSessionById.
        QDMessageDao.getInstance().deleteMessageByGroupId(groupId);
    }
}
