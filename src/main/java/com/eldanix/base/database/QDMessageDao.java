/*
 * Persists chat messages in the Messages table and answers the queries a conversation needs:
 * history, unread counts, and read or delivery status. messageToValues and cursorToMessage convert
 * a QDMessage to and from columns, and the cursor side reads by position, so it relies on the
 * table's column order. One-to-one messages are told apart from group ones by the PERSON clause,
 * which per-account selections append. Group selections match GROUP_ID directly. MSG_NUM
 * comparisons let a single update mark every message up to a number as read or acknowledged.
 */
package com.eldanix.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.eldanix.base.bean.QDMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息表 Messages
 */
public class QDMessageDao {

    /**
     * Table name shared by every query and update here.
     */
    private static final String TABLE_NAME = "Messages";

    /**
     * 个人消息：没有群 id
     */
    private static final String PERSON = " AND (GROUP_ID IS NULL OR GROUP_ID='')";

    private static QDMessageDao instance;

    public static QDMessageDao getInstance() {
        if (instance == null) {
            instance = new QDMessageDao();
        }
        return instance;
    }

    /**
     * Writes all 25 columns including MSG_ID, so updateMessage overwrites every field of the
     * stored row with the bean's values, including null fields.
     */
    private ContentValues messageToValues(QDMessage msg) {
        ContentValues values = new ContentValues();
        values.put("CID", msg.getCid());
        values.put("CTYPE", msg.getCtype());
        values.put("MSG_ID", msg.getMsgId());
        values.put("MSG_NUM", msg.getMsgNum());
        values.put("TYPE", msg.getType());
        values.put("SUBJECT", msg.getSubject());
        values.put("FLAG", msg.getFlag());
        values.put("SENDER_ACCOUNT", msg.getSenderAccount());
        values.put("SENDER_NAME", msg.getSenderName());
        values.put("SENDER_INFO", msg.getSenderInfo());
        values.put("TEXT", msg.getText());
        values.put("EXT_DATA", msg.getExtData());
        values.put("CONTENT", msg.getContent());
        values.put("FILE_INFO", msg.getFileInfo());
        values.put("FILE_PATH", msg.getFilePath());
        values.put("THUMB_PATH", msg.getThumbPath());
        values.put("STATUS", msg.getStatus());
        values.put("FILE_STATUS", msg.getFileStatus());
        values.put("RECEIVER_ACCOUNT", msg.getReceiverAccount());
        values.put("RECEIVER_NAME", msg.getReceiverName());
        values.put("CREATE_TIME", msg.getCreateTime());
        values.put("DIRECTION", msg.getDirection());
        values.put("IS_READ", msg.getIsRead());
        values.put("EXT_DATA1", msg.getExtData1());
        values.put("GROUP_ID", msg.getGroupId());
        return values;
    }

    /**
     * 按建表的列顺序读取
     */
    private QDMessage cursorToMessage(Cursor cursor) {
        // Indexes 0 to 24 mirror the put order in messageToValues; adding a column means changing
        // both methods and the table together.
        QDMessage msg = new QDMessage();
        msg.setCid(cursor.getString(0));
        msg.setCtype(cursor.getInt(1));
        msg.setMsgId(cursor.getString(2));
        msg.setMsgNum(cursor.getInt(3));
        msg.setType(cursor.getString(4));
        msg.setSubject(cursor.getString(5));
        msg.setFlag(cursor.getInt(6));
        msg.setSenderAccount(cursor.getString(7));
        msg.setSenderName(cursor.getString(8));
        msg.setSenderInfo(cursor.getString(9));
        msg.setText(cursor.getString(10));
        msg.setExtData(cursor.getString(11));
        msg.setContent(cursor.getString(12));
        msg.setFileInfo(cursor.getString(13));
        msg.setFilePath(cursor.getString(14));
        msg.setThumbPath(cursor.getString(15));
        msg.setStatus(cursor.getInt(16));
        msg.setFileStatus(cursor.getInt(17));
        msg.setReceiverAccount(cursor.getString(18));
        msg.setReceiverName(cursor.getString(19));
        msg.setCreateTime(cursor.getLong(20));
        msg.setDirection(cursor.getInt(21));
        msg.setIsRead(cursor.getInt(22));
        msg.setExtData1(cursor.getString(23));
        msg.setGroupId(cursor.getString(24));
        return msg;
    }

    private SQLiteDatabase db() {
        return QDDbHelper.getInstance().getDb();
    }

