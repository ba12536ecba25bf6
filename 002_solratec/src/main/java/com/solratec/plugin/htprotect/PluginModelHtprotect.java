/*
 * Wraps the HTProtect anti-cheat SDK as a plugin whose exposed methods are setRoleInfo and check.
 * initApplication stores appId and gameKey from config, and initActivity then starts the SDK with
 * that appId and the package code as channel. When init reports any code other than 200, the SDK's
 * message is posted to the config endpoint and the returned configData is handed back to the SDK
 * through HTProtect.ioctl. check fetches a token asynchronously on the UI thread, and checkToken
 * then posts it with the role data to the check endpoint. initApplication has to run before
 * initActivity, and initActivity before check.
 */
package com.solratec.plugin.htprotect;

import android.app.Activity;
import android.app.Application;

import com.netease.htprotect.HTProtect;
import com.netease.htprotect.HTProtectConfig;
import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.htprotect.result.AntiCheatResult;
import com.solratec.constants.HttpTagConsts;
import com.solratec.listener.IZSHttpListenter;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.network.ZSHttpUtil;
import com.solratec.plugin.BasePlugModel;
import com.solratec.util.IPUtil;
import com.solratec.util.URLUtil;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSActionType;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginModelHtprotect extends BasePlugModel {

    /**
     * Read in parseData and passed to HTProtect.init; it stays null until initApplication has run.
     */
    private String mAppId;
    /**
     * Sent as businessId in the getConfigData request, not to the SDK itself.
     */
    private String mGameKey;

    public PluginModelHtprotect(@NotNull String modelType) {
        super(modelType);
    }

    @Override
    protected void setFunctionMap() {
        // Each exposed name is paired with parameter types matching the public method signatures
        // below: setRoleInfo(String, HashMap) and check(String, HashMap).
        functionMap.put("setRoleInfo", new Class[] {String.class, HashMap.class});
        functionMap.put("check", new Class[] {String.class, HashMap.class});
    }

    @Override
    protected void parseData(JSONObject object) {
        // optString yields "" for an absent key, so a config missing appId or gameKey leaves empty
        // strings rather than null.
        mAppId = object.optString("appId");
        mGameKey = object.optString("gameKey");
        logi("config appid: " + mAppId);
        logi("config gameKey: " + mGameKey);
    }

    /**
     * 调用插件内的方法
     *
     * @param funName 方法名
     * @param infos   参数数组
     */
    @Override
    public Object callFunction(@NotNull String funName, Object... infos) {
        return callFunctionEX(funName, infos);
    }

    /**
     * 初始化activity的一些信息
     *
     * @param activity activity
     */
    @Override
    public void initActivity(@NotNull Activity activity) {
        mActivity = activity;
        HTProtectConfig config = new HTProtectConfig();
        config.setServerType(1);
        // The same package code is also sent as subPackageCode in getConfigData.
        config.setChannel(ZSDataCache.getInstance().getPackageCode());
        HTPCallback ccd = new HTPCallback() {
            @Override
            public void onReceive(int code, String msg) {
                logi("初始化结果：" + code + "  " + msg);
                // Only 200 counts as success; 400 and every other code both request config data
                // with the SDK message and differ only in logging.
                if (code == 200) {
                    logi("初始化成功");
                } else if (code == 400) {
                    getConfigData(msg);
                } else {
                    logi("初始化失败");
                    getConfigData(msg);
                }
            }
        };
        // The application context is passed, and mAppId must already be set by initApplication.
        HTProtect.init(activity.getApplicationContext(), mAppId, ccd, config);
    }

    /**
     * 在Application中初始化
     *
     * @param context Applicationcontext
     * @param config  相关配置
     */
    @Override
    public void initApplication(@NotNull Application context, @NotNull JSONObject config) {
        parseData(config);
    }

    /**
     * Posts the package code, device IP, the SDK's init message and mGameKey, then passes the
     * response's configData string to HTProtect.ioctl; the ioctl result is only logged.
     */
    public void getConfigData(String data) {
        logi("getConfigData: " + data);
        IZSOpenListenter listener = new IZSOpenListenter() {
            @Override
            public void onSuccess(String jsonData) {
                try {
                    JSONObject result = new JSONObject(jsonData);
                    // A response without configData passes "" to the SDK.
                    String configData = result.optString("configData");
                    logi("getConfigData: " + configData);
                    String ret = HTProtect.ioctl(16, configData);
                    logi("Cmd_SetConfigData: " + ret);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int erroeCode) {
                loge("getConfigData fail:" + erroeCode);
            }
        };

        JSONObject post = new JSONObject();
        try {
            post.put("subPackageCode", ZSDataCache.getInstance().getPackageCode());
            post.put("ip", IPUtil.getIp());
            post.put("sdkData", data);
            post.put("businessId", mGameKey);

            // The tag and the listener are bundled together so the HTTP layer can report this
            // request's outcome.
            IZSHttpListenter hlc = new IZSHttpListenter(HttpTagConsts.TAG_GET_YIDUN_CONFIG, listener);
            ZSHttpUtil.post(URLUtil.getUrlYiDunConfig(),  post.toString(), hlc, ZSActionType.InitSdk);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录游戏后，设置角色信息
     *
     * @param businessId 业务 id
     * @param data       角色数据
     */
    public int setRoleInfo(String businessId, HashMap<String, Object> data) {
        // Absent keys default: roleId and roleAccount to "", roleName, roleServer and gameJson to
        // null, serverId to -1. Values must be String (the game's bridge sends every value as its
        // text); serverId is read from its text, so "12" and 12 both give 12.
        logi("setRoleInfo:" + businessId);
        String roleId = "";
        if (data.containsKey("roleId")) {
            roleId = (String)data.get("roleId");
        }
        String roleName = null;
        if (data.containsKey("roleName")) {
            roleName = (String)data.get("roleName");
        }
        String roleAccount = "";
        if (data.containsKey("roleAccount")) {
            roleAccount = (String)data.get("roleAccount");
        }
        String roleServer = null;
        if (data.containsKey("roleServer")) {
            roleServer = (String)data.get("roleServer");
        }
        int server_id = -1;
        if (data.containsKey("serverId")) {
            // The value goes through its text form, so an absent-but-null value becomes "null"
            // and, like "abc", throws NumberFormatException.
            server_id = Integer.parseInt(String.valueOf(data.get("serverId")));
        }
        String gameJson = null;
        if (data.containsKey("gameJson")) {
            gameJson = (String)data.get("gameJson");
        }
        // The SDK's result code is returned to the caller unchanged as well as logged.
        int ret = HTProtect.setRoleInfo(businessId, roleId, roleName, roleAccount, roleServer, server_id, gameJson);
        logi("setRoleInfo result:" + ret);
        return ret;
    }

    /**
     * 异步获取反作弊 token，并交给后台校验
     *
     * @param event_type 业务 id
     * @param data       校验所需的参数，必须包含 roleId 和 account
     */
    public void check(String event_type, HashMap<String, Object> data) {
        loge("check： " + event_type);
        // Only key presence is checked, so a key mapped to null passes and is sent as null later.
        if (!data.containsKey("roleId")) {
            loge("缺少参数 roleId");
            return;
        }
        if (!data.containsKey("account")) {
            loge("缺少参数 account");
            return;
        }
        // Uses mActivity, so initActivity must have run before check is called.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GetTokenCallback myGetTokenCallback = new GetTokenCallback() {
                    @Override
                    public void onResult(AntiCheatResult antiCheatResult) {
                        logi("getToken code:" + antiCheatResult.code);
                        // Only code 200 continues to checkToken; any other code ends the flow with
                        // a log line.
                        if (antiCheatResult.code == 200) {
                            loge("async token:" + antiCheatResult.token);
                            // 通过异步获取的token传递数据给后台进行校验。
                            checkToken(antiCheatResult.token, event_type, data);
                        } else {
                            loge("async token fail");
                        }
                    }
                };
                HTProtect.getTokenAsync(5000, event_type, myGetTokenCallback);
            }
        });
    }

    /**
     * Builds the verification body from the token, business id, IP, roleId and account plus any
     * optional fields present, and posts it; the server reply is only logged.
     */
    private void checkToken(String token, String eventType, HashMap<String, Object> data) {
        IZSOpenListenter listener = new IZSOpenListenter() {
            @Override
            public void onSuccess(String jsonData) {
                loge("checkToken onSuccess:" + jsonData);
            }

            @Override
            public void onFailed(int erroeCode) {
                loge("checkToken fail:" + erroeCode);
            }
        };
        JSONObject post = new JSONObject();
        try {
            String roleId = (String)data.get("roleId");
            String account = (String)data.get("account");
            post.put("businessId", eventType);
            post.put("ip", IPUtil.getIp());
            post.put("token", token);
            post.put("roleId", roleId);
            post.put("account", account);
            // Optional keys are copied only when present, with their values unchanged, so absent
            // ones are left out of the body entirely.
            if (data.containsKey("nickname")) {
                post.put("nickname", data.get("nickname"));
            }
            if (data.containsKey("server")) {
                post.put("server", data.get("server"));
            }
            if (data.containsKey("phone")) {
                post.put("phone", data.get("phone"));
            }
            if (data.containsKey("activityId")) {
                post.put("activityId", data.get("activityId"));
            }
            if (data.containsKey("email")) {
                post.put("email", data.get("email"));
            }
            if (data.containsKey("registerTime")) {
                post.put("registerTime", data.get("registerTime"));
            }
            if (data.containsKey("registerIp")) {
                post.put("registerIp", data.get("registerIp"));
            }
            if (data.containsKey("gameVersion")) {
                post.put("gameVersion", data.get("gameVersion"));
            }
            if (data.containsKey("level")) {
                post.put("level", data.get("level"));
            }
            if (data.containsKey("assetVersion")) {
                post.put("assetVersion", data.get("assetVersion"));
            }
            if (data.containsKey("extData")) {
                post.put("extData", data.get("extData"));
            }

            IZSHttpListenter hlc = new IZSHttpListenter(HttpTagConsts.TAG_YIDUN_CHECK, listener);
            // Logged under the InitSdk action type, the same as the config request.
            ZSHttpUtil.post(URLUtil.getUrlYiDunCheck(),  post.toString(), hlc, ZSActionType.InitSdk);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            String ip = IPUtil.getIp();
        } catch (Exception e) {
            e.printStackTrace();
            loge("checkToken Exception: " + e.getMessage());
        }
    }

}
