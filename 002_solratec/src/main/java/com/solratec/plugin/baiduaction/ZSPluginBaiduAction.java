/*
 * Reports game events to the Baidu action SDK, gated by the plugin's enable and payment switches.
 * initApplication reads the appid and secret and initializes the SDK only when both are present.
 * initActivity then records the activity and, once, marks the plugin initialized and grants
 * privacy consent. Generic events go through logActionParam, while login, register and purchase
 * each have their own method that builds the SDK parameters. Purchases also pass the shared
 * ZSTfUtil checks, and the reported amount is reduced to whole hundreds.
 */
package com.solratec.plugin.baiduaction;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;
import com.solratec.plugin.BaseTFPluhin;
import com.solratec.plugin.ZSTfUtil;
import com.solratec.util.DyeUtil;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ZSPluginBaiduAction extends BaseTFPluhin {
    /**
     * Both stay empty until parseData runs; an empty value in either blocks both SDK init and
     * activation.
     */
    private String mAppId = "";
    private String mAppSecret = "";

    public ZSPluginBaiduAction(@NotNull String modelType) {
        super(modelType);
        mTfType = ZSTfUtil.ADTYPE.BD;
    }

    /**
     * Fills the fixed purchase fields (count 1, currency CNY, success true) and takes the gated
     * path; the order ids are only logged.
     */
    @Override
    public void onPurchase(String sdkorderId, String cporderId, String openID, String type,
                           String name, String id, String channel, int value) {
        ZSLog.info(TAG,"onPurchase = "+sdkorderId);
        onPurchase(type,name,id,1,channel,"CNY",value,true);
    }

    @Override
    public void onRegister(String accountId, String method) {
        if(isEnabled()){
            try {
                JSONObject actionParam = new JSONObject();
                actionParam.put("accountId", accountId);
                actionParam.put("method", method);
                ZSLog.info(TAG, "baidu logAction regiest: " + actionParam.toString());
                BaiduAction.logAction("REGISTER", actionParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLogin(String accountId, String method) {
        if(isEnabled()){
            try {
                JSONObject actionParam = new JSONObject();
                actionParam.put("accountId", accountId);
                actionParam.put("method", method);
                ZSLog.info(TAG, "baidu logAction login: " + actionParam.toString());
                BaiduAction.logAction("LOGIN", actionParam);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void logAction(String action, JSONObject jsonObject) {
        logActionParam(action,jsonObject);
    }

    @Override
    public void onExit() {


    }

    @Override
    public Object callFunction(@NotNull String funcName, Object... args) {
        return callFunctionEX(funcName,args);
    }

    /**
     * Lists the names and parameter types exposed through callFunction; each entry matches a
     * public method of this class with that exact signature.
     */
    @Override
    protected void setFunctionMap() {
        functionMap.put("logAction", new Class[]{String.class});
        functionMap.put("logActionParam", new Class[]{String.class,JSONObject.class});

    }

    @Override
    protected void parseData(JSONObject data) {
        mAppId = data.optString("appid");
        mAppSecret = data.optString("secret");
        logi("data config mAppId : " + mAppId, ZSActionType.initApplication);
        // Only whether a secret is set is logged, never its value.
        logi("data config mAppSecret : " + (TextUtils.isEmpty(mAppSecret) ? "" : "******"), ZSActionType.initApplication);
    }

    /**
     * Runs its body at most once, because hasActive stays true afterwards. It needs the parsed
     * config and an attached activity, so an activity attached before initApplication leaves
     * activation pending until initActivity is called again.
     */
    private void onActivite() {
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mAppSecret) || hasActive || mActivity == null) {
            return;
        }

        // mInitSuccess is set here rather than in initApplication, so the plugin counts as
        // initialized only once consent is granted.
        mInitSuccess = true;
        logi("调用初始化  隐私同意");
        hasActive = true;
        BaiduAction.setPrivacyStatus(1);
    }

    @Override
    public void initActivity(@NotNull Activity activity) {
        mActivity = activity;
        onActivite();
    }

    @Override
    public void initApplication(@NotNull Application application, @NotNull JSONObject data) {
        parseData(data);
        if(TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mAppSecret)){
            return ;
        }

        BaiduAction.enableClip(false);
        // The appid must parse as a long; Long.parseLong throws NumberFormatException for anything
        // else.
        Long ap = Long.parseLong(mAppId);
        // SDK logging follows the app's debug mode.
        BaiduAction.setPrintLog(ZSDataCache.getInstance().isDebugMode());
        BaiduAction.init(application, ap, mAppSecret);
        // privacy consent stays pending until an activity is attached
        BaiduAction.setPrivacyStatus(-1);
        BaiduAction.enableClip(false);
    }


    public void logAction(String action) {
        logActionParam(action,null);
    }

    /**
     * Passes the current isEnabled() state as the last flag of the log entry.
     */
    protected void alog(String apiname,String apidesc,String apiparam){
        alog(apiname,apidesc,apiparam,isEnabled());
    }

    public void logActionParam(String action,JSONObject params) {
        // A null or empty action is dropped without any log entry.
        if(TextUtils.isEmpty(action)){
            return;
        }
        // apipar is the log text: the action alone, or the action, a space and the params JSON.
        String apipar = action ;
        if(params != null){
            apipar = action + " "+params.toString();
        }
        String sname = "上报";
        // login, register and purchase are reported by their own methods
        if("LOGIN".equals(action)){
            return;
        }
        if("REGISTER".equals(action)){
            return;
        }
        if("PURCHASE".equals(action)){
            return;
        }


        // When disabled the call is still logged, but nothing reaches the SDK.
        if(!isEnabled()){
            alog("logActionParam",sname,apipar);
            return;
        }

        logi("baiduaction ："+action);
        if(params == null){
            BaiduAction.logAction(action);
        }else {
            BaiduAction.logAction(action, params);
        }

        alog("logActionParam",sname,apipar);

    }

    public void onPurchase(String type, String name, String id, int number, String channel, String currency, int value, boolean success) {
        Map map = new HashMap();
        map.put("type", type);
        map.put("name", name);
        map.put("id", id);
        map.put("number", number);
        map.put("channel", channel);
        map.put("currency", currency);
        map.put("value", value);
        map.put("success", success);

        // The log text holds the original value, not the amount that is finally reported.
        String tinfo = map.toString();

        // Each of the three gates below returns early with only a log line; the finally block that
        // clears the dye id is reached only after all gates pass.
        if(!isPayEnabled()){
            alog("onPurchase","充值",tinfo);
            return ;
        }

        if(!ZSTfUtil.getInstance().isEnabledReportOrder(mTfType)){
            alog("onPurchase","充值",tinfo);
            return ;
        }
        // value is divided by 100 with integer division before ZSTfUtil picks and checks the
        // amount, then multiplied back. For example, 1999 becomes 19; if getReportAmount returns
        // 19, the SDK receives 1900. The reported amount is therefore always a multiple of 100.
        int rvalue = ZSTfUtil.getInstance().getReportAmount(mTfType,value / 100);
        if(ZSTfUtil.getInstance().isShield(mTfType,rvalue)){

          alog("onPurchase","充值",tinfo);
          return ;
        }

        rvalue *= 100;
        JSONObject initValue = new JSONObject();

        try {
            initValue.put("purchase_money", rvalue);
            initValue.put("g_name", name);
            initValue.put("g_id", id);
            initValue.put("g_count", number);
            initValue.put("g_channel", channel);
            initValue.put("g_currency", currency);
            initValue.put("purchase_money", rvalue);
            initValue.put("g_result", success);
            BaiduAction.logAction("PURCHASE", initValue);
            // The report-order flag is set only when the SDK call completes without a
            // JSONException.
            ZSTfUtil.getInstance().setReportOrderFlag(mTfType);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not building the JSON failed.
            DyeUtil.deleteDyeId("onPurchase");
        }

    }
}
