/*
 * Stand-in for the ByteDance convert SDK's BDConvert (the attribution service is not part of this
 * build): init answers the config's lifecycle callback with success; every call is logged.
 */
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.ads.convert.config.BDConvertConfig;

public class BDConvert {
    private static final String TAG = "BDConvert";
    public static final BDConvert INSTANCE = new BDConvert();

    private BDConvert() {
    }

    public void init(Context context, BDConvertConfig config) {
        Log.i(TAG, "init " + context.getPackageName());
        if (config.getLifecycleCallback() != null) {
            config.getLifecycleCallback().onInitSuccess();
        }
    }

    public void sendLaunchEvent(Activity activity) {
        Log.i(TAG, "sendLaunchEvent " + activity.getLocalClassName());
    }
}
