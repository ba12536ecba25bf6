/*
 * Keeps a single boolean in the private preferences file "TSys" so that the exemption request
 * screen is opened at most once.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

public class MyUtils {
    private static final String TAG = "MyUtils";

    /**
     * Asks the user, once per install, to let the game run without battery optimisation, so that
     * downloads and the SDK's timers are not stopped while the game is in the background.
     */
    public static void StartPowerSaverIntent(Context context) {
        // Battery optimisation and isIgnoringBatteryOptimizations exist only from API 23, so older
        // devices return at once.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("TSys", Context.MODE_PRIVATE);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // An app that is already exempt returns without setting the flag, so if the user later
        // removes the exemption, the request can still appear once.
        if (sp.getBoolean("powerSaverAsked", false) || pm == null || pm.isIgnoringBatteryOptimizations(context.getPackageName())) {
            return;
        }
        // The flag is written synchronously before launching, so a launch that throws still counts
        // as asked and is not retried.
        sp.edit().putBoolean("powerSaverAsked", true).commit();
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "StartPowerSaverIntent: " + e.getMessage());
        }
    }
}
