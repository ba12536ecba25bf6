/*
 * Stand-in for the TapTap connect SDK's TapConnect (its floating entry is not part of this build):
 * the calls are logged.
 */
package com.tapsdk.tapconnect;

import android.app.Activity;
import android.util.Log;

public class TapConnect {
    private static final String TAG = "TapConnect";

    public static void init(Activity activity, String clientId, String clientToken, boolean show) {
        Log.i(TAG, "init " + clientId + " " + clientToken + " " + show);
    }

    /**
     * Unlike the TapTap SDK, this shows no floating entry.
     */
    public static void setEntryVisible(boolean visible) {
        Log.i(TAG, "setEntryVisible " + visible);
    }
}
