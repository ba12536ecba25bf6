/*
 * Stand-in for the ByteDance convert SDK's ConvertReportHelper (the attribution service is not
 * part of this build): it accepts the events and logs what it was given.
 */
package com.bytedance.ads.convert.event;

import android.util.Log;

import org.json.JSONObject;

public class ConvertReportHelper {
    private static final String TAG = "ConvertReportHelper";

    public static void onEventRegister(String method, boolean success) {
        Log.i(TAG, "onEventRegister " + method + " " + success);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, "onEventV3 " + event + " " + params);
    }

    public static void onEventPurchase(String type, String name, String id, int number, String channel,
                                       String currency, boolean success, int amount) {
        Log.i(TAG, "onEventPurchase " + type + " " + name + " " + id + " " + number + " " + channel + " "
                + currency + " " + success + " " + amount);
    }
}
