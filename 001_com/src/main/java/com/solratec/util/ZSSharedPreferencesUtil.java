/*
 * Saves and reads typed settings in one private SharedPreferences file named after the package,
 * through the application Context captured when the class loads. Each save uses commit, so it
 * blocks until the value is written, and only the String overload reports whether the write
 * succeeded. Each get returns the given default when the key is absent.
 */
package com.solratec.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solratec.opencore.ZSApplication;

public class ZSSharedPreferencesUtil {
	/**
	 * Read once when the class initializes, so whatever ZSApplication returns at that moment is
	 * used by every later call.
	 */
	private static Context thiz = ZSApplication.getApplication();
	private static String Tag = "ZSSharedPreferencesUtil";
	private static int SharedPreferencesMode = Context.MODE_PRIVATE;

	public static void saveParam(String key, boolean value) {
		SharedPreferences sp = thiz.getSharedPreferences(thiz.getPackageName(), SharedPreferencesMode);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void saveParam(String key, int value) {
		SharedPreferences sp = thiz.getSharedPreferences(thiz.getPackageName(), SharedPreferencesMode);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void saveParam(String key, float value) {
		SharedPreferences sp = thiz.getSharedPreferences(thiz.getPackageName(), SharedPreferencesMode);
		SharedPreferences.Editor editor = sp.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	public static boolean saveParam(String key, String value) {
		SharedPreferences sp = thiz.getSharedPreferences(thiz.getPackageName(), SharedPreferencesMode);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		// False means the value could not be written to storage.
		return edit.commit();
	}

	/**
	 * Reading a key that was stored with a different type throws ClassCastException instead of
	 * returning the default.
	 */
	public static boolean getParam(String key, boolean defValue) {
		SharedPreferences sp = thiz.getSharedPreferences(thiz.getPackageName(), SharedPreferencesMode);
		return sp.getBoolean(key, defValue);
	}

	public static int getParam(String key, int defValue) {
		SharedPreferences sp = thiz.getSharedPreferences(thiz.getPackageName(), SharedPreferencesMode);
		return sp.getInt(key, defValue);
	}

	public static float getParam(String key, float defValue) {
		SharedPreferences sp = thiz.getSharedPreferences(thiz.getPackageName(), SharedPreferencesMode);
		return sp.getFloat(key, defValue);
	}

	public static String getParam(String key, String defValue) {
		SharedPreferences sp = thiz.getSharedPreferences(thiz.getPackageName(), SharedPreferencesMode);
		return sp.getString(key, defValue);
	}

}
