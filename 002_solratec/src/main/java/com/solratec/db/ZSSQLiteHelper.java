/*
 * Opens the SDK's SQLite file and gives thin wrappers for query, insert, delete and raw SQL. The
 * single instance is built from ZSApplication.getApplication() on first use. Each wrapper asks
 * SQLiteOpenHelper for the database, which opens it and runs onCreate the first time.
 */
package com.solratec.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solratec.opencore.ZSApplication;

/**
 * SDK 本地数据库: 表 log (ZSLog 写入, ZSLogTaskReporter 读取上报) 和 pay_order_info (ZSActionMgr 的待查询订单).
 * One shared helper for the whole process; it is used from the main thread, timers and thread pools.
 */
public class ZSSQLiteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "zsopensdk.db";
    /**
     * Any higher number would call the empty onUpgrade and leave the existing tables as they are.
     */
    private static final int DB_VERSION = 1;
    private static volatile ZSSQLiteHelper sInstance;

    private ZSSQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls from different
     * threads build only one helper.
     */
    public static ZSSQLiteHelper getInstance() {
        if (sInstance == null) {
            synchronized (ZSSQLiteHelper.class) {
                if (sInstance == null) {
                    sInstance = new ZSSQLiteHelper(ZSApplication.getApplication());
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE log (id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, log TEXT, level INTEGER, record_time INTEGER, batch_id TEXT)");
        // pay_order_info has no key, so inserting the same orderId twice keeps both rows.
        db.execSQL("CREATE TABLE pay_order_info (createTime INTEGER, orderId TEXT, openId TEXT, info TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
        return query(table, columns, selection, selectionArgs, null, null);
    }

    /**
     * @param limit 最多返回的行数, 如 "30"; null 为不限
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        // groupBy and having are always null here; orderBy and limit go straight into the SQL.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
    }

    public void execSQL(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        // Returns the number of rows deleted; a null whereClause deletes every row of the table.
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    public long addRecord(String table, ContentValues values) {
        // Returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert(table, null, values);
    }
}
