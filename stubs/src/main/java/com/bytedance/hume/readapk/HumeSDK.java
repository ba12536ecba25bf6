/*
 * Stand-in for the ByteDance Hume APK channel reader (not part of this build). The real reader
 * finds the channel that the platform's packer wrote into the APK; no APK of this build passes
 * through that packer, so it finds none and answers "" (the code then uses its own readers).
 */
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {
    private static final String TAG = "HumeSDK";

    public static String getChannel(Context context) {
        Log.i(TAG, "getChannel " + context.getApplicationInfo().sourceDir);
        return "";
    }

    public static String getVersion() {
        Log.i(TAG, "getVersion");
        return "stand-in";
    }
}
