/*
 * Stand-in for the GravityEngine SDK's GravityEngineSDK (the analytics service is not part of this
 * build). It keeps the super properties it is given; initialize answers on the main thread, with
 * success when it has an access token and a client id; a pay event answers a trace id made from
 * its order id. Every call is logged.
 */
package cn.gravity.android;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GravityEngineSDK {
    private static final String TAG = "GravityEngineSDK";
    private JSONObject superProperties = new JSONObject();

    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_CRASH, APP_VIEW_SCREEN, APP_CLICK
    }

    public static GravityEngineSDK setupAndStart(GEConfig config) {
        Log.i(TAG, "setupAndStart");
        return new GravityEngineSDK();
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        Log.i(TAG, "enableAutoTrack " + types);
    }

    public void initialize(String accessToken, String clientId, String secondId, String channel,
                           final InitializeCallback callback, boolean option) {
        Log.i(TAG, "initialize " + accessToken + " " + clientId + " " + secondId + " " + channel + " " + option);
        final boolean ready = !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(clientId);
        Map<String, Object> user = new HashMap<>();
        user.put("client_id", clientId);
        user.put("channel", channel);
        final JSONObject userJson = new JSONObject(user);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    callback.onSuccess(userJson, superProperties);
                } else {
                    callback.onFailed("access token or client id is empty", userJson);
                }
            }
        });
    }

    public void trackRegisterEvent() {
        Log.i(TAG, "trackRegisterEvent");
    }

    public void trackLoginEvent() {
        Log.i(TAG, "trackLoginEvent");
    }

    public void trackLogoutEvent() {
        Log.i(TAG, "trackLogoutEvent");
    }

    public String trackPayEvent(int cash, String currency, String orderId, String itemName, String payment) {
        String traceId = UUID.nameUUIDFromBytes((orderId + System.nanoTime()).getBytes(StandardCharsets.UTF_8))
                .toString();
        Log.i(TAG, "trackPayEvent " + cash + " " + currency + " " + orderId + " " + itemName + " " + payment
                + " -> " + traceId);
        return traceId;
    }

    public void trackAdShowEvent(String unionType, String placementId, String sourceId, String adType,
                                 String adnType, float ecpm) {
        Log.i(TAG, "trackAdShowEvent " + unionType + " " + placementId + " " + sourceId + " " + adType + " "
                + adnType + " " + ecpm);
    }

    public void setSuperProperties(JSONObject properties) {
        Log.i(TAG, "setSuperProperties " + properties);
        try {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                superProperties.put(key, properties.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void unsetSuperProperty(String property) {
        Log.i(TAG, "unsetSuperProperty " + property);
        superProperties.remove(property);
    }

    public void clearSuperProperties() {
        Log.i(TAG, "clearSuperProperties");
        superProperties = new JSONObject();
    }

    public JSONObject getSuperProperties() {
        Log.i(TAG, "getSuperProperties");
        return superProperties;
    }

    public void timeEvent(String event) {
        Log.i(TAG, "timeEvent " + event);
    }

    public void flush() {
        Log.i(TAG, "flush");
    }

    public void track(String event, JSONObject properties) {
        Log.i(TAG, "track " + event + " " + properties);
    }

    public void user_set(JSONObject properties) {
        Log.i(TAG, "user_set " + properties);
    }

    public void user_setOnce(JSONObject properties) {
        Log.i(TAG, "user_setOnce " + properties);
    }

    public void user_increment(String property, Number value) {
        Log.i(TAG, "user_increment " + property + " " + value);
    }

    public void user_max(String property, Number value) {
        Log.i(TAG, "user_max " + property + " " + value);
    }

    public void user_min(String property, Number value) {
        Log.i(TAG, "user_min " + property + " " + value);
    }

    public void user_append(JSONObject properties) {
        Log.i(TAG, "user_append " + properties);
    }

    public void user_uniqAppend(JSONObject properties) {
        Log.i(TAG, "user_uniqAppend " + properties);
    }

    public void user_delete() {
        Log.i(TAG, "user_delete");
    }

    public void user_unset(String... properties) {
        Log.i(TAG, "user_unset " + Arrays.toString(properties));
    }
}
