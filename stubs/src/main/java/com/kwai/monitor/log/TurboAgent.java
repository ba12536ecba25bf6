/*
 * Stand-in for the Kuaishou turbo SDK's TurboAgent (the attribution service is not part of this
 * build): it accepts the events and logs what it was given; init asks the config's proxy for the
 * OAID, as the SDK does.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgent";

    public static void init(TurboConfig config) {
        Log.i(TAG, "init oaid=" + (config.oaidProxy == null ? null : config.oaidProxy.getOAID()));
    }

    public static void onPageResume(Activity activity) {
        Log.i(TAG, "onPageResume " + activity.getLocalClassName());
    }

    public static void onPagePause(Activity activity) {
        Log.i(TAG, "onPagePause " + activity.getLocalClassName());
    }

    public static void onNextDayStay() {
        Log.i(TAG, "onNextDayStay");
    }

    public static void on2dayStay() {
        Log.i(TAG, "on2dayStay");
    }

    public static void on3dayStay() {
        Log.i(TAG, "on3dayStay");
    }

    public static void on4dayStay() {
        Log.i(TAG, "on4dayStay");
    }

    public static void on5dayStay() {
        Log.i(TAG, "on5dayStay");
    }

    public static void on6dayStay() {
        Log.i(TAG, "on6dayStay");
    }

    public static void on14dayStay() {
        Log.i(TAG, "on14dayStay");
    }

    public static void on30dayStay() {
        Log.i(TAG, "on30dayStay");
    }

    public static void onWeekStay() {
        Log.i(TAG, "onWeekStay");
    }

    public static void onAppActive() {
        Log.i(TAG, "onAppActive");
    }

    public static void onRegister() {
        Log.i(TAG, "onRegister");
    }

    public static void onFormSubmit() {
        Log.i(TAG, "onFormSubmit");
    }

    public static void onAffairFinish() {
        Log.i(TAG, "onAffairFinish");
    }

    public static void onPay(int amount) {
        Log.i(TAG, "onPay " + amount);
    }

    public static void onOrderSubmit(int amount) {
        Log.i(TAG, "onOrderSubmit " + amount);
    }

    public static void onOrderPayed(int amount) {
        Log.i(TAG, "onOrderPayed " + amount);
    }

    public static void onGameConsumption(int amount) {
        Log.i(TAG, "onGameConsumption " + amount);
    }

    public static void onGameCreateRole(String roleName) {
        Log.i(TAG, "onGameCreateRole " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        Log.i(TAG, "onGameUpgradeRole " + level);
    }

    public static void onGameWatchRewardVideo() {
        Log.i(TAG, "onGameWatchRewardVideo");
    }
}
