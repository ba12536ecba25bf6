/*
 * Thin wrappers over android.util.Log that prefix each message with its level, so err("A", "x")
 * logs "[ERROR]: x" at error level under tag A.
 */
package com.solratec.util;

import android.util.Log;

public class ZSOpenLog {
	public static void err(String tag, String msg) {
		Log.e(tag, "[ERROR]: " + msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, "[INFO]: " + msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, "[DEBUG]: " + msg);
	}

	public static void warning(String tag, String msg) {
		Log.w(tag, "[WARNING]: " + msg);
	}

}
