/*
 * Stand-in for the Kuaishou APK channel reader TurboHelper (not part of this build). The real
 * reader finds the channel that the platform's packer wrote into the APK; no APK of this build
 * passes through that packer, so it finds none and answers "" (the code then uses its own readers).
 */
package com.kwai.monitor.payload;

import android.content.Context;
import android.util.Log;

public class TurboHelper {
    private static final String TAG = "TurboHelper";

    public static String getChannel(Context context) {
        Log.i(TAG, "getChannel " + context.getApplicationInfo().sourceDir);
        return "";
    }
}
