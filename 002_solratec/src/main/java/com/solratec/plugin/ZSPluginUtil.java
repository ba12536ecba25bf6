/*
 * Turns a JSON array string into an argument array and hands it either to ZSInvokeHelper, for a
 * method on a given object, or to ZSPlugin, for a function a plugin registers. toArgs gives null
 * only for params it cannot parse; both callers then call nothing and return null, which looks the
 * same as a call that itself returned null.
 */
package com.solratec.plugin;

import android.text.TextUtils;

import com.solratec.util.ZSInvokeHelper;
import com.solratec.zslog.ZSLog;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Plugin calls whose arguments come as the text of one JSON array (ZSOpenCore.callPluginFunction
 * and callObjectFunction2): "[6,\"gold\",{\"k\":1}]" is called as (6, "gold", JSONObject), as
 * commonReportData passes its paramsArray. Empty params mean no arguments; params that are not a
 * JSON array call nothing and give null.
 */
public class ZSPluginUtil {
    private static final String TAG = "ZSPluginUtil";
    private static ZSPluginUtil zsPluginUtil = null;

    /**
     * Created on first use and shared after that; the check inside the lock keeps two threads that
     * both saw null from creating two instances.
     */
    public static ZSPluginUtil getInstance() {
        if (zsPluginUtil == null) {
            synchronized (ZSPluginUtil.class) {
                if (zsPluginUtil == null) {
                    zsPluginUtil = new ZSPluginUtil();
                }
            }
        }
        return zsPluginUtil;
    }

    /** Calls the method of that name on the object, chosen by the arguments' number and types. */
    public Object callObjectFunction(Object object, String functionName, String params) {
        Object[] args = toArgs(functionName, params);
        return args == null ? null : ZSInvokeHelper.callObjectFunction(object, functionName, args);
    }

    /** Calls a function that the plugin registers, as ZSPlugin.callFunction does. */
    public Object callPluginFunction(String pluginType, String functionName, String params) {
        Object[] args = toArgs(functionName, params);
        return args == null ? null : ZSPlugin.getInstance().callFunction(pluginType, functionName, args);
    }

    private static Object[] toArgs(String functionName, String params) {
        if (TextUtils.isEmpty(params)) {
            // Empty or null params give a zero-length array, not null, so the function is still
            // called, with no arguments.
            return new Object[0];
        }
        try {
            JSONArray array = new JSONArray(params);
            Object[] args = new Object[array.length()];
            for (int i = 0; i < args.length; i++) {
                // Elements keep the types org.json gives them, e.g. 6 as Integer, 1.5 as Double
                // and an object as JSONObject, and these are the types the call is matched on.
                args[i] = array.get(i);
            }
            return args;
        } catch (JSONException e) {
            ZSLog.error(TAG, functionName, "params is not a JSON array: " + params);
            return null;
        }
    }
}
