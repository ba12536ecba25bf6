/*
 * Stand-in for the NetEase HTProtect SDK's HTProtect (the anti-cheat service is not part of this
 * build). Until the game's backend has handed it config data (ioctl 16), init answers 400 with the
 * request data for that backend (app id, package, channel, server type); once it has some, init
 * answers 200. After init, a token request answers code 200 and a token made from the app id, the
 * business id and the role; before init it answers -1. Answers come on the main thread. Every call
 * is logged.
 */
package com.netease.htprotect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.htprotect.result.AntiCheatResult;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HTProtect {
    private static final String TAG = "HTProtect";
    private static final int CODE_OK = 200;
    private static final int CODE_NEEDS_CONFIG = 400;
    private static final int CODE_NOT_INITIALISED = -1;
    private static final int CMD_SET_CONFIG_DATA = 16;
    private static String appId;
    private static String roleId = "";
    private static String configData = "";

    public static void init(Context context, String id, final HTPCallback callback, HTProtectConfig config) {
        Log.i(TAG, "init " + id + " " + config.serverType + " " + config.channel);
        appId = id;
        final boolean configured = !configData.isEmpty();
        Map<String, Object> request = new HashMap<>();
        request.put("appId", id);
        request.put("package", context.getPackageName());
        request.put("channel", config.channel);
        request.put("serverType", config.serverType);
        final String sdkData = new JSONObject(request).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (configured) {
                    callback.onReceive(CODE_OK, "init ok");
                } else {
                    callback.onReceive(CODE_NEEDS_CONFIG, sdkData);
                }
            }
        });
    }

    public static String ioctl(int cmd, String data) {
        Log.i(TAG, "ioctl " + cmd + " " + data);
        if (cmd != CMD_SET_CONFIG_DATA || TextUtils.isEmpty(data)) {
            return "-1";
        }
        configData = data;
        return "0";
    }

    public static int setRoleInfo(String businessId, String role, String roleName, String roleAccount,
                                  String roleServer, int serverId, String gameJson) {
        Log.i(TAG, "setRoleInfo " + businessId + " " + role + " " + roleName + " " + roleAccount + " "
                + roleServer + " " + serverId + " " + gameJson);
        if (appId == null) {
            return CODE_NOT_INITIALISED;
        }
        roleId = role;
        return 0;
    }

    public static void getTokenAsync(int timeoutMs, String businessId, final GetTokenCallback callback) {
        Log.i(TAG, "getTokenAsync " + timeoutMs + " " + businessId);
        final AntiCheatResult result = new AntiCheatResult();
        if (appId == null) {
            result.code = CODE_NOT_INITIALISED;
        } else {
            result.code = CODE_OK;
            result.token = UUID.nameUUIDFromBytes((appId + businessId + roleId + System.nanoTime())
                    .getBytes(StandardCharsets.UTF_8)).toString();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
