/*
 * Picks API base URLs for the current server type from JSON stored under the urlConfig property.
 * Each getter lowercases the server type, looks up the object under that key, and reads its api or
 * api2 field. If any step finds nothing, it logs and returns an empty string.
 */
package com.solratec.util;

import android.text.TextUtils;
import android.util.Log;

import com.solratec.common.ZSDataCache;

import org.json.JSONException;
import org.json.JSONObject;

public class ZSDomainUtil2 {
    /**
     * Parses the property again on every call and returns null when the property is missing, empty
     * or not valid JSON.
     */
    private static JSONObject getConfig() {
        String urlConfig = PropertiesUtil.getPropertiesValue("urlConfig");

        if (TextUtils.isEmpty(urlConfig)) {
            Log.e("ZSDomainUtil2", "urlConfig error");
            return null;
        }

        try {
            return new JSONObject(urlConfig);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getDomainName() {
        String serverType = ZSDataCache.getInstance().getServerType();
        JSONObject config = getConfig();
        // Keys in urlConfig must be lowercase, since a server type of "Test" reads config["test"].
        serverType = serverType.toLowerCase();

        if (config != null && config.optJSONObject(serverType) != null) {
            String domainName = config.optJSONObject(serverType).optString("api");
            if (!TextUtils.isEmpty(domainName)) {
                return domainName;
            }
        }

        Log.e("ZSDomainUtil2", "getDomainName error");
        return "";
    }

    public static String getDomainNameBeyong() {
        String serverType = ZSDataCache.getInstance().getServerType();
        JSONObject config = getConfig();
        serverType = serverType.toLowerCase();

        if (config != null && config.optJSONObject(serverType) != null) {
            String domainName = config.optJSONObject(serverType).optString("api2");
            if (!TextUtils.isEmpty(domainName)) {
                return domainName;
            }
        }

        Log.e("ZSDomainUtil2", "getDomainNameBeyong error");
        return "";
    }
}
