/*
 * Stand-in for the MSA OAID SDK's JLibrary (the device id service is not part of this build): the
 * entry call loads nothing and is logged.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {
    private static final String TAG = "JLibrary";

    public static void InitEntry(Context context) {
        Log.i(TAG, "InitEntry " + context.getPackageName());
    }
}
