/*
 * Stand-in for the GDT user-action SDK's GDTAction (the attribution service is not part of this
 * build): it accepts the calls and logs what it was given.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    private static final String TAG = "GDTAction";

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        Log.i(TAG, "init " + userActionSetId + " " + appSecretKey);
    }

    public static void start() {
        Log.i(TAG, "start");
    }

    public static void logAction(String action) {
        Log.i(TAG, "logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i(TAG, "logAction " + action + " " + params);
    }

    public static void setUserUniqueId(String userUniqueId) {
        Log.i(TAG, "setUserUniqueId " + userUniqueId);
    }
}
