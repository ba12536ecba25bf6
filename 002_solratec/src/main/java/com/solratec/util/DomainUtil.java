/*
 * Keeps the parsed urlConfig in sConfig and looks hosts up in it by the current server type.
 * getConfig must run once before any getter, since until then every getter logs an error and
 * returns "".
 */
package com.solratec.util;

import android.text.TextUtils;

import com.solratec.opencore.ZSApplication;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zscommon.ZSProperties;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import org.json.JSONObject;

/**
 * 服务器域名. The property urlConfig holds one object per server type (lower case), e.g.
 * {"ww":{"api":"https://…","api2":"https://…"}}. "api" is the main host; "token", "toufang" and
 * "ip" name their own hosts and fall back to "api". "ip" is a whole URL. The server type is read
 * on each call, so a change of server type takes effect at once.
 */
public class DomainUtil {
    private static final String TAG = "DomainUtil";
    private static JSONObject sConfig;

    /**
     * Reads urlConfig once the properties are set; a missing or broken value leaves every host "".
     */
    public static void getConfig() {
        String urlConfig = ZSProperties.getValue(ZSApplication.getApplication(), "urlConfig", ZSActionType.initApplication);
        try {
            // A failed parse leaves sConfig as it was, so a later call with broken data keeps the
            // earlier config.
            sConfig = new JSONObject(urlConfig);
        } catch (Exception e) {
            ZSLog.error(TAG, ZSActionType.initApplication, "urlConfig error: " + e);
        }
    }

    public static String getDomainName() {
        return getHost("api");
    }

    public static String getTokenDomainName() {
        return getHost("token");
    }

    public static String getTouFangDomainName() {
        return getHost("toufang");
    }

    public static String getUrlIp() {
        return getHost("ip");
    }

    private static String getHost(String key) {
        String serverType = ZSDataCache.getInstance().getServerType().toLowerCase();
        JSONObject hosts = sConfig == null ? null : sConfig.optJSONObject(serverType);
        if (hosts == null) {
            ZSLog.error(TAG, "no urlConfig for server type " + serverType);
            return "";
        }
        String host = hosts.optString(key);
        // E.g. server type "WW" reads the "ww" object; getTokenDomainName with no "token" key
        // there returns its "api" value, and "" when "api" is missing too.
        return TextUtils.isEmpty(host) ? hosts.optString("api") : host;
    }
}
