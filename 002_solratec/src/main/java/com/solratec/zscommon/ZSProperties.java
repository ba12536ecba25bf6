/*
 * Serves configuration values from one Properties object held in a static field, loaded lazily on
 * the first getValue call unless the host supplied it; once loaded, later calls reuse it.
 */
package com.solratec.zscommon;

import android.content.Context;
import android.text.TextUtils;

import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.io.InputStream;
import java.util.Properties;

/**
 * SDK 配置 (zsopencore.properties). The host hands in its loaded Properties; without them the file
 * is read once from the class path at the path set by setPropertiesPath.
 */
public class ZSProperties {
    private static final String TAG = "ZSProperties";
    private static String sPropertiesPath;
    private static Properties sProperties;

    public static void setPropertiesPath(String path) {
        sPropertiesPath = path;
    }

    public static void setsProperties(Properties properties) {
        sProperties = properties;
    }

    /**
     * @return the value, or null when the key or the file is missing
     */
    public static String getValue(Context context, String key, ZSActionType actionType) {
        if (sProperties == null) {
            // Needs setPropertiesPath first; a missing resource makes the load fail, which is
            // logged and answered with null, and the next call tries again.
            try (InputStream in = ZSProperties.class.getResourceAsStream(sPropertiesPath)) {
                Properties properties = new Properties();
                properties.load(in);
                sProperties = properties;
            } catch (Exception e) {
                ZSLog.error(TAG, actionType, "read properties failed: " + sPropertiesPath + " " + e);
                return null;
            }
        }
        String value = sProperties.getProperty(key);
        // An empty value is logged as missing but still returned as "", so callers see null only
        // for an absent key or an unreadable file.
        if (TextUtils.isEmpty(value)) {
            ZSLog.info(TAG, actionType, "properties " + key + " is null");
        }
        return value;
    }
}
