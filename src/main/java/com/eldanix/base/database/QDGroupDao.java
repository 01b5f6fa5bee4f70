/*
 * Stores and reads groups in the GROUPS table, holding only ID, NAME and ICON, through the
 * database from QDDbHelper. Insert replaces a conflicting row, and reads and deletes select by ID.
 */
package com.eldanix.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldanix.base.bean.QDGroup;

/**
 * 群组表 GROUPS
 */
public class QDGroupDao {

    private static QDGroupDao instance;

    public static QDGroupDao getInstance() {
        if (instance == null) {
            instance = new QDGroupDao();
        }
        return instance;
    }

    public void insertGroup(QDGroup group) {
        ContentValues values = new ContentValues();
        values.put("ID", group.getId());
        values.put("NAME", group.getName());
        values.put("ICON", group.getIcon());
        QDDbHelper.getInstance().getDb().insertWithOnConflict("GROUPS", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public QDGroup getGroupById(String id) {
        // Columns are named explicitly, so getString indexes 0 to 2 follow this array and not the
        // table layout. Returns null when no group has the id.
        try (Cursor cursor = QDDbHelper.getInstance().getDb().query("GROUPS", new String[]{"ID", "NAME", "ICON"},
                "ID=?", new String[]{id}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            QDGroup group = new QDGroup();
            group.setId(cursor.getString(0));
            group.setName(cursor.getString(1));
            group.setIcon(cursor.getString(2));
            return group;
        }
    }

    public void deleteGroup(String id) {
        QDDbHelper.getInstance().getDb().delete("GROUPS", "ID=?", new String[]{id});
    }
}
