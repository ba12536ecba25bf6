/*
 * Stand-in for the TapTap moment SDK's TapMoment (the community pages are not part of this build).
 * Each page action answers the callback on the main thread with this stand-in's own codes: opened,
 * closed, notification (no unread notices: "0") or published. Every call is logged.
 */
package com.tapsdk.moment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public class TapMoment {
    private static final String TAG = "TapMoment";
    public static final int ORIENTATION_DEFAULT = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public static final int ORIENTATION_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    public static final int ORIENTATION_PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public static final int ORIENTATION_SENSOR = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    private static final int CODE_OPENED = 1;
    private static final int CODE_CLOSED = 2;
    private static final int CODE_NOTIFICATION = 3;
    private static final int CODE_PUBLISHED = 4;
    private static TapMomentCallback momentCallback;

    public interface TapMomentCallback {
        void onCallback(int code, String msg);
    }

    public static void init(Activity activity, String clientId) {
        Log.i(TAG, "init " + clientId);
    }

    public static void setCallback(TapMomentCallback callback) {
        Log.i(TAG, "setCallback " + callback);
        momentCallback = callback;
    }

    /**
     * Unlike the TapTap SDK, which asks its service for the player's unread notices, nothing is
     * fetched here and the count answered is always "0".
     */
    public static void fetchNotification() {
        Log.i(TAG, "fetchNotification");
        answer(CODE_NOTIFICATION, "0");
    }

    public static void setDefaultOrientation(int orientation) {
        Log.i(TAG, "setDefaultOrientation " + orientation);
    }

    /**
     * No page opens here, unlike the TapTap SDK, which shows the community page, but the opened
     * code is still answered.
     */
    public static void open() {
        Log.i(TAG, "open");
        answer(CODE_OPENED, "");
    }

    public static void directlyOpen(String uri, Map<String, String> params) {
        Log.i(TAG, "directlyOpen " + uri + " " + params);
        answer(CODE_OPENED, uri);
    }

    public static void closeWithConfirmWindow(String title, String content) {
        Log.i(TAG, "closeWithConfirmWindow " + title + " " + content);
        answer(CODE_CLOSED, "");
    }

    public static void close() {
        Log.i(TAG, "close");
        answer(CODE_CLOSED, "");
    }

    public static void publish(String[] imagePaths, String topic) {
        Log.i(TAG, "publish " + Arrays.toString(imagePaths) + " " + topic);
        answer(CODE_PUBLISHED, topic);
    }

    private static void answer(final int code, final String msg) {
        final TapMomentCallback callback = momentCallback;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(code, msg);
            }
        });
    }
}
