/*
 * Reads device, network and app facts through sContext, the Application that initApplication
 * stores and initActivity stores again. One of the two must run first; before that sContext is
 * null and every reader throws. The ZSActionType argument only labels log rows, and several
 * readers ignore it. Most failures come back as "", 0 or -1 rather than as exceptions.
 */
package com.solratec.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solratec.listener.IZSOaidListenter;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 设备与应用信息
 */
public class DeviceUtil {
    private static final String TAG = "DeviceUtil";
    private static final String INSTALL_CODE_KEY = "zs_install_code";
    /**
     * Holds the Application rather than an Activity, so the static reference keeps no activity
     * alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    public static void initApplication(Application application) {
        sContext = application;
    }

    /**
     * Runs after the permission request, so the phone state is readable from here on.
     */
    public static void initActivity(Activity activity) {
        // Every reader asks the system service afresh on each call, so a permission granted after
        // start is seen without initializing again.
        sContext = activity.getApplication();
    }

    /**
     * 安装码: a random id made on the first call after install and kept in the preferences. The
     * game reads it by reflection (callFunction("DeviceUtil", "getInstallCode")).
     */
    public static String getInstallCode() {
        String installCode = ZSCoreUtil.getParam(INSTALL_CODE_KEY, "");
        // An empty stored value means no id has been made yet; after the first save, every call
        // returns the stored id.
        if (TextUtils.isEmpty(installCode)) {
            installCode = UUID.randomUUID().toString();
            ZSCoreUtil.saveParam(INSTALL_CODE_KEY, installCode);
        }
        return installCode;
    }

    /**
     * "" without READ_PHONE_STATE, and on Android 10 and later, where apps may not read it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceIMEI(ZSActionType actionType) {
        try {
            TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from API 26, and older versions use getDeviceId; a SecurityException
            // from either lands in the catch and is logged, not thrown.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            ZSLog.info(TAG, actionType, "getDeviceIMEI: " + e);
            return "";
        }
    }

    /**
     * 0 wifi, 1 2G, 2 3G, 3 4G, 4 5G; -1 when there is no connection or its kind is unknown.
     */
    @SuppressLint("MissingPermission")
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as -1.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Wi-Fi is settled by the connection type before the subtype is read; another type whose
        // subtype matches no case, such as Ethernet, gives -1.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 0;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 1;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 3;
            // The NETWORK_TYPE constants are compile-time ints, so naming NR compiles into a plain
            // number; releases that predate it never report it.
            case TelephonyManager.NETWORK_TYPE_NR:
                return 4;
            default:
                return -1;
        }
    }

    /**
     * The SSID without its quotes; Android gives "<unknown ssid>" without location permission.
     */
    public static String getWifiName() {
        WifiManager wm = (WifiManager) sContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        // All double quotes are removed, so "\"HomeNet\"" gives HomeNet; a null info or SSID gives
        // "".
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    /**
     * 设备标识 (machine code): the Android ID, or the install code where the device has none.
     */
    public static String getDeviceIdentifier(ZSActionType actionType) {
        String androidId = getAndroidId(actionType);
        // Either way the value stays the same across calls: the Android ID from the system, or the
        // install code saved on first use.
        return TextUtils.isEmpty(androidId) ? getInstallCode() : androidId;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(ZSActionType actionType) {
        String androidId = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getAppName(ZSActionType actionType) {
        return sContext.getPackageManager().getApplicationLabel(sContext.getApplicationInfo()).toString();
    }

    public static String getAppVersionName(ZSActionType actionType) {
        PackageInfo info = getPackageInfo(actionType);
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(ZSActionType actionType) {
        PackageInfo info = getPackageInfo(actionType);
        // versionCode is the deprecated int field; 0 stands for a package whose info could not be
        // read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * The offset of the device's time zone now, e.g. "GMT+08:00".
     */
    public static String getGmtTimeZone() {
        // The offset for the current instant includes daylight saving; e.g. -210 minutes gives
        // "GMT-03:30", since 210 / 60 = 3 and 210 % 60 = 30.
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    public static String getOperatorName(ZSActionType actionType) {
        TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service and a null name both give "".
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static void getOaid(IZSOaidListenter listener, ZSActionType actionType) {
        // Returns nothing; the OAID comes back through the listener.
        OaidUtil.getOaid(listener, actionType);
    }

    private static PackageInfo getPackageInfo(ZSActionType actionType) {
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
        } catch (Exception e) {
            // Logged as an error under the caller's action; the callers turn the null into "" or
            // 0.
            ZSLog.error(TAG, actionType, "getPackageInfo: " + e);
            return null;
        }
    }
}
