/*
 * Every level method funnels into log, which builds the text once, echoes it through ZSOpenLog in
 * debug mode and then hands it to record for the database. Storing is gated apart from printing,
 * by the server's switch and by the application's existence, and a failed database write is caught
 * so it doesn't reach the caller.
 */
package com.solratec.zslog;

import android.content.ContentValues;
import android.util.Log;

import com.solratec.db.ZSSQLiteHelper;
import com.solratec.opencore.ZSApplication;
import com.solratec.util.DyeUtil;
import com.solratec.util.ZSOpenLog;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zscommon.ZSLoginConfigCache;

import java.util.UUID;

/**
 * SDK 日志: 调试模式下输出到 logcat; 每条日志写入数据库 log 表, 由 ZSLogTaskReporter 按服务器的 logLevel 批量上报.
 * The level column holds android.util.Log's priorities (DEBUG 3 < INFO 4 < WARN 5 < ERROR 6). The
 * batch_id column holds the dye id of the row's action, or the current dye id.
 */
public class ZSLog {
    private static final String TAG = "ZSLog";
    /** 日志保留时间: 7 天 */
    private static final long EXPIRE_TIME = 7 * 24 * 60 * 60 * 1000L;
    /**
     * A random 32-hex-digit id made at class load, a UUID without its dashes, used as batch_id for
     * rows whose action has no dye id; setCurrentDyeId replaces it.
     */
    private static volatile String sCurrentDyeId = UUID.randomUUID().toString().replace("-", "");

    public static void setCurrentDyeId(String dyeId) {
        sCurrentDyeId = dyeId;
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, null, msg);
    }

    public static void debug(String tag, ZSActionType actionType, String msg) {
        log(Log.DEBUG, tag, name(actionType), msg);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, null, msg);
    }

    public static void info(String tag, ZSActionType actionType, String msg) {
        log(Log.INFO, tag, name(actionType), msg);
    }

    public static void info(String tag, String action, String msg) {
        log(Log.INFO, tag, action, msg);
    }

    public static void warning(String tag, String msg) {
        log(Log.WARN, tag, null, msg);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, null, msg);
    }

    public static void error(String tag, ZSActionType actionType, String msg) {
        log(Log.ERROR, tag, name(actionType), msg);
    }

    public static void error(String tag, String action, String msg) {
        log(Log.ERROR, tag, action, msg);
    }

    /**
     * 异步删除过期日志
     */
    public static void deleteExpiredLogAsync() {
        // Runs on its own thread so the caller doesn't wait on the database; errors are only
        // printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Rows whose record_time is at or before now minus seven days are removed;
                    // e.g. a row from eight days ago goes and one from six days ago stays.
                    long expireTime = System.currentTimeMillis() - EXPIRE_TIME;
                    int count = ZSSQLiteHelper.getInstance().delete("log", "record_time <=?", new String[]{String.valueOf(expireTime)});
                    Log.i(TAG, "deleteExpiredLog count = " + count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static String name(ZSActionType actionType) {
        return actionType == null ? null : actionType.name();
    }

    private static void log(int level, String tag, String action, String msg) {
        // With an action the message gets a prefix, e.g. action initApplication and msg "ok" give
        // "[initApplication] ok"; this prefixed text is what is both printed and stored.
        String text = action == null ? msg : "[" + action + "] " + msg;
        if (ZSDataCache.getInstance().isDebugMode()) {
            switch (level) {
                case Log.DEBUG:
                    ZSOpenLog.debug(tag, text);
                    break;
                case Log.INFO:
                    ZSOpenLog.info(tag, text);
                    break;
                case Log.WARN:
                    ZSOpenLog.warning(tag, text);
                    break;
                default:
                    // ERROR and any other level print as errors.
                    ZSOpenLog.err(tag, text);
                    break;
            }
        }
        // Storing doesn't depend on debug mode, so rows are still written when printing is off.
        record(level, tag, action, text);
    }

    /**
     * Rows are kept while the server's log switch (isReport) is on. Nothing is stored before the
     * application exists, as the database lives in its files.
     */
    private static void record(int level, String tag, String action, String text) {
        if (!ZSLoginConfigCache.getIsReport() || ZSApplication.getApplication() == null) {
            return;
        }
        try {
            String dyeId = DyeUtil.getDyeId(action);
            ContentValues values = new ContentValues();
            values.put("tag", tag);
            values.put("log", text);
            values.put("level", level);
            values.put("record_time", System.currentTimeMillis());
            // When DyeUtil gives no id for the action, the row takes the current dye id.
            values.put("batch_id", dyeId == null ? sCurrentDyeId : dyeId);
            ZSSQLiteHelper.getInstance().addRecord("log", values);
        } catch (Exception e) {
            Log.e(TAG, "record log failed: " + e);
        }
    }
}
