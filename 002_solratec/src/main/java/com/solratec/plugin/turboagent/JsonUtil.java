/*
 * Null-tolerant wrappers around JSONObject.put. Each overload returns quietly when the object is
 * null or the key is empty, and prints rather than rethrows any JSONException.
 */
package com.solratec.plugin.turboagent;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * A null value is skipped, so an absent field leaves no key. Non-primitive arguments such as a
     * JSONArray land here.
     */
    public static void put(JSONObject jo, String key, Object value) {
        if (jo == null) return;
        if (TextUtils.isEmpty(key)) return;
        if (value == null) return;

        try {
            jo.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * int arguments bind here because widening to double is chosen before boxing. A NaN or
     * infinite value makes put throw, so the key stays unset.
     */
    public static void put(JSONObject jo, String key, double value) {
        if (jo == null) return;
        if (TextUtils.isEmpty(key)) return;

        try {
            jo.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null String still reaches JSONObject.put, which removes any existing mapping for the key
     * instead of storing null.
     */
    public static void put(JSONObject jo, String key, String value) {
        if (jo == null) return;
        if (TextUtils.isEmpty(key)) return;

        try {
            jo.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
