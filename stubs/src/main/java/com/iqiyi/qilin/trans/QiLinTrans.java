/*
 * Stand-in for the iQiyi QiLin trans SDK's QiLinTrans (the attribution service is not part of this
 * build): it accepts the calls and logs what it was given; init answers its callback on the main
 * thread with what it was set up with.
 */
package com.iqiyi.qilin.trans;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class QiLinTrans {
    private static final String TAG = "QiLinTrans";

    public interface IQiLinTransCallback {
        void showInfo(String info);
    }

    public static void setDebug(TransParam.LogLevel level, boolean debug, String tag) {
        Log.i(TAG, "setDebug " + level + " " + debug + " " + tag);
    }

    public static void init(Context context, String appId, String packageNo, String oaid,
                            final IQiLinTransCallback callback) {
        final String info = "init appId=" + appId + " packageNo=" + packageNo + " oaid=" + oaid;
        Log.i(TAG, info);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.showInfo(info);
            }
        });
    }

    public static void uploadTrans(String action) {
        Log.i(TAG, "uploadTrans " + action);
    }

    public static void uploadTrans(String action, JSONObject params) {
        Log.i(TAG, "uploadTrans " + action + " " + params);
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
