/*
 * Reads values from the application's manifest meta-data, preferring an ApplicationInfo set by the
 * host over a package-manager lookup made on every call.
 */
package com.solratec.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中的 meta-data, from the ApplicationInfo the host hands in, or else from the
 * package manager.
 */
public class ZSMetaUtil {
    /**
     * When set, its metaData bundle is used as it is and the package manager is never asked.
     */
    private static ApplicationInfo sAppInfo;

    public static void setAppInfo(ApplicationInfo appInfo) {
        sAppInfo = appInfo;
    }

    /**
     * Numeric values come back as Integer or Float, so they are turned into text. A missing key
     * gives "".
     */
    public static String getMetaData(Context context, String key) {
        Bundle metaData = metaData(context);
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean getMetaBoolean(Context context, String key) {
        Bundle metaData = metaData(context);
        // A missing key, or no bundle at all, reads as false.
        return metaData != null && metaData.getBoolean(key);
    }

    private static Bundle metaData(Context context) {
        ApplicationInfo appInfo = sAppInfo;
        if (appInfo == null) {
            try {
                appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        // Null when the manifest declares no meta-data; both getters treat that like a missing
        // key.
        return appInfo.metaData;
    }
}
