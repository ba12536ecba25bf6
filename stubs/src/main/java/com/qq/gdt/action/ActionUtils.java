/*
 * Stand-in for the GDT user-action SDK's ActionUtils (the attribution service is not part of this
 * build): it accepts the preset game events and logs what it was given.
 */
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {
    private static final String TAG = "ActionUtils";

    public static void onRegister(String method, boolean success) {
        Log.i(TAG, "onRegister " + method + " " + success);
    }

    public static void onLogin(String method, boolean success) {
        Log.i(TAG, "onLogin " + method + " " + success);
    }

    public static void onBindAccount(String uin, boolean success) {
        Log.i(TAG, "onBindAccount " + uin + " " + success);
    }

    public static void onQuestFinish(String id, String category, String detail, int level, String note,
                                     boolean success) {
        Log.i(TAG, "onQuestFinish " + id + " " + category + " " + detail + " " + level + " " + note + " "
                + success);
    }

    public static void onCreateRole(String name) {
        Log.i(TAG, "onCreateRole " + name);
    }

    public static void onUpdateLevel(int level) {
        Log.i(TAG, "onUpdateLevel " + level);
    }

    public static void onShare(String channel, boolean success) {
        Log.i(TAG, "onShare " + channel + " " + success);
    }

    public static void onCheckout(String type, String name, String id, int number, boolean isVirtualCurrency,
                                  String virtualCurrencyType, String currency, boolean success) {
        Log.i(TAG, "onCheckout " + type + " " + name + " " + id + " " + number + " " + isVirtualCurrency + " "
                + virtualCurrencyType + " " + currency + " " + success);
    }

    public static void onPurchase(String type, String name, String id, int number, String channel,
                                  String currency, int value, boolean success) {
        Log.i(TAG, "onPurchase " + type + " " + name + " " + id + " " + number + " " + channel + " "
                + currency + " " + value + " " + success);
    }
}
