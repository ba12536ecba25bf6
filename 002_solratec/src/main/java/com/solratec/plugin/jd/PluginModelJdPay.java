/*
 * Launches JD Pay for an order and turns its result into callback calls. pay reads orderId,
 * merchant and signData from a JSON string and starts JDPayAuthor with mActivity and the appId
 * from config. The outcome comes back through onActivityResult, where resultCode 1024 leads to
 * payResult mapping payStatus onto the stored callback. Since only the latest callback is kept, a
 * second pay before the first result replaces it.
 */
package com.solratec.plugin.jd;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.jdpaysdk.author.JDPayAuthor;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.plugin.BasePlugModel;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginModelJdPay extends BasePlugModel {

    private String mAppId = "";
    /**
     * Set by pay and read by payResult, bridging the launch and the later activity result.
     */
    private IZSOpenListenter mPayCallBack;

    /**
     * 构造函数，modelType:模块名字
     */
    public PluginModelJdPay(@NotNull String modelType) {
        super(modelType);
    }

    @Override
    protected void setFunctionMap() {
        // pay is the only method exposed by name.
        functionMap.put("pay", new Class[] {String.class, IZSOpenListenter.class});
    }

    @Override
    protected void parseData(JSONObject object) {
        mAppId = object.optString("appId");
        ZSLog.info(TAG, ZSActionType.initApplication, "data config appid : " + mAppId);
    }

    /**
     * 调用插件里的方法
     */
    @Override
    public Object callFunction(@NotNull String funName, Object... infos) {
        return callFunctionEX(funName, infos);
    }

    /**
     * init activity 时调用的方法
     */
    @Override
    public void initActivity(@NotNull Activity activity) {
        mActivity = activity;
    }

    /**
     * init Application 时调用的方法
     */
    @Override
    public void initApplication(@NotNull Application application, @NotNull JSONObject object) {
        parseData(object);
    }

    /**
     * 启动京东支付
     *
     * @param data     支付参数 JSON
     * @param callback 支付结果回调接口
     */
    public void pay(String data, IZSOpenListenter callback) {
        logi("pay start: " + data);
        mPayCallBack = callback;

        try {
            JSONObject json = new JSONObject(data);
            JDPayAuthor jdPayAuthor = new JDPayAuthor();
            // Missing keys become "" rather than throwing, so only malformed JSON or a failing SDK
            // call reaches the catch.
            String orderId = json.optString("orderId");
            String merchant = json.optString("merchant");
            String signData = json.optString("signData");
            String encryptKey = "";
            // Uses mAppId from parseData and mActivity from initActivity. Any exception here fails
            // the callback with 2050019.
            jdPayAuthor.author(mActivity, orderId, merchant, mAppId, signData, encryptKey);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed(2050019);
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);

        // Only resultCode 1024 is handled; the JSON result is read from the jdpay_Result extra.
        if (1024 == resultCode) {
            String result = data.getStringExtra("jdpay_Result");
            payResult(result);
        }

    }

    private void payResult(String msg) {
        logi("pay result: " + msg);
        try {
            JSONObject obj = new JSONObject(msg);
            String payStatus = obj.optString("payStatus");
            String errorCode = obj.optString("errorCode");
            String extraMsg = obj.optString("extraMsg");
            logi("errorCode: " + errorCode);
            // JDP_PAY_SUCCESS calls onSuccess(""), JDP_PAY_CANCEL fails with 2050004, and any
            // other status, including an absent one, fails with 2050005.
            if ("JDP_PAY_SUCCESS".equals(payStatus)) {
                if (mPayCallBack != null) {
                    mPayCallBack.onSuccess("");
                }
            } else if ("JDP_PAY_CANCEL".equals(payStatus)) {
                if (mPayCallBack != null) {
                    mPayCallBack.onFailed(2050004);
                }
            } else {
                if (mPayCallBack != null) {
                    mPayCallBack.onFailed(2050005);
                }
            }
        } catch (JSONException e) {
            // Unparseable result JSON is rethrown as a RuntimeException, and the callback is never
            // called.
            throw new RuntimeException(e);
        }

    }

}
