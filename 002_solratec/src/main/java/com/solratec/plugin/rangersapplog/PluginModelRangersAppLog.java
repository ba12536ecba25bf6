/*
 * Forwards game events to the ByteDance BDConvert SDK as a BaseTFPluhin plugin. initApplication
 * sets mConfigSuccess and builds an SDK config with automatic launch events turned off, then posts
 * BDConvert.init to the main looper. initActivity stores the activity and sends the launch event
 * once, which sets mInitSuccess. Register, login, purchase and generic onEventV3 calls reach
 * ConvertReportHelper only when enabled, and purchases must also pass ZSTfUtil's order, amount and
 * shield checks. Each handler writes a report log through alog whether or not it uploads, except
 * onEventV3 for its reserved names.
 */
package com.solratec.plugin.rangersapplog;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.solratec.plugin.BaseTFPluhin;
import com.solratec.plugin.ZSTfUtil;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSLog;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class PluginModelRangersAppLog extends BaseTFPluhin {



    private Application mApplication;

    public PluginModelRangersAppLog(String clsName) {
        super(clsName);
        mTfType = ZSTfUtil.ADTYPE.JL;
    }

    @Override
    public void onPurchase(String sdkorderId, String cporderId, String openID, String type, String name, String id, String channel, int realCurrencyAmount) {
        ZSLog.info(TAG, "onPurchase = " + sdkorderId);
        // The amount is divided by 100 with integer truncation before the purchase path (1999
        // becomes 19). The count is fixed at 1, the currency at "CNY" and success at true.
        this.onEventPurchase(type, name, id, 1, channel, "CNY", true, realCurrencyAmount / 100);
    }

    @Override
    public void onRegister(String accountId, String method) {
        // The map only builds the report-log string; the SDK itself receives the method and a
        // fixed success flag.
        Map<String,Object> map = new HashMap<>();
        map.put("method",method);
        map.put("isSuccess",true);
        String par = map.toString();
        if (!isEnabled()) {
            alog("onEventRegister", "注册", par);
        } else {
            ConvertReportHelper.onEventRegister(method, true);
            alog("onEventRegister", "注册", par);
        }
    }

    @Override
    public void onLogin(String accountId, String method) {
        Map<String,Object> map = new HashMap<>();
        map.put("method",method);
        map.put("isSuccess",true);
        String par = map.toString();
        if (!isEnabled()) {
            alog("onEventLogin", "登录", par);
        } else {
            // Login goes out as a custom "LOGIN" v3 event that carries the account id as openId.
            // Any Throwable from building or sending it is printed and swallowed, so the report
            // log still follows.
            try {
                JSONObject obj = new JSONObject();
                obj.put("openId", accountId);
                obj.put("method", method);
                ConvertReportHelper.onEventV3("LOGIN", obj);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            alog("onEventLogin", "登录", par);
        }
    }

    @Override
    public void logAction(String actionType, JSONObject param) {

    }

    @Override
    public void onExit() {

    }

    @Override
    protected void setFunctionMap() {
        // onEventV3 is the only name exposed through callFunction, and it takes an event name and
        // a JSONObject.
        functionMap.put("onEventV3",new Class[]{String.class, JSONObject.class});
    }

    @Override
    public Object callFunction(@NotNull String function, Object... data) {
        return callFunctionEX(function, data);
    }

    @Override
    protected void parseData(JSONObject pluginData) {

    }

    /**
     * Sends the launch event only when an activity is set and initApplication has run; sending it
     * turns the plugin on (mInitSuccess). mInitSuccess and hasActive keep it to a single send.
     */
    private void sendLaunchEvent() {

        if (mActivity == null) {
            ZSLog.error(TAG, "mActivity is null");
            return;
        }

        // mConfigSuccess is set only in initApplication, so an activity attached before that gets
        // no launch event from this call.
        if (!mConfigSuccess) {
            ZSLog.error(TAG, "config check fail");
            return;
        }

        if (mInitSuccess || hasActive) {
            return;
        }

        BDConvert.INSTANCE.sendLaunchEvent(mActivity);
        mInitSuccess = true;
        hasActive = true;
        return;
    }

    @Override
    public void initActivity(Activity act) {
        this.mActivity = act;
        sendLaunchEvent();
        return;
    }

    @Override
    public void initApplication(Application application, JSONObject pluginData) {
        this.mApplication = application;
        // TAG is overwritten here, so log lines written before this call use whatever TAG held
        // until now.
        TAG = "PluginModelRangersAppLog";
        parseData(pluginData);
        // Set before the SDK init is even posted, so sendLaunchEvent's config check passes whether
        // or not BDConvert.init later succeeds.
        mConfigSuccess = true;

        BDConvertConfig convertConfig = new BDConvertConfig();
        // The launch event is left to sendLaunchEvent so it fires only once an activity is set
        // and this config has run.
        convertConfig.setAutoSendLaunchEvent(false);
        // SDK logging follows the app's debug flag, and OAID collection and play-session tracking
        // are switched on.
        convertConfig.setEnableLog(ZSDataCache.getInstance().isDebugMode());
        convertConfig.setPlaySessionEnable(true);
        convertConfig.setEnableOAID(true);
        // The callbacks only write logs; an init failure does not reset mConfigSuccess or any
        // other plugin state.
        convertConfig.setLifecycleCallback(new BDConvertLifecycleCallback() {
                    public void onEventSendFailure(String str, int i, String eventId, Throwable th) {

                        ZSLog.error(TAG, "事件上报失败： " + str + "-" + i + " " + eventId);
                    }

                    public void onEventSendSuccess(String str, String eventId) {
                        ZSLog.info(TAG, "事件上报成功： " + str + " " + eventId);
                    }

                    @Override
                    public void onInitFailure(int i, Throwable th) {
                        ZSLog.error(TAG, "初始化失败 " + i);
                        th.printStackTrace();
                    }

                    @Override
                    public void onInitSuccess() {
                        ZSLog.info(TAG, "初始化成功 ");
                    }

                    @Override
                    public void onOtherError(int i, Throwable th) {
                        ZSLog.error(TAG, "onOtherError： " + i);
                    }

                });

        // init is posted rather than called directly, so it runs on the main thread in a later
        // looper turn, after initApplication has returned, even when initApplication itself ran on
        // the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
                         @Override
                         public void run() {
                             BDConvert.INSTANCE.init(application, convertConfig);
                         }
                     });
    }


    protected void alog(String funcname, String funcdesc, String param) {
        alog(funcname, funcdesc, param, isEnabled());
    }
    
    
    /**
     * onEventPurchase always passes sw as true. On that path, pay reporting and order reporting
     * must both be enabled, then getReportAmount adjusts the amount and isShield may suppress it.
     * Every exit writes a report log, and the order-reporting exit forces its open flag to false.
     */
    private void onEventPurchaseWithSw(String contentType, String contentName, String contentId, int contentNumber, String paymentChannel,
                                          String currency, boolean isSuccess, int currencyAmount, boolean sw) {
        Map<String,Object> map = new HashMap<>();
        map.put("contentType",contentType);
        map.put("contentName",contentName);
        map.put("contentId",contentId);
        map.put("contentNumber",contentNumber);
        map.put("paymentChannel",paymentChannel);
        map.put("currency",currency);
        map.put("isSuccess",isSuccess);
        map.put("currencyAmount",currencyAmount);
        String par = map.toString();

        if (sw) {
            if (!isPayEnabled()) {
                alog("onEventPurchase", "充值", par);
                return;
            }

            if (!ZSTfUtil.getInstance().isEnabledReportOrder(mTfType)) {
                alog("onPurchase", "充值", par,false);
                return;
            }
        } else {
            if (isEnabled()) {
                alog("onEventPurchase", "充值", par);
                return;
            }
        }

        if (sw){
            currencyAmount = ZSTfUtil.getInstance().getReportAmount(mTfType,currencyAmount);
            if (ZSTfUtil.getInstance().isShield(mTfType,currencyAmount)) {
                alog("onPurchase", "充值",par);
                return;
            }
        }
        ConvertReportHelper.onEventPurchase(contentType,contentName,contentId,contentNumber,paymentChannel,currency,isSuccess,currencyAmount);

        // The order flag is set only after a purchase has been handed to ConvertReportHelper.
        ZSTfUtil.getInstance().setReportOrderFlag(mTfType);
        alog("onEventPurchase", "充值",par);
    }

    public void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber, String paymentChannel,
                                String currency, boolean isSuccess, int currencyAmount) {
        onEventPurchaseWithSw(contentType,contentName,contentId,contentNumber,paymentChannel,currency,isSuccess,currencyAmount,true);
    }

    /**
     * The log parameter is either the event name alone or the name followed by the JSON text. When
     * enabled, the names "log_in", "purchase" and "register" are not forwarded and leave no report
     * log.
     */
    public void onEventV3(String eventName, JSONObject parameter) {
        String par = null;
        if (parameter == null){
            par = eventName;
        }else {
            par = eventName+" "+parameter.toString();
        }
        if (!isEnabled()) {
            alog("onEventV3", "上报", par);
        } else {
            if (!eventName.equals("log_in") && !eventName.equals("purchase") && !eventName.equals("register")) {
                ConvertReportHelper.onEventV3(
                        eventName,
                        parameter
                );
                alog("onEventV3", "上报", par);
            }
        }
    }

}
