/*
 * Stand-in for the TapTap SDK's TapGameUtil (not part of this build): it opens the game's review
 * page on the store's web site and tells whether something on the device could open it.
 */
package com.tds.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class TapGameUtil {
    private static final String TAG = "TapGameUtil";

    public static boolean openReviewInTapTap(Activity activity, String appId) {
        Log.i(TAG, "openReviewInTapTap " + appId);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.taptap.cn/app/" + appId + "/review")));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
