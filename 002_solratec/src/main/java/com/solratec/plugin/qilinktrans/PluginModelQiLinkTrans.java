/*
 * Forwards game events to the QiLinTrans SDK as a BaseTFPluhin plugin. initApplication only parses
 * the plugin config into mAppId and mVersion. initActivity then stores the activity and, when an
 * app id is present, asks DeviceUtil for an OAID and starts the SDK from that callback;
 * mInitSuccess is set once the SDK answers. Register and login are uploaded under fixed event
 * names, and other actions go through logActionParam. Purchases pass a chain of ZSTfUtil checks
 * that can suppress the upload or rescale the amount, and the purchase and generic-action paths
 * write a report log through alog whether or not they upload.
 */
package com.solratec.plugin.qilinktrans;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;
import com.solratec.listener.IZSListener;
import com.solratec.listener.IZSOaidListenter;
import com.solratec.plugin.BaseTFPluhin;
import com.solratec.plugin.ZSPlugin;
import com.solratec.plugin.ZSTfUtil;
import com.solratec.util.DeviceUtil;
import com.solratec.zscommon.ZSProperties;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginModelQiLinkTrans extends BaseTFPluhin {

    /**
     * App id read from the config's "appid" key; while it is empty, initActivity and doInit do not
     * start the SDK.
     */
    private String mAppId;

    public PluginModelQiLinkTrans(@NotNull  String model) {
        super(model);
        mTfType = ZSTfUtil.ADTYPE.AQY;
    }

    /**
     * Adapts the platform purchase callback by fixing the count at 1, the currency at "CNY" and
     * success at true. The raw amount is passed on undivided because the overload below does the
     * division by 100.
     */
    @Override
    public void onPurchase(String sdkorderId, String cporderId, String openID, String type, String name, String id, String channel, int realCurrencyAmount) {
        ZSLog.info(TAG, "onPurchase = " + sdkorderId);
        this.onPurchase(type, name, id, 1, channel, "CNY", realCurrencyAmount, true);
    }

    @Override
    public void onRegister(String accountId, String method) {
        // Nothing is uploaded or logged when the plugin is disabled. A JSON or SDK exception is
        // printed and swallowed, so it does not reach the caller.
        if (isEnabled()) {
            try {
                JSONObject object = new JSONObject();
                object.put("accountId", accountId);
                object.put("method", method);
                ZSLog.info(TAG, " logAction REGIST: " + object.toString());
                //爱奇艺上报字段 注册一律走 "register"
                QiLinTrans.uploadTrans("register", object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLogin(String accountId, String method) {
        // Same shape as onRegister, but sent under "login". logActionParam drops "login", so this
        // is the only login upload in the class.
        if (isEnabled()) {
            try {
                JSONObject object = new JSONObject();
                object.put("accountId", accountId);
                object.put("method", method);
                ZSLog.info(TAG, " logAction QL_LOGIN: " + object.toString());
                //爱奇艺上报字段 登录一律走 "login"
                QiLinTrans.uploadTrans("login", object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void logAction(String actionType, JSONObject object) {
        logActionParam(actionType, object);
    }

    @Override
    public void onExit() {

    }

    @Override
    protected void setFunctionMap() {
        // Registers each callable name with its parameter types for callFunction, which hands the
        // lookup to callFunctionEX. logAction takes only the action name; logActionParam takes the
        // name plus a JSONObject.
        functionMap.put("logAction",new Class[]{String.class});
        functionMap.put("logActionParam",new Class[]{String.class, JSONObject.class});
    }

    @Override
    protected void parseData(JSONObject pluginData) {
        // optString returns an empty string for a missing key, so a config without "appid" leaves
        // mAppId empty rather than null.
        mAppId = pluginData.optString("appid");
        mVersion = pluginData.optString("version");
        logi("data config appid : " + mAppId, ZSActionType.initApplication);
        logi("data config version : " + mVersion, ZSActionType.initApplication);
    }

    @Override
    public Object callFunction(@NotNull String function, Object... data) {
        return callFunctionEX(function, data);
    }

    @Override
    public void initActivity(@NotNull Activity activity) {
        this.mActivity = activity;
        // initApplication must have run first so that mAppId is set; otherwise initialization is
        // skipped, and doInit has no other caller in this class.
        if (!TextUtils.isEmpty(mAppId)){
            doInit(null);
        }
        return;
    }
    /**
     * Returns early without a listener call when the app id or activity is missing. When the SDK
     * is already initialized, it notifies the listener at once; otherwise it starts the SDK from
     * the OAID callback.
     */
    private void doInit(IZSListener cals){
        if (TextUtils.isEmpty(mAppId)||mActivity==null){
            return;
        }
        if (mInitSuccess){
            if(cals!=null)
                cals.onSuccess();
            return;
        }
        logi("初始化 and  激活");
        // Both callbacks lead to initQiLinTrans. When only the support result arrives, init runs
        // with a null OAID, which is sent as an empty string, and with no listener. When an OAID
        // is delivered, it is passed through together with the caller's listener.
        DeviceUtil.getOaid(new IZSOaidListenter() {
            @Override
            public void onSupportOaid(boolean supported, int ec) {
                PluginModelQiLinkTrans.this.initQiLinTrans(null,null);
            }
            @Override
            public void onOnIdsAvalid(String oaid) {
                PluginModelQiLinkTrans.this.initQiLinTrans(oaid,cals);
            }
        }, ZSActionType.initActivity);
    }

    @Override
    public void initApplication(@NotNull Application application, @NotNull JSONObject pluginData) {
        parseData(pluginData);
    }

    private void initQiLinTrans(String oaid,IZSListener cals) {
        // showInfo carries the SDK's init result; any result string marks the plugin initialized
        // and notifies the listener, whatever the string says.
        QiLinTrans.IQiLinTransCallback cls = new QiLinTrans.IQiLinTransCallback() {
            @Override
            public void showInfo(String s) {
                ZSLog.info(TAG, ZSActionType.initApplication, "爱奇艺初始化结果："+s);
                mInitSuccess = true;
                if (cals != null) {
                    cals.onSuccess();
                }
            }
        };
        QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG, false, "");
        // packageNo comes from the app's ZS properties and is passed to init next to the app id.
        String packageNo = ZSProperties.getValue(mActivity,"packageNo",ZSActionType.initApplication);
        ZSLog.info(TAG, ZSActionType.initApplication, "QiLinTrans.init，packageNo="+packageNo+" oaid="+oaid);
        if (TextUtils.isEmpty(oaid)){ //oaid为空时传空字符串
            ZSLog.info(TAG, ZSActionType.initApplication, "oaid is empty,use appId init qiLinkTrans");
            QiLinTrans.init(mActivity, mAppId,packageNo, "", cls);
        } else {
            QiLinTrans.init(mActivity, mAppId, packageNo, oaid, cls);
        }
    }

    public void logAction(String actionType) {
        logActionParam(actionType, null);
    }

    /**
     * When the plugin is disabled, nothing is uploaded but the report log is still written with
     * the action name as its parameter. When enabled, a null param selects the parameterless SDK
     * call. Skipped login and register names leave no report log at all.
     */
    public void logActionParam(String actionType, JSONObject param) {
        String par = actionType;
        // 登录和注册只通过 onLogin / onRegister 上报
        if (!"login".equals(actionType) && !"register".equals(actionType) && !"register".equals(actionType)) {
            if (!isEnabled()) {
                alog("logActionParam", "上报", par);
            } else {
                if (param == null)
                    QiLinTrans.uploadTrans(actionType);
                else
                    QiLinTrans.uploadTrans(actionType, param);
                alog("logActionParam", "上报", par);
            }
        }
    }

    /**
     * Report-log shortcut whose open flag is the current isEnabled() value; the overload below
     * sends the entry to ZSPlugin under this plugin's model type.
     */
    protected void alog(String funcname, String funcdesc, String param) {
        alog(funcname, funcdesc, param, isEnabled());
    }

    @Override
    protected void alog(String funcname, String funcdesc, String param, boolean open) {
        ZSPlugin.getInstance().addReportLog(myModelType, open, funcname, funcdesc, param);
    }

    /**
     * par is built from the arguments before any conversion, so the report log shows the amount as
     * it was received, in hundredths.
     */
    public void onPurchase(String contentType, String contentName, String contentId, int contentNumber, String paymentChannel,
                           String currency, int realCurrencyAmount, boolean success) {
        Map<String,Object> map = new HashMap<>();
        map.put("type",contentType);
        map.put("name",contentName);
        map.put("id",contentId);
        map.put("number",contentNumber);
        map.put("channel",paymentChannel);
        map.put("currency",currency);
        map.put("value",realCurrencyAmount);
        map.put("success",success);

        String par = map.toString();
        // Three gates each stop the upload and leave only a report log: pay reporting disabled,
        // order reporting disabled for AQY, or the converted amount shielded.
        if (!isPayEnabled()) {
            alog("onPurchase", "充值", par);
            return;
        }

        if (!ZSTfUtil.getInstance().isEnabledReportOrder(ZSTfUtil.ADTYPE.AQY)) {
            alog("onPurchase", "充值", par);
            return;
        }
        //换算数字,分换成元
        realCurrencyAmount = ZSTfUtil.getInstance().getReportAmount(ZSTfUtil.ADTYPE.AQY, realCurrencyAmount / 100);

        if (ZSTfUtil.getInstance().isShield(ZSTfUtil.ADTYPE.AQY, realCurrencyAmount)) {
            alog("onPurchase", "充值", par);
            return;
        }


        JSONObject param = new JSONObject();
        try {
            param.put("g_type", contentType);
            param.put("g_name", contentName);
            param.put("g_id", contentId);
            param.put("g_count", contentNumber);
            param.put("g_channel", paymentChannel);
            param.put("g_currency",currency);
            param.put("money", realCurrencyAmount);
            param.put("g_result", success);
            QiLinTrans.uploadTrans("purchase", param);
            // The order flag is set only after uploadTrans returns; a JSONException from building
            // the object skips both the upload and the flag.
            ZSTfUtil.getInstance().setReportOrderFlag(ZSTfUtil.ADTYPE.AQY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @TargetApi(23)
    public void onResume(Activity activity) {
        if (!isEnabled()){
            return;
        }
        // 仅在已获得读取手机状态权限时调用 onResume
        List<String> lackedPermission = new ArrayList<>();
        // 0 is PackageManager.PERMISSION_GRANTED. The permission is only checked here, never
        // requested, so QiLinTrans.onResume is skipped until READ_PHONE_STATE has been granted
        // elsewhere.
        if (activity.checkSelfPermission("android.permission.READ_PHONE_STATE") != 0) {
            lackedPermission.add("android.permission.READ_PHONE_STATE");
        }
        if (lackedPermission.size() == 0) {
            QiLinTrans.onResume();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (isEnabled()) {
            QiLinTrans.onDestroy();
        }
    }
}
