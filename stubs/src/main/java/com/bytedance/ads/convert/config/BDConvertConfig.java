/*
 * Stand-in for the ByteDance convert SDK's BDConvertConfig (the attribution service is not part of
 * this build): it logs each setting and keeps the lifecycle callback for BDConvert.init.
 */
package com.bytedance.ads.convert.config;

import android.util.Log;

import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;

public class BDConvertConfig {
    private static final String TAG = "BDConvertConfig";
    private BDConvertLifecycleCallback lifecycleCallback;

    public void setAutoSendLaunchEvent(boolean autoSend) {
        Log.i(TAG, "setAutoSendLaunchEvent " + autoSend);
    }

    public void setEnableLog(boolean enable) {
        Log.i(TAG, "setEnableLog " + enable);
    }

    public void setPlaySessionEnable(boolean enable) {
        Log.i(TAG, "setPlaySessionEnable " + enable);
    }

    public void setEnableOAID(boolean enable) {
        Log.i(TAG, "setEnableOAID " + enable);
    }

    public void setLifecycleCallback(BDConvertLifecycleCallback callback) {
        Log.i(TAG, "setLifecycleCallback " + callback);
        lifecycleCallback = callback;
    }

    public BDConvertLifecycleCallback getLifecycleCallback() {
        return lifecycleCallback;
    }
}
