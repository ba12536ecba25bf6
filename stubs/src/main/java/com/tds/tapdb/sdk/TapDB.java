/*
 * Stand-in for the TapTap analytics SDK's TapDB (the analytics service is not part of this build):
 * it accepts the calls and logs what it was given.
 */
package com.tds.tapdb.sdk;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

public class TapDB {
    private static final String TAG = "TapDB";

    public static void init(Activity activity, String clientId, String channel, String version) {
        Log.i(TAG, "init " + clientId + " " + channel + " " + version);
    }

    /**
     * Unlike the TapTap SDK, which reports the event to its analytics service, nothing is sent.
     */
    public static void trackEvent(String event, JSONObject properties) {
        Log.i(TAG, "trackEvent " + event + " " + properties);
    }

    public static void clearUser() {
        Log.i(TAG, "clearUser");
    }

    public static void setUser(String userId) {
        Log.i(TAG, "setUser " + userId);
    }

    public static void onCharge(String orderId, String product, long amount, String currency, String payment,
                                JSONObject properties) {
        Log.i(TAG, "onCharge " + orderId + " " + product + " " + amount + " " + currency + " " + payment + " "
                + properties);
    }
}
