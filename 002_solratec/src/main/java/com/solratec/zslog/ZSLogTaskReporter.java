/*
 * Uploads stored log rows to the platform in the background. schedule starts one Timer that calls
 * readLogAndReport at once and then every period. That method reads up to 30 rows from the local
 * log table whose level is at least ZSLoginConfigCache's log level and sends them as one batch
 * through ZSLogReportManager. On success it deletes the sent rows and reads the next batch. The
 * singleton owns the timer, so one upload loop runs until cancel clears it.
 */
package com.solratec.zslog;

import android.database.Cursor;
import android.util.Log;

import com.solratec.db.ZSSQLiteHelper;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.model.ZSReportLogBatchItemDto;
import com.solratec.zscommon.ZSLogReportManager;
import com.solratec.zscommon.ZSLoginConfigCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description 游戏平台日志上报管理
 */
public class ZSLogTaskReporter {

    /** 单例实例*/
    private volatile static ZSLogTaskReporter singleton;
    /** 定时器*/
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * 单例
     *
     * @return
     */
    public static ZSLogTaskReporter getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (singleton == null) {
            synchronized (ZSLogTaskReporter.class) {
                if (singleton == null) {
                    singleton = new ZSLogTaskReporter();
                }
            }
        }
        return singleton;
    }

    /**
     * 定时上报
     *
     * @param period 上报间隔(毫秒)
     */
    public void schedule(long period, final ZSActionType actionType) {

        // While a timer exists, later calls only log, so a new period or action type is ignored
        // until cancel.
        if (mTimer != null) {
            Log.i("ZSLogTaskReporter","平台日志上报任务已开启");
        } else {

            Log.i("ZSLogTaskReporter","平台日志上报任务开启");
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {

                    Log.i("ZSLogTaskReporter","定时读取平台日志上报...");
                    try {
                        readLogAndReport(actionType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // A delay of 0 runs the first upload right away, then every period ms on the Timer's
            // own thread. Exceptions are caught inside run because an uncaught one would end that
            // thread and stop all later uploads.
            mTimer.schedule(mTimerTask, 0, period);
        }
    }

    /**
     * 取消定时任务
     */
    public void cancel() {
        Log.i("ZSLogTaskReporter", "平台日志上报定时任务取消");
        // After cancel, a later schedule call can start a fresh timer; Timer.cancel lets a task
        // that is already running finish.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerTask = null;
        }
    }

    /**
     * 获取数据库查询数据指定字段的下标
     *
     * @param cursor
     * @param columnName
     * @return
     */
    private int getColumnIndex(Cursor cursor, String columnName) {
        return cursor.getColumnIndex(columnName);
    }

    /**
     * 数据库日志数据上报
     */
    private void readLogAndReport(final ZSActionType actionType) {

        // The level filter uses the log level current at each run, so a new value from parse
        // applies from the next batch; the limit caps one batch at 30 rows.
        String selection = "level>=?";
        String limit = "30";
        Cursor cursor = ZSSQLiteHelper.getInstance().query("log", null,
                selection, new String[]{String.valueOf(ZSLoginConfigCache.getLogLevel())}, null, limit);
        List<Integer> idList = new ArrayList<>();
        List<ZSReportLogBatchItemDto> logList = new ArrayList<>();
        String batchId;
        while (cursor.moveToNext()) {

            batchId = cursor.getString(getColumnIndex(cursor, "batch_id"));
            // Rows with no batch id are neither sent nor listed for deletion, so they stay in the
            // table.
            if (batchId == null || batchId.equals("")) {
                continue;
            }

            int id = cursor.getInt(getColumnIndex(cursor, "id"));
            String tag = cursor.getString(getColumnIndex(cursor, "tag"));
            String log = cursor.getString(getColumnIndex(cursor, "log"));
            int level = cursor.getInt(getColumnIndex(cursor, "level"));
            long recordTime = cursor.getLong(getColumnIndex(cursor, "record_time"));
            String batch_id = cursor.getString(getColumnIndex(cursor, "batch_id"));
            ZSReportLogBatchItemDto logReportDto = new ZSReportLogBatchItemDto(level, log, recordTime, tag, batch_id);
            logList.add(logReportDto);
            idList.add(id);
        }

        cursor.close();

        // An empty batch ends the chain: no request is made, and the next timer tick tries again.
        if (logList.size() > 0) {

            IZSOpenListenter callback = new IZSOpenListenter() {
                @Override
                public void onSuccess(String result) {

                    Log.i("ZSLogTaskReporter",result);

                    //上报成功
                    String ids = "";
                    try {
                        // Joins the ids with commas and trims the trailing one, so ids 4, 7 and 9
                        // give "4,7,9". idList is never empty here because it grows together with
                        // logList.
                        for (int i = 0; i < idList.size(); i++) {
                            ids = ids + String.valueOf(idList.get(i)) + ",";
                        }
                        ids = ids.substring(0, ids.length() - 1);

                        //删除数据库日志记录
                        String sql = "delete from log where id in(" + ids + ");";
                        ZSSQLiteHelper.getInstance().execSQL(sql);

                        //查询确认删除
                        Cursor cursor = ZSSQLiteHelper.getInstance().query("log", null, "id in(" + ids + ")", null);
                        int count = cursor.getCount();
                        cursor.close();

                        // Stopping when rows remain keeps the loop from resending the same batch
                        // again and again.
                        if (count > 0) {
                            Log.i("ZSLogTaskReporter","delete batch log in db failed,stop to read and report");
                        } else {
                            //继续读取并上报
                            readLogAndReport(actionType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    // Failed rows stay in the table and are picked up again on the next tick.
                    Log.i("ZSLogTaskReporter", "平台日志批量上报失败");
                }
            };

            // Deletion waits for onSuccess, so rows are removed only after the report call signals
            // success.
            ZSLogReportManager.batchReportPlatform(logList, callback, actionType);
        }
    }
}
