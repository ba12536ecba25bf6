/*
 * Keeps the server-sent login configuration in static fields: which login methods are allowed, two
 * sub-package switches, the minimum log level to upload, the upload switch and a certificate
 * download URL. parse fills them from the response JSON and then starts the periodic log upload.
 * Until parse runs, the getters return the defaults declared here. ZSLogTaskReporter reads
 * getLogLevel for each batch it uploads.
 */
package com.solratec.zscommon;

import android.text.TextUtils;

import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;
import com.solratec.zslog.ZSLogTaskReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 登录成功后返回的配置
 */
public class ZSLoginConfigCache {
    /**
     * Defaults used before any configuration arrives: four login methods on, the others off.
     */
    private static Boolean AllowedVisitorsLogin = true;
    private static Boolean AllowedAccountsLogin = true;
    private static Boolean AllowedMobilesLogin = true;
    private static Boolean AllowedWechatsLogin = true;
    private static Boolean AllowedApplesLogin = false;
    private static Boolean RealNameAuthenticationSwitch = false;
    private static Boolean AppIDAccountCancellationSwitch = false;
    private static String  pemFileUrl = "";

    //log等级
    public static int defaultLogLevel = 10000;
    /**
     * Minimum level a stored log row needs to be uploaded; ZSLogTaskReporter queries rows with a
     * level at or above it.
     */
    private static int LogLevel = defaultLogLevel;
    /**
     * 日志开关 默认true
     */
    private static boolean sIsReport = true;

    public static void parse(String data, ZSActionType actionType) {
        try {
            JSONObject jObject = new JSONObject(data);
            // optString gives an empty string for a missing key, and both helpers skip empty
            // input, so an absent section leaves its switches at their previous values.
            parseLogin(jObject.optString("loginModeConfig"));
            parseSubpackageCustom(jObject.optString("productChannelSubpackageCustom"));
            // A missing "logLevel" gives defaultLogLevel.
            LogLevel = jObject.optInt("logLevel", defaultLogLevel);
            // A missing key sets the URL to an empty string rather than keeping the old one.
            pemFileUrl = jObject.optString("pemFileUrl");
            // opt returns null only when the key is absent. A boolean or "true"/"false" sets the
            // switch; any other value, including JSON null, leaves it as it was.
            Object isReport = jObject.opt("isReport");
            if (isReport != null) {
                sIsReport = jObject.optBoolean("isReport", sIsReport);
            }
            ZSLog.info("ZSLoginConfigCache",actionType,"isReport:"+sIsReport);
            //解析到数据要调用一次上报任务方法即可(只会开启一个上报任务)
            ZSLogTaskReporter.getInstance().schedule(5*60*1000l, actionType);
        } catch (JSONException e) {
            // Only malformed top-level data throws here, before any field is set, so all values
            // stay as they were and this call schedules no upload.
            e.printStackTrace();
        }
    }
    private static void parseLogin(String msg) {
        if (!TextUtils.isEmpty(msg)){
            JSONObject loginModeConfig;
            try {
                loginModeConfig = new JSONObject(msg);
                // optBoolean without a default gives false for a missing key or for a value that
                // is neither a boolean nor a "true"/"false" string. Once this section exists,
                // every absent flag turns off, even those that default to on.
                AllowedVisitorsLogin = loginModeConfig.optBoolean("AllowedVisitorsLogin");
                AllowedAccountsLogin = loginModeConfig.optBoolean("AllowedAccountsLogin");
                AllowedMobilesLogin = loginModeConfig.optBoolean("AllowedMobilesLogin");
                AllowedWechatsLogin = loginModeConfig.optBoolean("AllowedWechatsLogin");
                AllowedApplesLogin = loginModeConfig.optBoolean("AllowedApplesLogin");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    private static void parseSubpackageCustom(String msg) {
        if (!TextUtils.isEmpty(msg)){
            JSONObject subpackageConfig;
            try {
                subpackageConfig = new JSONObject(msg);
                // Same rule as parseLogin: a missing flag inside a present section becomes false.
                RealNameAuthenticationSwitch = subpackageConfig.optBoolean("RealNameAuthenticationSwitch");
                AppIDAccountCancellationSwitch = subpackageConfig.optBoolean("AppIDAccountCancellationSwitch");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public static Boolean getAllowedVisitorsLogin() {
        return AllowedVisitorsLogin;
    }

    public static Boolean getAllowedAccountsLogin() {
        return AllowedAccountsLogin;
    }

    public static Boolean getAllowedMobilesLogin() {
        return AllowedMobilesLogin;
    }

    public static Boolean getAllowedWechatsLogin() {
        return AllowedWechatsLogin;
    }

    public static Boolean getAllowedApplesLogin() {
        return AllowedApplesLogin;
    }

    public static Boolean getRealNameAuthenticationSwitch() {
        return RealNameAuthenticationSwitch;
    }

    public static Boolean getAppIDAccountCancellationSwitch() {
        return AppIDAccountCancellationSwitch;
    }

    public static int getLogLevel(){
        return LogLevel;
    }

    public static boolean getIsReport() {
        return sIsReport;
    }
    /*
    * 获取OAID 证书下载地址
    * */
    public static String getOaidDownUrl(){
        return pemFileUrl;
    }
}
