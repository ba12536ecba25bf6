package com.solratec.util;

/**
 * The SDK's key-value store: the host's SharedPreferences wrapper (one file named after the
 * package, written with commit), under the name the SDK code uses.
 */
public class ZSCoreUtil extends ZSSharedPreferencesUtil {
}
