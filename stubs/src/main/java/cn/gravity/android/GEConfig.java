/*
 * Stand-in for the GravityEngine SDK's GEConfig (the analytics service is not part of this build):
 * the settings are logged.
 */
package cn.gravity.android;

import android.content.Context;
import android.util.Log;

public class GEConfig {
    private static final String TAG = "GEConfig";

    public enum ModeEnum {
        DEBUG
    }

    public static GEConfig getInstance(Context context, String accessToken) {
        Log.i(TAG, "getInstance " + accessToken);
        return new GEConfig();
    }

    public void setMode(ModeEnum mode) {
        Log.i(TAG, "setMode " + mode);
    }
}
