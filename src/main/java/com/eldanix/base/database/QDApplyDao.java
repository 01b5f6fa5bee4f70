/*
 * Maps friend and group applications between QDApply objects and database rows, and hands every
 * read and write to the QDDbHelper singleton. Writes go through applyToValues, and cursorToApply
 * rebuilds objects from rows in the table's own column order. The status setters fix the
 * application type, 0 for friends and 1 for groups. For friends, the account comes from the
 * current login.
 */
package com.eldanix.base.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.eldanix.base.bean.QDApply;
import com.eldanix.base.model.QDLoginInfo;

import java.util.ArrayList;
import java.util.List;

public class QDApplyDao {
    static final String TABLE_NAME = "Applies";
    static final String ID = "ID";
    static final String ACCOUNT = "ACCOUNT";
    static final String NAME = "NAME";
    static final String VALIDATION = "VALIDATION";
    static final String TYPE = "TYPE";
    static final String STATUS = "STATUS";
    static final String IS_READ = "IS_READ";
    static final String TARGET_ID = "TARGET_ID";
    static final String CREATE_TIME = "CREATE_TIME";
    static final String EXT_DATA = "EXT_DATA";
    static final String AVATAR = "AVATAR";

    /**
     * Lists all columns except the autoincrement ID, in table order.
     */
    static final String[] PROJECTS = new String[]{ACCOUNT, NAME, VALIDATION,
            TYPE, STATUS, IS_READ, TARGET_ID, CREATE_TIME, EXT_DATA,AVATAR};

    private static QDApplyDao instance;

    public static QDApplyDao getInstance() {
        if (instance == null) {
            instance = new QDApplyDao();
        }
        return instance;
    }

    private ContentValues applyToValues(QDApply apply) {
        ContentValues values = new ContentValues();
        // Account ids are stored in lower case, so ids that differ only in case land on the same
        // row of the unique ACCOUNT and TARGET_ID index. A null id throws here.
        values.put(ACCOUNT, apply.getId().toLowerCase());
        values.put(NAME, apply.getName());
        values.put(VALIDATION, apply.getValidation());
        values.put(TYPE, apply.getType());
        values.put(STATUS, apply.getStatus());
        values.put(IS_READ, apply.getIsRead());
        values.put(TARGET_ID, apply.getTargetId());
        values.put(CREATE_TIME, apply.getCreateTime());
        values.put(EXT_DATA, apply.getExtData());
        values.put(AVATAR, apply.getAvatar());
        return values;
    }

    /**
     * Reads by position starting at 1, which matches a cursor whose column 0 is ID, as with all
     * columns of the Applies table in creation order.
     */
    public QDApply cursorToApply(Cursor cursor) {
        QDApply apply = new QDApply();

        apply.setId(cursor.getString(1));
        apply.setName(cursor.getString(2));
        apply.setValidation(cursor.getString(3));
        apply.setType(cursor.getInt(4));

        apply.setStatus(cursor.getInt(5));
        apply.setIsRead(cursor.getInt(6));
        apply.setTargetId(cursor.getString(7));
        apply.setCreateTime(cursor.getLong(8));
        apply.setExtData(cursor.getString(9));
        apply.setAvatar(cursor.getString(10));
        return apply;
    }

    /**
     * Converts every apply first, then passes the whole list to the helper in one call; an empty
     * list still reaches the helper.
     */
    public void insertApplyList(List<QDApply> applies) {
        List<ContentValues> valuesList = new ArrayList<ContentValues>();
        for (QDApply apply : applies) {
            valuesList.add(applyToValues(apply));
        }
        QDDbHelper.getInstance().insertApplyList(valuesList);
    }

    public void insertApply(QDApply apply) {
        QDDbHelper.getInstance().insertApply(applyToValues(apply));
    }

    public int getUnreadApplyCount() {
        return QDDbHelper.getInstance().getUnreadApplyCount();
    }

    public List<QDApply> getAllApply() {
        return QDDbHelper.getInstance().getAllApply();
    }

    public void setApplyRead() {
        QDDbHelper.getInstance().setApplyRead();
    }

    // 申请类型：0 好友，1 群组
    public void setFriendApplyStatus(String targetId, int status) {
        // The logged-in account fills the account argument, and type 0 selects friend
        // applications.
        QDDbHelper.getInstance().setApplyStatus(targetId,
                QDLoginInfo.getInstance().getAccount(), 0, status);
    }

    public void setFriendApplyStatusAndRead(String targetId, int status) {
        QDDbHelper.getInstance().setApplyStatusAndRead(targetId,
                QDLoginInfo.getInstance().getAccount(), 0, status);
    }

    public void setGroupApplyStatus(String targetId, String account, int status) {
        // Unlike the friend setters, these take the account from the caller; type 1 selects group
        // applications.
        QDDbHelper.getInstance().setApplyStatus(targetId, account, 1,
                status);
    }

    public void setGroupApplyStatusAndRead(String targetId, String account, int status) {
        QDDbHelper.getInstance().setApplyStatusAndRead(targetId,
                account, 1, status);
    }
}
