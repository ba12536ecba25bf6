/*
 * Sends this host's reporting calls to the GravityEngine SDK. initApplication only stores
 * ACCESS_TOKEN. initActivity then builds the config, starts the SDK with auto-tracking and waits
 * for the OAID lookup. After that, _init sets common super properties, derives a client id and
 * calls initialize, whose success callback sets mInitSuccess. Register, login, logout and purchase
 * calls go to the SDK's dedicated events, and track refuses those built-in event names. The other
 * public methods are listed in functionMap for callFunction; they forward super-property and
 * user-property operations and log through alog.
 */
package com.solratec.plugin.gravityengine;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;
import cn.gravity.android.oaid.OaidHelper;

import com.solratec.listener.IZSListener;
import com.solratec.listener.IZSOaidListenter;
import com.solratec.opencore.ZSOpenCore;
import com.solratec.plugin.BaseTFPluhin;
import com.solratec.plugin.ZSTfUtil;
import com.solratec.util.DeviceUtil;
import com.solratec.util.OaidUtil;
import com.solratec.util.ZSCoreUtil;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class PluginModelGE extends BaseTFPluhin {


    //自建参数
    private String ACCESS_TOKEN;
    /**
     * Assigned only in initSdk. Every forwarding method dereferences it, so those methods need
     * initActivity to have run first.
     */
    private GravityEngineSDK gravityEngineSDKInstance;

    {
        // Selects this plugin's entry in ZSTfUtil's shared order-flag, amount-mapping and shield
        // rules used by trackPayEvent.
        mTfType = ZSTfUtil.ADTYPE.GE;
    }

    public PluginModelGE(@NotNull String modelType) {
        super(modelType);
    }

    @Override
    public void onPurchase(String sdkorderId, String cporderId, String openID, String type, String name, String id, String channel, int value) {
        ZSLog.info(TAG, "onPurchase = " + sdkorderId);
        // Forwards a quantity of 1 and currency CNY. value is passed unchanged in hundredths of a
        // yuan; trackPayEvent converts it to whole yuan and back.
        trackPayEvent(type, name, id, 1, channel, "CNY", value, sdkorderId);
    }


    @Override
    public void onRegister(String accountId, String method) {
        trackRegisterEvent();
    }

    @Override
    public void onLogin(String accountId, String method) {
        trackLoginEvent();
    }

    @Override
    public void logAction(String action, JSONObject params) {
        track(action, params);
    }

    @Override
    public void onExit() {
        //该接口目前不需要实现
    }

    @Override
    public void onLogout() {
        trackLogoutEvent();
        // Removes the openid super property set by setPubProOpenId, so later events are no longer
        // tagged with the departed user. This step runs regardless of isEnabled.
        gravityEngineSDKInstance.unsetSuperProperty("openid");
    }

    @Override
    protected void setFunctionMap() {
        // Each entry maps a callable method name to its exact parameter types for lookup by
        // callFunctionEX. trackAdShowEvent lists Float.TYPE because its ecpm parameter is a
        // primitive float. Number.class means increment, max and min take boxed numbers.
        functionMap.put("clearSuperProperties", new Class[]{});
        functionMap.put("getSuperProperties", new Class[]{});
        functionMap.put("setPubPro", new Class[]{});
        functionMap.put("setSuperProperties", new Class[]{JSONObject.class});
        functionMap.put("unsetSuperProperty", new Class[]{String.class});
        functionMap.put("setPubProOpenId", new Class[]{String.class});

        functionMap.put("trackAdShowEvent",
                new Class[]{String.class, String.class, String.class,
                        String.class, String.class, Float.TYPE});

        functionMap.put("user_set", new Class[]{JSONObject.class});
        functionMap.put("user_setOnce", new Class[]{JSONObject.class});
        functionMap.put("user_increment", new Class[]{String.class, Number.class});
        functionMap.put("user_max", new Class[]{String.class, Number.class});
        functionMap.put("user_min", new Class[]{String.class, Number.class});
        functionMap.put("user_append", new Class[]{JSONObject.class});
        functionMap.put("user_uniqAppend", new Class[]{JSONObject.class});
        functionMap.put("user_delete", new Class[]{});
        functionMap.put("user_unset", new Class[]{String.class});
        functionMap.put("track", new Class[]{String.class, JSONObject.class});

        functionMap.put("timeEvent", new Class[]{String.class});
        functionMap.put("flush", new Class[]{});
    }

    @Override
    protected void parseData(JSONObject adParms) {

        // optString yields an empty string if the key is missing. Only whether a token is present
        // is logged, never its value.
        ACCESS_TOKEN = adParms.optString("ACCESS_TOKEN");
        logi("ACCESS_TOKEN set:" + !TextUtils.isEmpty(ACCESS_TOKEN));
    }

    @Override
    public Object callFunction(@NotNull String action, Object... data) {
        return callFunctionEX(action, data);
    }

    @Override
    public void initActivity(@NotNull Activity context) {
        mActivity = context;
        // The SDK is started from the activity, not the application, and no completion listener is
        // passed.
        initSdk(null);
    }

    private void _init(IZSListener cals) {
        // The OAID is handed to OaidHelper on every _init call, before the already-initialized
        // check.
        String oaid = OaidUtil.getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            OaidHelper.setOaid(mActivity, oaid);
        }
        // Once initialize has succeeded, a repeat call only notifies the listener and does not
        // initialize again.
        if (mInitSuccess) {
            if (cals != null) {
                cals.onSuccess();
            }
            return;
        }
        logi("_init");
        // Sets the oaid and channel_sub_id super properties before initialize is called.
        setPubPro();

        String USER_CLIENT_ID = getClintId();
        logi("USER_CLIENT_ID:" + USER_CLIENT_ID);
        String cp = ZSDataCache.getInstance().getPackageCode();
        // The same client id is passed for both id arguments, and the package code is passed as
        // the channel. On failure only a log line is written: mInitSuccess stays false and the
        // listener is not called.
        gravityEngineSDKInstance.initialize(ACCESS_TOKEN, USER_CLIENT_ID, USER_CLIENT_ID, cp, new InitializeCallback() {
            @Override
            public void onFailed(String s, JSONObject jsonObject) {
                logi("ge init faile : " + s, ZSActionType.initApplication);
            }

            @Override
            public void onSuccess(JSONObject jsonObject, JSONObject jsonObject1) {
                logi("ge init succ  ", ZSActionType.initApplication);
                mInitSuccess = true;
                if (cals != null) {
                    cals.onSuccess();
                }
            }
        }, false);

    }

    /**
     * Returns a client id stored under a fixed key, so the same value is used on later launches.
     * It takes the first non-empty value in this order: the saved id, then the OAID, then the
     * IMEI, then the Android ID, and saves whichever it found. If all are empty it returns "" and
     * saves nothing, so the next call tries again.
     */
    private String getClintId() {
        String key = "zsopenSdk_deveiceId_ge";
        String result = ZSCoreUtil.getParam(key, "");
        if (TextUtils.isEmpty(result)) {
            String oaid = OaidUtil.getOaid();
            if (!TextUtils.isEmpty(oaid)) {
                ZSCoreUtil.saveParam(key, oaid);
                result = oaid;
            } else {
                result = DeviceUtil.getDeviceIMEI(ZSActionType.InitSdk);
                if (!TextUtils.isEmpty(result)) {
                    ZSCoreUtil.saveParam(key, result);
                } else {
                    result = DeviceUtil.getAndroidId(ZSActionType.InitSdk);
                    if (!TextUtils.isEmpty(result)) {
                        ZSCoreUtil.saveParam(key, result);
                    } else {
                        result = "";
                    }

                }
            }
        }
        return result;
    }

    private void initSdk(IZSListener cals) {
        logi("initSdk START ");

        // The config is created from ACCESS_TOKEN, so initApplication (through parseData) must run
        // before initActivity.
        GEConfig geConfig = GEConfig.getInstance(mActivity, ACCESS_TOKEN);
        if (ZSDataCache.getInstance().isDebugMode()) {
            geConfig.setMode(GEConfig.ModeEnum.DEBUG);
        }
        // setupAndStart runs before the OAID lookup, so the instance already exists when _init
        // calls setSuperProperties and initialize.
        gravityEngineSDKInstance = GravityEngineSDK.setupAndStart(geConfig);
        //开启AutoTrack全埋点功能
        List<GravityEngineSDK.AutoTrackEventType> enableEventTypes = new ArrayList<GravityEngineSDK.AutoTrackEventType>();
        enableEventTypes.add(GravityEngineSDK.AutoTrackEventType.APP_INSTALL);   // 安装事件
        enableEventTypes.add(GravityEngineSDK.AutoTrackEventType.APP_START);     // SDK启动事件
        enableEventTypes.add(GravityEngineSDK.AutoTrackEventType.APP_END);       // SDK关闭事件
        enableEventTypes.add(GravityEngineSDK.AutoTrackEventType.APP_CRASH);     // SDK错误事件
        enableEventTypes.add(GravityEngineSDK.AutoTrackEventType.APP_VIEW_SCREEN);   // 浏览页面事件
        enableEventTypes.add(GravityEngineSDK.AutoTrackEventType.APP_CLICK);     // 控件点击事件
        gravityEngineSDKInstance.enableAutoTrack(enableEventTypes);


        // Both callbacks lead to _init, so initialization goes on whether or not OAID is
        // supported. _init reads the id from OaidUtil rather than from the callback argument.
        DeviceUtil.getOaid(new IZSOaidListenter() {
            @Override
            public void onSupportOaid(boolean isSupportOaid, int code) {
                _init(cals);
            }

            @Override
            public void onOnIdsAvalid(String oaid) {
                _init(cals);
            }

        }, ZSActionType.initActivity);
    }

    @Override
    public void initApplication(@NotNull Application application, @NotNull JSONObject adParms) {
        logi("initApplication START ");
        parseData(adParms);
    }


    public void trackRegisterEvent() {
        if (!isEnabled()) {
            alog("onRegister", "注册", "", false);
            return;
        }
        // Sends the SDK's dedicated register event. track refuses "$AppRegister", so a generic
        // track call cannot send it a second time.
        gravityEngineSDKInstance.trackRegisterEvent();
        alog("onRegister", "注册", "", true);
    }

    public void trackLoginEvent() {
        if (!isEnabled()) {
            alog("onLogin", "登录", "", false);
            return;
        }
        gravityEngineSDKInstance.trackLoginEvent();
        alog("onLogin", "登录", "", true);
    }

    //上传充值事件
    public void trackPayEvent(
            String item_type,
            String item_name,
            String item_id,
            int amount,
            String payment,
            String currencyType,
            int cashAmount,
            String transactionId
    ) {

        Map<String, Object> map = new HashMap<>();
        map.put("type", item_type);
        map.put("name", item_name);
        map.put("id", item_id);
        map.put("number", amount);
        map.put("channel", payment);
        map.put("currency", currencyType);
        map.put("value", cashAmount);
        map.put("orderId", transactionId);

        // The map is built only to produce the log text. The SDK call below takes the amount,
        // currency, order id, item name and channel as separate arguments.
        String par = map.toString();
        // Purchases are gated by isPayEnabled and the ZSTfUtil order flag and shield rules rather
        // than by isEnabled.
        if (!isPayEnabled()) {
            alog("onPurchase", "充值", par, false);
            return;
        }
        if (!ZSTfUtil.getInstance().isEnabledReportOrder(mTfType)) {
            alog("onPurchase", "充值", par, false);
            return;
        }
        // cashAmount is in hundredths. For example, 1999 becomes 19 yuan through integer division,
        // which ZSTfUtil may then remap or shield. The result is multiplied back, so 1900 is sent
        // and the 99 is dropped.
        int cashYuan = cashAmount / 100;
        cashYuan = ZSTfUtil.getInstance().getReportAmount(mTfType, cashYuan);
        //冲值金额分档控制
        if (ZSTfUtil.getInstance().isShield(mTfType, cashYuan)) {
            alog("onPurchase", "充值", par, false);
            return;
        }
        cashAmount = cashYuan * 100;
        String payTraceId = gravityEngineSDKInstance.trackPayEvent(cashAmount, currencyType, transactionId, item_name, payment);
        // The order flag is set only after the SDK call, so orders that were filtered or shielded
        // earlier leave it unset.
        ZSTfUtil.getInstance().setReportOrderFlag(mTfType);
        alog("onPurchase", "充值", par, true);
        logi("trackPayEvent payTraceId： " + payTraceId);
    }

    //上传广告观看事件
    public void trackAdShowEvent(String adUnionType, String adPlacementId,
                                 String adSourceId, String adType,
                                 String adnType, float ecpm) {
        if (!isEnabled()) {
            alog("onAdShow", "广告观看", "", false);
            return;
        }
        logi("onAdShow");
        // Success is written only to the local log; alog is called only on the disabled path.
        gravityEngineSDKInstance.trackAdShowEvent(adUnionType, adPlacementId, adSourceId, adType, adnType, ecpm);
    }

    /**
     * Adds openid as a super property for later events; onLogout removes it. This method does not
     * check isEnabled.
     */
    public void setPubProOpenId(String openId) {

        JSONObject properites = new JSONObject();
        try {
            properites.put("openid", openId);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        gravityEngineSDKInstance.setSuperProperties(properites);
    }


    public void setPubPro() {

        JSONObject properites = new JSONObject();
        try {
            // If OaidUtil returns null, the oaid key is left out, because org.json's put with a
            // null value removes the name.
            properites.put("oaid", OaidUtil.getOaid());
            properites.put("channel_sub_id", ZSOpenCore.getInstance().getPackageCode());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        gravityEngineSDKInstance.setSuperProperties(properites);

    }

    private void trackLogoutEvent() {
        if (!isEnabled()) {
            alog("trackLogoutEvent", "登出", "", false);
            return;
        }
        logi("trackLogoutEvent");
        gravityEngineSDKInstance.trackLogoutEvent();
    }

    public void setSuperProperties(JSONObject properites) {
        logi("setSuperProperties");
        if (!isEnabled()) {
            alog("setSuperProperties", "设置公共属性", properites.toString(), false);
            return;
        }
        gravityEngineSDKInstance.setSuperProperties(properites);
    }

    public void unsetSuperProperty(String property) {
        logi("unsetSuperProperty");

        if (!isEnabled()) {
            alog("unsetSuperProperty", "删除公共属性", property, false);
            return;
        }
        gravityEngineSDKInstance.unsetSuperProperty(property);
    }

    public void clearSuperProperties() {
        logi("clearSuperProperties");
        if (!isEnabled()) {
            alog("clearSuperProperties", "清空公共属性", "", false);
            return;
        }
        gravityEngineSDKInstance.clearSuperProperties();
    }


    /**
     * Returns an empty JSONObject rather than null when disabled, so callers can read from the
     * result either way.
     */
    public JSONObject getSuperProperties() {
        logi("getSuperProperties");
        if (!isEnabled()) {
            alog("getSuperProperties", "获取公共属性", "", false);
            return new JSONObject();
        }
        return gravityEngineSDKInstance.getSuperProperties();
    }

    public void timeEvent(String eventName) {
        logi("timeEvent");
        if (!isEnabled()) {
            alog("timeEvent", "timeEvent", "", false);
            return;
        }
        gravityEngineSDKInstance.timeEvent(eventName);
    }

    public void flush() {
        logi("flush");
        if (!isEnabled()) {
            alog("flush", "flush", "", false);
            return;
        }
        gravityEngineSDKInstance.flush();
    }

    /**
     * Expects non-null eventProperties, because both log paths call toString on them.
     */
    public void track(String eventName, JSONObject eventProperties) {
        logi("track");
        if (!isEnabled()) {
            alog("track", "事件上报", eventName + " " + eventProperties.toString(), false);
            return;
        }
        // These names belong to the dedicated register, login, pay and logout methods. They are
        // dropped silently, with no alog entry, so callers must use those methods instead.
        if ("$AppRegister".equals(eventName)
                || "$AppLogin".equals(eventName)
                || "$PayEvent".equals(eventName)
                || "$AppLogout".equals(eventName)) {
            return;
        }
        gravityEngineSDKInstance.track(eventName, eventProperties);
        alog("track", "事件上报", eventName + " " + eventProperties.toString(), true);
    }

    public void user_set(JSONObject properites) {
        logi("user_set");
        if (!isEnabled()) {
            alog("user_set", "user_set", " " + properites.toString(), false);
            return;
        }
        gravityEngineSDKInstance.user_set(properites);
        alog("user_set", "user_set", properites.toString(), true);
    }

    public void user_setOnce(JSONObject properites) {
        logi("user_setOnce");
        if (!isEnabled()) {
            alog("user_setOnce", "user_setOnce", " " + properites.toString(), false);
            return;
        }
        gravityEngineSDKInstance.user_setOnce(properites);
        alog("user_setOnce", "user_setOnce", properites.toString(), true);
    }

    /**
     * The same guard-then-forward pattern is used by user_max and user_min. These three log only
     * the method name, not the property or the value.
     */
    public void user_increment(String name, Number value) {
        logi("user_increment");
        if (!isEnabled()) {
            alog("user_increment", "user_increment", " ", false);
            return;
        }
        gravityEngineSDKInstance.user_increment(name, value);
        alog("user_increment", "user_increment", "", true);
    }

    public void user_max(String name, Number value) {
        logi("user_max");
        if (!isEnabled()) {
            alog("user_max", "user_max", " ", false);
            return;
        }
        gravityEngineSDKInstance.user_max(name, value);
        alog("user_max", "user_max", "", true);
    }

    public void user_min(String name, Number value) {
        logi("user_min");
        if (!isEnabled()) {
            alog("user_min", "user_min", " ", false);
            return;
        }
        gravityEngineSDKInstance.user_min(name, value);
        alog("user_min", "user_min", "", true);
    }

    public void user_append(JSONObject properites) {
        logi("user_append");
        if (!isEnabled()) {
            alog("user_append", "user_append", " " + properites.toString(), false);
            return;
        }
        gravityEngineSDKInstance.user_append(properites);
        alog("user_append", "user_append", properites.toString(), true);
    }

    public void user_uniqAppend(JSONObject properites) {
        logi("user_uniqAppend");
        if (!isEnabled()) {
            alog("user_uniqAppend", "user_uniqAppend", " " + properites.toString(), false);
            return;
        }
        gravityEngineSDKInstance.user_uniqAppend(properites);
        alog("user_uniqAppend", "user_uniqAppend", properites.toString(), true);
    }

    public void user_delete() {
        logi("user_delete");
        if (!isEnabled()) {
            alog("user_delete", "user_delete", " ", false);
            return;
        }
        gravityEngineSDKInstance.user_delete();
        alog("user_delete", "user_delete", "", true);
    }

    public void user_unset(String propertyName) {
        logi("user_unset");
        if (!isEnabled()) {
            alog("user_unset", "user_unset", " ", false);
            return;
        }
        // The SDK call takes an array of names, so the single property is wrapped in a one-element
        // array.
        gravityEngineSDKInstance.user_unset(new String[]{propertyName});
        alog("user_unset", "user_unset", "", true);
    }
}
