/*
 * Looks up one manifest meta-data value for the app's own package and returns it as text, with a
 * fixed fallback when the value is absent.
 */
package com.solratec.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data for the host side.
 */
public class ZSMetaUtil2 {
	private static String TAG = "ZSMetaUtil2";

	public static ApplicationInfo getAppInfo(Context context) {
		try {
			// GET_META_DATA is needed for appInfo.metaData to be filled; without it the bundle is
			// null and every lookup falls back.
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			ZSOpenLog.err(TAG, "getAppInfo: " + e.getMessage());
			return null;
		}
	}

	// Numeric meta-data comes back as Integer or Float, so the value is read with get(); a missing
	// key gives the default server type "ww".
	public static String getMetaData(Context context, String key) {
		ApplicationInfo appInfo = getAppInfo(context);
		Bundle metaData = appInfo == null ? null : appInfo.metaData;
		if (metaData == null || metaData.get(key) == null) {
			ZSOpenLog.warning(TAG, "getMetaData: no meta-data " + key);
			return "ww";
		}
		// Any value type is turned into text; for example, an integer 5 gives "5" and a boolean
		// gives "true".
		return String.valueOf(metaData.get(key));
	}
}
