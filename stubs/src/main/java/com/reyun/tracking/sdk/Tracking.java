/*
 * Stand-in for the Reyun tracking SDK's Tracking (the attribution service is not part of this
 * build): it accepts the calls and logs what it was given.
 */
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class Tracking {
    private static final String TAG = "Tracking";

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static void initWithKeyAndChannelId(Context context, InitParameters parameters) {
        Log.i(TAG, "initWithKeyAndChannelId " + parameters.appKey + " " + parameters.channelId + " "
                + parameters.oaid);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "setRegisterWithAccountID " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i(TAG, "setLoginSuccessBusiness " + accountId);
    }

    public static void setOrder(String orderId, String currency, int amount) {
        Log.i(TAG, "setOrder " + orderId + " " + currency + " " + amount);
    }

    public static void setPayment(String orderId, String paymentType, String currency, int amount) {
        Log.i(TAG, "setPayment " + orderId + " " + paymentType + " " + currency + " " + amount);
    }

    public static void setEvent(String event, Map<String, Object> params) {
        Log.i(TAG, "setEvent " + event + " " + params);
    }

    public static void setEvent(String event) {
        Log.i(TAG, "setEvent " + event);
    }

    public static void setAdShow(String platform, String adId, String filled) {
        Log.i(TAG, "setAdShow " + platform + " " + adId + " " + filled);
    }

    public static void setAdClick(String platform, String adId) {
        Log.i(TAG, "setAdClick " + platform + " " + adId);
    }

    public static void setAppDuration(long milliseconds) {
        Log.i(TAG, "setAppDuration " + milliseconds);
    }

    public static void setPageDuration(String page, long milliseconds) {
        Log.i(TAG, "setPageDuration " + page + " " + milliseconds);
    }

    public static void exitSdk() {
        Log.i(TAG, "exitSdk");
    }
}
