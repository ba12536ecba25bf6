/*
 * Sends this host's reporting calls to the Gism SDK. initApplication reads appid and appname,
 * initializes the SDK and sets mConfigSuccess. initActivity then copies that flag into
 * mInitSuccess and sends a one-time launch event. Purchase, register and login calls become Gism
 * pay, register and custom events, each checked by isEnabled; money also passes isPayEnabled and
 * the shared ZSTfUtil order and amount rules. onEvent is listed in functionMap for callFunction
 * and sends ROLE, UPGRADE and CUSTOM events built from a JSON payload.
 */
package com.solratec.plugin.gism;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.gism.sdk.callback.onOaidGetCallback;
import com.gism.sdk.event.CustomGismEvent;
import com.gism.sdk.event.PayGismEvent;
import com.gism.sdk.event.RegisterGismEvent;
import com.gism.sdk.event.RoleGismEvent;
import com.gism.sdk.event.UpgradeGismEvent;
import com.solratec.plugin.BaseTFPluhin;
import com.solratec.plugin.ZSTfUtil;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSLog;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class PluginModelGism extends BaseTFPluhin {

    private final String Tag="PluginModelGism";

    /**
     * These three are filled by parseData. If appid or appname is empty, initApplication returns
     * before SDK init, so mConfigSuccess stays false.
     */
    private String mAppId = "";
    private String mAppName = "";
    private String mVersion = "";

    public PluginModelGism(@NotNull String modelType) {
        super(modelType);
    }

    {
        // mTfType selects this plugin's entry in ZSTfUtil's shared order-flag, amount-mapping and
        // shield rules.
        mTfType = ZSTfUtil.ADTYPE.ALHC;
    }

    @Override
    public void onPurchase(String sdkorderId, String cporderId, String openID, String type, String name, String id, String channel, int value) {
        ZSLog.info(TAG, "onPurchase = " + sdkorderId);
        if (!isEnabled()) {
            alog("onPurchase", "充值", "");
            return;
        }
        if (!isPayEnabled()) {
            alog("onPurchase", "充值", "");
            return;
        }
        // The flag checked here is set by setReportOrderFlag only after the pay event below has
        // been sent, so a filtered or shielded order never sets it.
        if (!ZSTfUtil.getInstance().isEnabledReportOrder(ZSTfUtil.ADTYPE.ALHC)) {//过滤重复订单上报
            alog("onPurchase", "充值", "");
            return;
        }
        // value is in hundredths of a yuan and integer division drops the rest. For example, 1999
        // becomes 19, and anything under 100 becomes 0, before ZSTfUtil may remap the amount.
        int fyuan = value / 100;
        fyuan = ZSTfUtil.getInstance().getReportAmount(mTfType, fyuan);
        //冲值金额分档控制
        if (ZSTfUtil.getInstance().isShield(mTfType, fyuan)) {
            alog("onPurchase", "充值", "");
            return;
        }
        // Only orders that pass every gate reach this point. The event always reports success and
        // CNY, with the remapped whole-yuan amount.
        PayGismEvent.Builder builder = GismEventBuilder.onPayEvent();
        builder.isPaySuccess(true);
        builder.payAmount(fyuan);
        builder.contentType(type);
        builder.contentName(name);
        builder.payChannelName(channel);
        builder.moneyType("CNY");
        GismSDK.onEvent(builder.build());
        ZSTfUtil.getInstance().setReportOrderFlag(mTfType);
    }

    @Override
    public void onRegister(String accountId, String method) {
        if (!isEnabled()) {
            return;
        }
        // The register event goes straight to the SDK. logAction drops "register", so a
        // registration routed through logAction does not also become a custom event.
        RegisterGismEvent.Builder mRegisterBuilder = GismEventBuilder.onRegisterEvent();
        mRegisterBuilder.isRegisterSuccess(true);
        mRegisterBuilder.registerType(method);
        GismSDK.onEvent(mRegisterBuilder.build());
    }

    @Override
    public void onLogin(String accountId, String method) {
        if (!isEnabled()) {
            return;
        }
        try {
            // Login has no dedicated Gism event here. It is sent through logAction as a custom
            // "login" action, with accountId and method as string properties.
            JSONObject jobj = new JSONObject();
            jobj.put("accountId", accountId);
            jobj.put("method", method);
            logAction("login", jobj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logAction(String action, JSONObject params) {
        if (!isEnabled()) {
            return;
        }
        // "register" and "pay" are dropped because onRegister and onPurchase report them with
        // their own gates. Any other action name becomes a custom event.
        if ("register".equals(action)) {
            return;
        }
        //充值不管从哪里调支付要在onPurchas方法实现才可以
        if ("pay".equals(action)) {
            return;
        }
        ZSLog.info(TAG, "logAction ");
        CustomGismEvent.Builder mCustomBuilder = GismEventBuilder.onCustomEvent();
        mCustomBuilder.action(action);
        // Each value is turned into a string with optString, so numbers and nested objects arrive
        // in their text form. Null params sends the action with no properties.
        if (params != null) {
            Iterator iterator = params.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = params.optString(key);
                mCustomBuilder.putKeyValue(key, value);
            }
        }
        GismSDK.onEvent(mCustomBuilder.build());
    }

    @Override
    public void onExit() {
        ZSLog.debug(Tag, "阿里汇川上报 onExitApp");
        if (!isEnabled()) {
            alog("onExitApp", "退出", "无");
            return;
        }
        // The SDK exit call happens only when enabled, but alog runs on both paths, so every exit
        // attempt is recorded.
        GismSDK.onExitApp();
        alog("onExitApp", "退出", "无");
    }

    @Override
    protected void setFunctionMap() {
        // Lists onEvent with its (String, JSONObject) signature, so callFunction can reach it by
        // name through callFunctionEX.
        functionMap.put("onEvent", new Class[]{String.class, JSONObject.class});
    }

    @Override
    public void initApplication(@NotNull Application application, @NotNull JSONObject data) {
        parseData(data);
        // Missing credentials skip SDK init and leave mConfigSuccess false, which initActivity
        // later copies into mInitSuccess.
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mAppName)) {
            ZSLog.error(TAG, "the plugin config appId or appName is empty ");
            return;
        }

        if (ZSDataCache.getInstance().isDebugMode()) {
            GismSDK.debug();
        }

        // The package code from ZSDataCache is passed as the app channel, so events are tagged per
        // package build.
        GismConfig mGismConfig = GismConfig.newBuilder(application)
                .appID(mAppId)
                .appName(mAppName)
                .appChannel(ZSDataCache.getInstance().getPackageCode())
                .build();
        //初始化
        GismSDK.init(mGismConfig);
        ZSLog.debug(Tag, "阿里汇川初始化");
        // The OAID callback only logs the value. Nothing waits for it, and mConfigSuccess is set
        // as soon as init returns.
        GismSDK.getOaid(new onOaidGetCallback() {
            @Override
            public void onOaidGet(String oaid) {
                ZSLog.debug(Tag, "阿里汇川oaid: "+oaid);
            }
        });
        mConfigSuccess = true;
    }

    @Override
    protected void parseData(JSONObject data) {
        // optString returns an empty string for a missing key, which is the case the emptiness
        // check in initApplication catches.
        mAppId = data.optString("appid");
        mAppName = data.optString("appname");
        mVersion = data.optString("version");
    }

    @Override
    public Object callFunction(@NotNull String action, Object... data) {
        return callFunctionEX(action, data);
    }

    @Override
    public void initActivity(@NotNull final Activity context) {
        mActivity = context;
        // Activity init counts as successful only if initApplication got through SDK init. This
        // must happen before onActivite runs.
        mInitSuccess = mConfigSuccess;
        onActivite();
    }


    /**
     * Shorter form that passes the current isEnabled result as the fourth alog argument.
     */
    protected void alog(String funcname, String funcdesc, String param) {
        alog(funcname, funcdesc, param, isEnabled());
    }


    /**
     * 打开前台方法
     */
    private void onActivite() {
        if (!isEnabled()) {
            return;
        }
        //防止多次调用，什么都不发生
        if (hasActive) {
            return;
        }
        // hasActive is set before the SDK call, so later initActivity calls with new activities
        // send no further launch events.
        hasActive = true;
        GismSDK.onLaunchApp();
    }


    /**
     * Reached by name through callFunction. actionType is matched case-sensitively, and the
     * payload is logged as text, or as 无 when it is null.
     */
    public void onEvent(String actionType, JSONObject actionInfo) {
        ZSLog.debug(Tag, "阿里汇川上报 onEvent：" + actionType);
        String info = "无";
        if (actionInfo != null) {
            info = actionInfo.toString();
        }
        //过滤不上报
        if (!isEnabled()) {
            alog("onEvent", "上报" + actionType, info);
            return;
        }
        //过滤付费上报
        if (!isPayEnabled() && actionType.equals("PAY")) {
            alog("onEvent", "上报" + actionType, info);
            return;
        }


        // Types not listed below, including PAY, take the default branch and send nothing, but the
        // call is still logged by alog afterwards.
        switch (actionType) {
            case "ROLE":
                onRole(actionInfo);
                break;
            case "UPGRADE":
                onUpgrade(actionInfo);
                break;
            case "CUSTOM":
                onCustom(actionInfo);
                break;
            default:

                break;
        }
        alog("onEvent", "上报" + actionType, info);
    }

    private void onCustom(JSONObject data) {
        CustomGismEvent.Builder mCustomBuilder = GismEventBuilder.onCustomEvent();
        // The "action" key names the custom event and is left out of the properties. If it is
        // absent, optString gives an empty name. This method expects a non-null payload.
        mCustomBuilder.action(data.optString("action"));
        Iterator iter = data.keys();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            if (!key.equals("action")) {
                mCustomBuilder.putKeyValue(key, data.optString(key));
            }
        }
        GismSDK.onEvent(mCustomBuilder.build());
    }

    private void onUpgrade(JSONObject data) {
        UpgradeGismEvent.Builder mUpgradeEvent = GismEventBuilder.onUpgradeEvent();
        // optInt gives 0 when "level" is missing or not numeric.
        mUpgradeEvent.level(data.optInt("level"));
        GismSDK.onEvent(mUpgradeEvent.build());
    }

    // 角色上报
    private void onRole(JSONObject data) {
        RoleGismEvent.Builder mRoleBuilder = GismEventBuilder.onRoleEVent();
        GismSDK.onEvent(mRoleBuilder.build());
    }
}
