/*
 * Stand-in for the GravityEngine SDK's OAID helper (the analytics service is not part of this
 * build): the OAID the app hands over is logged.
 */
package cn.gravity.android.oaid;

import android.content.Context;
import android.util.Log;

public class OaidHelper {
    private static final String TAG = "OaidHelper";

    public static void setOaid(Context context, String oaid) {
        Log.i(TAG, "setOaid " + oaid);
    }
}
