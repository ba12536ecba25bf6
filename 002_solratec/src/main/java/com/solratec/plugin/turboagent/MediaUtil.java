/*
 * Gathers device facts for report payloads: screen density and size from the default display, the
 * default time zone's current hour offset, a network label mapped from DeviceUtil's code, and a
 * JSON array of launcher apps. Each method catches its own failures and falls back to 0,
 * "unknown", or an empty or partial array. A caller building a payload therefore never has to
 * handle an exception from here.
 */
package com.solratec.plugin.turboagent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.solratec.util.DeviceUtil;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaUtil {

    private static String TAG = "MediaUtil";

    /**
     * A null context or a missing window service throws inside the try, so the result stays 0.
     */
    public static int densityDpi(Context ctx) {
        int dpi = 0;

        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            dpi = dm.densityDpi;
        } catch (Exception e) {
        }

        return dpi;
    }

    /**
     * Width and height each build their own DisplayMetrics, so they come from two separate reads
     * of the default display.
     */
    public static int displayW(Context ctx) {
        int w = 0;

        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            w = dm.widthPixels;
        } catch (Exception e) {
        }

        return w;
    }

    public static int displayH(Context ctx) {
        int h = 0;

        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            h = dm.heightPixels;
        } catch (Exception e) {
        }

        return h;
    }

    /**
     * Whole hours from UTC now, truncated: +8h gives 8 and +5h30 gives 5. Returns 0 on failure.
     */
    public static int timezone() {
        int tz = 0;

        try {
            final TimeZone defaultTimezone = TimeZone.getDefault();
            // Integer division truncates toward zero, so a negative offset such as -3h30 gives -3.
            tz = defaultTimezone.getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
        } catch (Exception e) {
        }

        return tz;
    }

    public static String netType() {
        String netStr = "unknown";

        // Codes 0 to 3 map to wifi, 2G, 3G and 4G. Code 4 and every other code, negatives
        // included, give "unknown".
        int networkType = DeviceUtil.getNetworkType();
        switch (networkType) {
            case 0:
                netStr = "wifi";
                break;
            case 1:
                netStr = "2G";
                break;
            case 2:
                netStr = "3G";
                break;
            case 3:
                netStr = "4G";
                break;
            case 4:
                netStr = "unknown";
                break;

            default:
                netStr = "unknown";
                break;
        }

        return netStr;
    }

    public static JSONArray appList(Context app) {
        JSONArray appListArr = new JSONArray();

        if (app == null) return appListArr;

        try {
            PackageManager pm = app.getPackageManager();

            // MAIN plus LAUNCHER matches activities shown in the launcher, so packages without
            // such an activity are not listed.
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, 32);
            // There is one entry per matching activity with no de-duplication, so a package with
            // two launcher activities appears twice.
            for (ResolveInfo reInfo : list) {
                if (TextUtils.isEmpty(reInfo.activityInfo.packageName)) continue;

                JSONObject appInfo = new JSONObject();
                JsonUtil.put(appInfo, "pkgName", reInfo.activityInfo.packageName);

                // 是否系统应用
                if (reInfo.activityInfo.applicationInfo != null) {
                    // Updated system apps count as system (1.0) and user-installed apps get 0.0.
                    // When applicationInfo is null the systemApp key is left out.
                    if ((reInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                            || (reInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                        // 是系统应用
                        JsonUtil.put(appInfo, "systemApp", 1.0);
                    } else {
                        // 是用户安装应用
                        JsonUtil.put(appInfo, "systemApp", 0.0);
                    }
                }

                // getPackageInfo throws if the package is gone since the query. The catch below
                // then ends the whole loop, and the array keeps only the entries added before it.
                PackageInfo pInfo = pm.getPackageInfo(reInfo.activityInfo.packageName, 0);
                String pkgVersion = pInfo.versionName;

                JsonUtil.put(appInfo, "appVersion", pkgVersion);

                appListArr.put(appInfo);
            }

        } catch (Exception e) {
        }

        return appListArr;
    }
}
