/*
 * Stand-in for the TapTap update SDK's TapUpdate (the update service is not part of this build): it
 * offers no newer version, so the prompt ends as if the player closed it: onCancel, on the main
 * thread. The call is logged.
 */
package com.taptap.services.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TapUpdate {
    private static final String TAG = "TapUpdate";

    public static void updateGame(Activity activity, final TapUpdateCallback callback) {
        Log.i(TAG, "updateGame " + activity.getLocalClassName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });
    }
}