    public void insertMessage(QDMessage msg) {
        // A constraint conflict replaces the old row instead of failing.
        db().insertWithOnConflict(TABLE_NAME, null, messageToValues(msg), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Each message is inserted separately, with no transaction grouping them.
     */
    public void insertMessageList(List<QDMessage> list) {
        for (QDMessage msg : list) {
            insertMessage(msg);
        }
    }

    public void updateMessage(QDMessage msg) {
        // Matches by MSG_ID; unlike insertMessage, nothing is written when no stored row has that
        // id.
        db().update(TABLE_NAME, messageToValues(msg), "MSG_ID=?", new String[]{msg.getMsgId()});
    }

    public QDMessage getMessageByMsgId(String msgId) {
        try (Cursor cursor = db().query(TABLE_NAME, null, "MSG_ID=?", new String[]{msgId}, null, null, null)) {
            // Null when no message has the id.
            return cursor.moveToFirst() ? cursorToMessage(cursor) : null;
        }
    }

    /**
     * 和某人的个人消息，按时间排序
     */
    public List<QDMessage> getMessagesByAccount(String account) {
        List<QDMessage> list = new ArrayList<>();
        // Matches messages the account sent or received, excluding group messages, and orders by
        // CREATE_TIME ascending so the oldest comes first; both placeholders take the same
        // account.
        try (Cursor cursor = db().query(TABLE_NAME, null, "(SENDER_ACCOUNT=? OR RECEIVER_ACCOUNT=?)" + PERSON,
                new String[]{account, account}, null, null, "CREATE_TIME")) {
            while (cursor.moveToNext()) {
                list.add(cursorToMessage(cursor));
            }
        }
        return list;
    }

    /**
     * 撤回的消息保留，类型改为 cancel
     */
    public void changeMessageRevoke(String msgId) {
        // Only TYPE changes, so content and status stay stored.
        ContentValues values = new ContentValues();
        values.put("TYPE", "cancel");
        db().update(TABLE_NAME, values, "MSG_ID=?", new String[]{msgId});
    }

    public void deleteMessageByMsgId(String msgId) {
        db().delete(TABLE_NAME, "MSG_ID=?", new String[]{msgId});
    }

    public void deleteMessageByAccount(String account) {
        // Removes both directions of the one-to-one conversation but leaves group messages
        // involving the same account.
        db().delete(TABLE_NAME, "(SENDER_ACCOUNT=? OR RECEIVER_ACCOUNT=?)" + PERSON, new String[]{account, account});
    }

    public void deleteMessageByGroupId(String groupId) {
        db().delete(TABLE_NAME, "GROUP_ID=?", new String[]{groupId});
    }

    public int getUnreadCountByAccount(String account) {
        // Counts unread personal messages whose sender is the account.
        return count("IS_READ=0 AND SENDER_ACCOUNT=?" + PERSON, account);
    }

    /**
     * 应用消息（ctype 3）的未读数，appCode 为发送方
     */
    public int getUnreadCountByAppCode(String appCode) {
        // There is no PERSON clause here, so a ctype 3 message counts whatever its GROUP_ID.
        return count("IS_READ=0 AND CTYPE=3 AND SENDER_ACCOUNT=?", appCode);
    }

    public int getUnreadCountByGroupId(String groupId) {
        return count("IS_READ=0 AND GROUP_ID=?", groupId);
    }

    /**
     * DatabaseUtils.queryNumEntries runs a count and its long result is cast to int; each caller
     * supplies exactly one argument for one placeholder.
     */
    private int count(String selection, String arg) {
        return (int) DatabaseUtils.queryNumEntries(db(), TABLE_NAME, selection, new String[]{arg});
    }

    public void setMessageReadByAccount(String account) {
        ContentValues values = new ContentValues();
        values.put("IS_READ", 1);
        // Marks every personal message from the account as read regardless of MSG_NUM.
        db().update(TABLE_NAME, values, "SENDER_ACCOUNT=?" + PERSON, new String[]{account});
    }

    /**
     * 收到的 account 的消息，编号不大于 msgNum 的已读
     */
    public void setMessageReadLessNum(String account, int msgNum) {
        ContentValues values = new ContentValues();
        values.put("IS_READ", 1);
        // msgNum is bound as text through String.valueOf, so 5 becomes "5"; with msgNum 5, a
        // message numbered 5 from the account is included.
        db().update(TABLE_NAME, values, "SENDER_ACCOUNT=? AND MSG_NUM<=?" + PERSON,
                new String[]{account, String.valueOf(msgNum)});
    }

    public void setGMessageReadLessNum(String groupId, int msgNum) {
        ContentValues values = new ContentValues();
        values.put("IS_READ", 1);
        // The same threshold update for a group's messages, selected by GROUP_ID alone without a
        // sender condition.
        db().update(TABLE_NAME, values, "GROUP_ID=? AND MSG_NUM<=?", new String[]{groupId, String.valueOf(msgNum)});
    }

    /**
     * 发给 account 的消息，对方已读到 msgNum：已发送（1）改为已读（3）
     */
    public void setMessageSendAckLessNum(String account, int msgNum) {
        ContentValues values = new ContentValues();
        // Only rows still at status 1 change, so messages in any other status keep it.
        values.put("STATUS", 3);
        db().update(TABLE_NAME, values, "RECEIVER_ACCOUNT=? AND STATUS=1 AND MSG_NUM<=?" + PERSON,
                new String[]{account, String.valueOf(msgNum)});
    }
}
