/*
 * Creates and migrates the local chat database schema through Android's SQLiteOpenHelper. onCreate
 * builds every table and unique index in one pass using the private SQL builders. onUpgrade only
 * adds what older schemas lack, so a fresh install and an upgraded database end with the same
 * columns. The applications table and its index take their table and column names from QDApplyDao
 * constants, which keeps the DAO and the schema in step; the other tables spell their names
 * inline.
 */
package com.eldanix.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldanix.base.util.QDLog;

/**
 * 数据库建表初始化
 */
public class QDSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = QDSQLiteOpenHelper.class.getSimpleName();

    /**
     * SQLiteOpenHelper compares this number with the version stored in the file to decide between
     * onCreate and onUpgrade. Each increase needs a matching step in onUpgrade and the matching
     * column in the create SQL.
     */
    private static final int VERSION = 3;

    /**
     * 构造函数
     *
     * @param context Context
     * @param name    数据库名字
     */
    public QDSQLiteOpenHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    /**
     * Runs only when the database has no schema yet and stamps it with the current version, so
     * onUpgrade does not run for it afterwards. The create SQL therefore already contains LEVEL
     * and AVATAR.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createFriendSql());// 好友表
        db.execSQL(createSessionSql());// 会话表
        db.execSQL(createMessageSql());// 消息表
        db.execSQL(createGroupSql());// 群组表
        db.execSQL(createAppySql());// 申请表
        // Each unique index is created right after its table, because CREATE INDEX fails on a
        // table that does not exist yet.
        db.execSQL(createApplyUniqueIndexSql());
        db.execSQL(createMemberSql());// 群成员表
        db.execSQL(createMemberUniqueIndexSql());
        db.execSQL(createSyncIdSql());// 同步识别表
        db.execSQL(createSyncIdUniqueIndexSql());
        db.execSQL(createConversationSql());// 会话设置表
        db.execSQL(createWordSql());// 本地敏感字表
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        QDLog.e(TAG, "the database old version is:" + oldVersion
                + ", and new version is: " + newVersion);
        // The steps are separate ifs rather than else-ifs, so they run cumulatively. A version 1
        // database gets LEVEL and the BadWords table and then AVATAR; a version 2 database only
        // gets AVATAR.
        if (oldVersion < 2) {
            // Builds ALTER TABLE "FRIENDS" ADD "LEVEL" INTEGER; existing rows get NULL in the new
            // column.
            String sql = "ALTER TABLE " + '"' + "FRIENDS" + '"'
                    + " ADD " + '"' + "LEVEL" + '"' + " INTEGER";
            db.execSQL(sql);

            // Uses CREATE TABLE IF NOT EXISTS, so it does nothing where the table is already
            // present.
            db.execSQL(createWordSql());
        }
        if (oldVersion < 3) {
            // Adds AVATAR with the same VARCHAR(200) type as createAppySql, so both paths produce
            // the same column.
            String sql = "ALTER TABLE " + '"' + QDApplyDao.TABLE_NAME + '"'
                    + " ADD " + '"' + QDApplyDao.AVATAR + '"' + " VARCHAR(200)";
            db.execSQL(sql);
        }
    }

    /**
     * 好友表
     */
    private String createFriendSql() {
        String sql = "";
        sql += "CREATE TABLE IF NOT EXISTS ";
        sql += "FRIENDS";
        sql += "(";
        // ACCOUNT is the primary key, so there is one row per friend account.
        sql += "ACCOUNT" + " VARCHAR(50) PRIMARY KEY,";
        sql += "NAME" + " VARCHAR(50),";
        sql += "NICK_NAME" + " VARCHAR(50),";
        sql += "ICON" + " VARCHAR(250),";
        sql += "NOTE" + " VARCHAR(250),";
        sql += "NAMESP" + " VARCHAR(20),";
        sql += "MOBILE" + " INTEGER,";
        sql += "EMAIL" + " VARCHAR(100),";
        sql += "IS_TOP" + " INTEGER,";
        sql += "DISTURB_STYLE" + " INTEGER,";
        sql += "IS_BLACK" + " INTEGER,";
        sql += "EXT_DATA" + " VARCHAR(500),";
        sql += "EXT_DATA1" + " VARCHAR(500),";
        // The last column has no trailing comma before the closing parenthesis, and the same holds
        // for every builder below.
        sql += "LEVEL" + " INTEGER";
        sql += ")";
        return sql;
    }

    /**
     * 会话表
     */
    private String createSessionSql() {
        String sql = "";
        sql += "CREATE TABLE IF NOT EXISTS ";
        sql += "Sessions";
        sql += "(";
        sql += "ID" + " VARCHAR(50) PRIMARY KEY,";// ID
        sql += "NAME" + " VARCHAR(50),";// NAME
        sql += "ICON" + " VARCHAR(250),";// ICON
        sql += "POINT" + " INTEGER,";// POINT
        sql += "TYPE" + " INTEGER,";// TYPE
        sql += "IS_TOP" + " INTEGER,";// IS_TOP
        sql += "SUBJECT" + " VARCHAR(500),";// SUBJECT
        sql += "MSG_ID" + " VARCHAR(20),";// MSG_ID
        sql += "MSG_TYPE" + " VARCHAR(20),";// MSG_TYPE
        sql += "CREATE_TIME" + " INTEGER,";// CREATE_TIME
        sql += "EXT_DATA" + " VARCHAR(500),";// EXT_DATA
        sql += "EXT_DATA1" + " VARCHAR(500)";// EXT_DATA1
        sql += ")";
        return sql;
    }

    /**
     * 消息表
     */
    private String createMessageSql() {
        String sql = "";
        sql += "CREATE TABLE IF NOT EXISTS ";
        sql += "Messages";
        sql += "(";
        sql += "CID" + " VARCHAR(50),";// CID
        sql += "CTYPE" + " INTEGER,";// CTYPE
        // MSG_ID rather than CID is the primary key, so a message id appears at most once across
        // all conversations.
        sql += "MSG_ID" + " VARCHAR(50) PRIMARY KEY,";// MSG_ID
        sql += "MSG_NUM" + " INTEGER,";// MSG_NUM
        sql += "TYPE" + " VARCHAR(10),";// TYPE
        sql += "SUBJECT" + " VARCHAR(500),";// SUBJECT
        sql += "FLAG" + " INTEGER,";// FLAG
        sql += "SENDER_ACCOUNT" + " VARCHAR(50),";// SENDER_ACCOUNT
        sql += "SENDER_NAME" + " VARCHAR(50),";// SENDER_NAME
        sql += "SENDER_INFO" + " VARCHAR(250),";// SENDER_INFO
        sql += "TEXT" + " VARCHAR(500),";// TEXT
        sql += "EXT_DATA" + " VARCHAR(500),";// EXT_DATA
        sql += "CONTENT" + " VARCHAR(500),";// CONTENT
        sql += "FILE_INFO" + " VARCHAR(500),";// FILE_INFO
        sql += "FILE_PATH" + " VARCHAR(100),";// FILE_PATH
        sql += "THUMB_PATH" + " VARCHAR(100),";// THUMB_PATH
        sql += "STATUS" + " INTEGER,";// STATUS
        sql += "FILE_STATUS" + " INTEGER,";// FILE_STATUS
        sql += "RECEIVER_ACCOUNT" + " VARCHAR(50),";// RECEIVER_ACCOUNT
        sql += "RECEIVER_NAME" + " VARCHAR(50),";// RECEIVER_NAME
        sql += "CREATE_TIME" + " INTEGER,";// CREATE_TIME
        sql += "DIRECTION" + " INTEGER,";// DIRECTION
        sql += "IS_READ" + " INTEGER,";// IS_READ
        sql += "EXT_DATA1" + " VARCHAR(500),";// EXT_DATA1
        sql += "GROUP_ID" + " VARCHAR(20)";// GROUP_ID
        sql += ")";

        return sql;
    }

    /**
     * 群组表
     */
    private String createGroupSql() {
        String sql = "";
        sql += "CREATE TABLE IF NOT EXISTS ";
        sql += "GROUPS";
        sql += "(";
        sql += "ID" + " VARCHAR(50) PRIMARY KEY,";// ID
        sql += "NAME" + " VARCHAR(100),";// NAME
        sql += "DESCRIPTION" + " VARCHAR(500),";// DESCRIPTION
        sql += "ICON" + " VARCHAR(250),";// ICON
        sql += "NAMESP" + " VARCHAR(20),";// NAMESP
        sql += "USER_LIMIT" + " INTEGER,";// USER_LIMIT
        sql += "USER_COUNT" + " INTEGER,";// USER_COUNT
        sql += "BLOCK_COUNT" + " INTEGER,";// BLOCK_COUNT
        sql += "IS_PUBLIC" + " INTEGER,";// IS_PUBLIC
        sql += "IS_REQUEST" + " INTEGER,";// IS_REQUEST
        sql += "INVITE_TYPE" + " INTEGER,";// INVITE_TYPE
        sql += "IS_NEED_CONFIRM" + " INTEGER,";// IS_NEED_CONFIRM
        sql += "STATUS" + " INTEGER,";// STATUS
        sql += "OWNER" + " VARCHAR(50),";// OWNER
        sql += "CREATE_TIME" + " INTEGER,";// CREATE_TIME
        sql += "USER_VER" + " VARCHAR(50),";// USER_VER
        sql += "GROUP_VER" + " VARCHAR(50),";// GROUP_VER
        sql += "IS_MUTE" + " INTEGER,";// IS_MUTE
        sql += "EXT_DATA" + " VARCHAR(250),";// EXT_DATA
        sql += "EXT_DATA1" + " VARCHAR(250),";// EXT_DATA1
        sql += "IS_TOP" + " INTEGER,";// IS_TOP
        sql += "DISTURB_STYLE" + " INTEGER";// DISTURB_STYLE
        sql += ")";
        return sql;
    }

    /**
     * 申请表
     */
    private String createAppySql() {
        String sql = "";
        sql += "CREATE TABLE IF NOT EXISTS ";
        sql += QDApplyDao.TABLE_NAME;
        sql += "(";
        // ID comes first, so it is column 0 of a full-table cursor, the column that cursorToApply
        // skips.
        sql += QDApplyDao.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";// ID
        sql += QDApplyDao.ACCOUNT + " VARCHAR(50),";// ACCOUNT
        sql += QDApplyDao.NAME + " VARCHAR(100),";// NAME
        sql += QDApplyDao.VALIDATION + " VARCHAR(250),";// VALIDATION
        sql += QDApplyDao.TYPE + " INTEGER,";// TYPE
        sql += QDApplyDao.STATUS + " INTEGER,";// STATUS
        sql += QDApplyDao.IS_READ + " INTEGER,";// IS_READ
        sql += QDApplyDao.TARGET_ID + " VARCHAR(50),";// TARGET_ID
        sql += QDApplyDao.CREATE_TIME + " INTEGER,";// CREATE_TIME
        sql += QDApplyDao.EXT_DATA + " VARCHAR(250),";// EXT_DATA
        // The version 3 step in onUpgrade also adds this column to older databases.
        sql += QDApplyDao.AVATAR + " VARCHAR(200)";// AVATAR
        sql += ")";
        return sql;
    }

    /**
     * 申请表唯一索引
     */
    private String createApplyUniqueIndexSql() {
        String sql = "";
        // Produces the index INDEX_ACCOUNT_TARGET_ID. It allows only one application per account
        // and target pair, so a second insert for the same pair breaks the constraint unless the
        // insert chooses a conflict action such as replace.
        sql += "CREATE UNIQUE INDEX IF NOT EXISTS INDEX_" + QDApplyDao.ACCOUNT
                + "_" + QDApplyDao.TARGET_ID + " ON " + QDApplyDao.TABLE_NAME
                + "(" + QDApplyDao.ACCOUNT + " ASC," + QDApplyDao.TARGET_ID
                + " ASC)";
        return sql;
    }

    /**
     * 群成员表
     */
    private String createMemberSql() {
        String sql = "";
        sql += "CREATE TABLE IF NOT EXISTS ";
        sql += "GROUP_MEMBERS";
        sql += "(";
        // An autoincrement surrogate key; a membership is identified by the ACCOUNT and GROUP_ID
        // pair, which the index below enforces.
        sql += "ID" + " INTEGER PRIMARY KEY AUTOINCREMENT, ";// ID
        sql += "ACCOUNT" + " VARCHAR(50), ";// ACCOUNT
        sql += "GROUP_ID" + " VARCHAR(50), ";// GROUP_ID
        sql += "NAME" + " VARCHAR(50), ";// NAME
        sql += "NAMESP" + " VARCHAR(50), ";// NAMESP
        sql += "NICK_NAME" + " VARCHAR(50), ";// NICK_NAME
        sql += "ICON" + " VARCHAR(200), ";// ICON
        sql += "ROLE" + " INTEGER, ";// ROLE
        sql += "isMute" + " INTEGER, ";// isMute
        sql += "EXT_DATA" + " VARCHAR(250)";// EXT_DATA
        sql += ")";
        return sql;
    }

    /**
     * 群成员表唯一索引
     */
    private String createMemberUniqueIndexSql() {
        String sql = "";
        // Named INDEX_ACCOUNT_GROUP_ID. SQLite index names share one namespace per database, so
        // this name must differ from the applications index INDEX_ACCOUNT_TARGET_ID even though
        // both start with ACCOUNT.
        sql += "CREATE UNIQUE INDEX IF NOT EXISTS INDEX_" + "ACCOUNT"
                + "_" + "GROUP_ID" + " ON " + "GROUP_MEMBERS"
                + "(" + "ACCOUNT" + " ASC," + "GROUP_ID"
                + " ASC)";
        return sql;
    }

    /**
     * 群同步标识表
     */
    private String createSyncIdSql() {
        String sql = "";
        sql += "CREATE TABLE IF NOT EXISTS ";
        sql += "SYNCID";
        sql += "(";
        sql += "ID" + " INTEGER PRIMARY KEY AUTOINCREMENT, ";// ID
        sql += "GROUP_ID" + " VARCHAR(50), ";// GROUP_ID
        sql += "SYNCID" + " VARCHAR(50), ";// SYNCID
        sql += "TYPE" + " INTEGER ";// TYPE
        sql += ")";
        return sql;
    }

    /**
     * 群同步标识表唯一索引
     */
    private String createSyncIdUniqueIndexSql() {
        String sql = "";
        // Allows only one SYNCID row per GROUP_ID and TYPE pair.
        sql += "CREATE UNIQUE INDEX IF NOT EXISTS INDEX_" + "GROUP_ID"
                + "_" + "TYPE" + " ON " + "SYNCID"
                + "(" + "GROUP_ID" + " ASC," + "TYPE"
                + " ASC)";
        return sql;
    }

    /**
     * 会话设置表
     */
    private String createConversationSql() {
        String sql = "";
        sql += "CREATE TABLE IF NOT EXISTS ";
        sql += "CONVERSATIONS";
        sql += "(";
        // Keyed by ID only, so TYPE does not separate two conversations that share an ID.
        sql += "ID" + " VARCHAR(50) PRIMARY KEY, ";// ID
        sql += "TYPE" + " INTEGER, ";// TYPE
        sql += "IS_TOP" + " INTEGER, ";// IS_TOP
        sql += "DISTURB_STYLE" + " INTEGER ";// DISTURB_STYLE
        sql += ")";
        return sql;
    }

    /**
     * 敏感字表
     */
    private String createWordSql() {
        // Shared by onCreate and the version 2 upgrade step, so both produce the same BadWords
        // table.
        String sql = "";
        sql += "CREATE TABLE IF NOT EXISTS ";
        sql += "BadWords";
        sql += "(";
        sql += "ID" + " INTEGER PRIMARY KEY AUTOINCREMENT, ";// ID
        // Unlike the other tables, TYPE here is stored as text.
        sql += "TYPE" + " VARCHAR(200),";// TYPE
        sql += "WORD" + " VARCHAR(200),";// WORD
        sql += "LEVEL" + " INTEGER";// LEVEL
        sql += ")";
        return sql;
    }

}
