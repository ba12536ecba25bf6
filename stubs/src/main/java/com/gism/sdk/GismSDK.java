/*
 * Stand-in for the GISM SDK's GismSDK (the attribution service is not part of this build): it
 * accepts the calls and logs what it was given; getOaid answers the device's OAID through the
 * MSA OAID stand-in, on the main thread.
 */
package com.gism.sdk;

import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.gism.sdk.callback.onOaidGetCallback;

import java.util.Map;

public class GismSDK {
    private static final String TAG = "GismSDK";
    private static GismConfig config;

    public static void debug() {
        Log.i(TAG, "debug");
    }

    public static void init(GismConfig gismConfig) {
        Log.i(TAG, "init " + gismConfig.context.getPackageName());
        config = gismConfig;
    }

    public static void getOaid(final onOaidGetCallback callback) {
        Log.i(TAG, "getOaid");
        MdidSdkHelper.InitSdk(config.context, false, true, false, false, new IIdentifierListener() {
            @Override
            public void onSupport(IdSupplier supplier) {
                callback.onOaidGet(supplier.getOAID());
            }
        });
    }

    public static void onLaunchApp() {
        Log.i(TAG, "onLaunchApp");
    }

    public static void onExitApp() {
        Log.i(TAG, "onExitApp");
    }

    public static void onEvent(Map<String, Object> event) {
        Log.i(TAG, "onEvent " + event.getClass().getSimpleName() + " " + event);
    }
}
