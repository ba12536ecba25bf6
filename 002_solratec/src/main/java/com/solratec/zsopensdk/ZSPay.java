/*
 * Builds, signs and submits recharge orders, and asks the server which payment methods are
 * available. `initActivity` must run, and the user must be logged in, before `pay` goes past its
 * checks. `pay` fills the order from `ZSDataCache` and the installed payment plugins, signs
 * selected fields with HMAC-SHA256, then hands off to `payV`. `payV` stores the callback and posts
 * the order as JSON. `onActivityResult` later reports to that stored callback. `getPayWay` sends
 * the amount and the supported component codes, and returns the server's `data` field.
 */
package com.solratec.zsopensdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solratec.common.ZSVersions;
import com.solratec.constants.HttpTagConsts;
import com.solratec.listener.IZSHttpListenter;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.model.ZSPayInfoV;
import com.solratec.network.ZSHttpUtil;
import com.solratec.opencore.ZSApplication;
import com.solratec.opencore.ZSOpenCore;
import com.solratec.opencore.ZSPayInfo;
import com.solratec.plugin.ZSActionMgr;
import com.solratec.util.DeviceUtil;
import com.solratec.util.HmacSHA256Util;
import com.solratec.util.OaidUtil;
import com.solratec.util.URLUtil;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 充值SDK
 */
public class ZSPay {
    private static String TAG = ZSPay.class.getSimpleName();
    /**
     * Checked only for null in `pay`, which fails with 2010001 until `initActivity` has stored an
     * activity.
     */
    private static Activity sActivity;
    /**
     * Holds the main-thread wrapper from the most recent `payV` call and is replaced by each new
     * order; `onActivityResult` reports through it.
     */
    private static IZSOpenListenter mPayCallBack;
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread the HTTP
     * result arrives on.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copies the order fields one to one and fixes `platformType` at 0. Fields not copied here,
     * such as `appId`, `isPloy`, `device` and `extInfo`, keep the values a fresh `ZSPayInfoV` has.
     */
    public static ZSPayInfoV transformationPayinfo(ZSPayInfo payInfo) {
        ZSPayInfoV pv = new ZSPayInfoV();
        pv.setAmount(payInfo.getAmount());
        pv.setDesc(payInfo.getDesc());
        pv.setExtData(payInfo.getExtData());
        pv.setName(payInfo.getName());
        pv.setNotifyUrl(payInfo.getNotifyUrl());
        pv.setOrderNO(payInfo.getOrderNO());
        pv.setProductId(payInfo.getProductId());
        pv.setQuantity(payInfo.getQuantity());
        pv.setTypeCode(payInfo.getTypeCode());
        pv.setPlatformType(0);
        return pv;
    }
    /**
     * Channel orders get an empty `appId`, `isPloy` 0 and `typeCode` "none". In `pay`, "none"
     * matches neither the wechat nor the alipay branch, so the empty `appId` is what gets signed
     * and sent.
     */
    public static ZSPayInfoV transformationChannelPayinfo(ZSPayInfo payInfo) {
        ZSPayInfoV pv = transformationPayinfo(payInfo);
        pv.setAppId("");
        pv.setIsPloy(0);
        pv.setTypeCode("none");
        return pv;
    }

    /**
     * 初始化 Activity
     *
     * @param activity
     */
    public static void initActivity(Activity activity) {
        sActivity = activity;
    }

    /**
     * 发起支付
     *
     * @param payInfo   支付订单信息
     * @param scallback 回调
     */
    public static void pay(ZSPayInfoV payInfo, final IZSOpenListenter scallback) {
        //回调转换到主线程
        IZSOpenListenter callback = new IZSOpenListenter() {
            // Both methods post to the main thread instead of calling directly. Even the early
            // login and activity failures therefore reach the caller asynchronously, after `pay`
            // has returned.
            @Override
            public void onSuccess(String msg) {
                //回调成功
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null caller listener is allowed: the post still happens and delivery
                        // is simply skipped.
                        if (scallback != null) {
                            scallback.onSuccess(msg);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                //回调失败
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scallback != null) {
                            scallback.onFailed(code);
                        }
                    }
                });
            }
        };

        // Login is checked before the activity, so a logged-out user gets 2050020 even when no
        // activity was set.
        boolean isLoginStatus = ZSDataCache.getInstance().isLoginStatus();
        if (!isLoginStatus) {
            callback.onFailed(2050020);
            return;
        }
        if (sActivity == null) {
            callback.onFailed(2010001);
            return;
        }
        try {

            // These values are read before any setter below runs, so they are exactly what the
            // caller supplied.
            int isPloy = payInfo.getIsPloy();
            int platformType = payInfo.getPlatformType();

            String orderNO = payInfo.getOrderNO();
            BigDecimal amount = payInfo.getAmount();
            String productId = payInfo.getProductId();
            int quantity = payInfo.getQuantity();
            String name = payInfo.getName();
            String desc = payInfo.getDesc();
            String extData = payInfo.getExtData();
            int device = payInfo.getDevice();

            String typeCode = payInfo.getTypeCode();

            // The cached login openId replaces any openId the caller put on the order.
            String openId = ZSDataCache.getInstance().getLoginOpenId();
            payInfo.setOpenId(openId);

            String notifyUrl = payInfo.getNotifyUrl();
            String extInfo = payInfo.getExtInfo();

            // Default ext info is built only when the caller left it empty. It is a JSON object
            // with the app type, the app name and the package name.
            if (TextUtils.isEmpty(extInfo)) {
                JSONObject extInfoJson = new JSONObject();
                extInfoJson.put("appType", "AND_SDK");
                extInfoJson.put("appName", DeviceUtil.getAppName(ZSActionType.doPay));
                extInfoJson.put("appIdentity", ZSApplication.getApplication().getPackageName());
                extInfo = extInfoJson.toString();
                payInfo.setExtInfo(extInfo);
            }

            // Concatenating with "" turns the numeric version code into the string that is both
            // signed and sent.
            String appVersion = DeviceUtil.getAppVersionCode(ZSActionType.doPay) + "";
            payInfo.setAppVersion(appVersion);

            String channelSubCode = ZSDataCache.getInstance().getPackageCode();
            payInfo.setChannelSubCode(channelSubCode);

            payInfo.setComponentTypeCodes(getComponentTypeCodes());

            // Only wechat and alipay take their appId from the cache. Every other type code keeps
            // whatever appId the order already carried.
            if ("wechat".equals(typeCode)) {
                payInfo.setAppId(ZSDataCache.getInstance().getWxAppId());
            } else if ("alipay".equals(typeCode)) {
                payInfo.setAppId(ZSDataCache.getInstance().getAlipayAppId());
            } else if (typeCode.equals("qqwallet")) {

            } else if (typeCode.equals("union")) {

            }

            String appId = payInfo.getAppId();

            // Each value here either came from or was written back to `payInfo`, so the map passed
            // to the signer matches the fields Gson later serializes.
            Map<String, Object> params = new HashMap<>();
            params.put("amount", amount);
            params.put("appId", appId);
            params.put("appVersion", appVersion);
            params.put("channelSubCode", channelSubCode);
            params.put("componentTypeCodes", payInfo.getComponentTypeCodes());
            params.put("desc", desc);
            params.put("device", device);
            params.put("extData", extData);
            params.put("extInfo", extInfo);
            params.put("isPloy", isPloy);
            params.put("name", name);
            params.put("notifyUrl", notifyUrl);
            params.put("openId", openId);
            params.put("orderNO", orderNO);
            params.put("platformType", platformType);
            params.put("productId", productId);
            params.put("quantity", quantity);
            params.put("typeCode", typeCode);

            String mToken = ZSDataCache.getInstance().getAccessToken();
            String mTokenType = ZSDataCache.getInstance().getTokenType();
            // With token type "Bearer" and token "t1", the header part is "Bearer t1".
            String tokenHeader = mTokenType + " " + mToken;

            // Signing key: app key followed by the token header
            String secret = ZSDataCache.getInstance().getAppKey() + tokenHeader;
            String sign = HmacSHA256Util.SignDesposit(params, secret, ZSActionType.doPay);
            String signType = "HMACSHA256";
            ZSLog.info(TAG, ZSActionType.doPay, "sign=" + sign);
            String version = ZSVersions.getInstance().getSdkVersion();

            // The signature fields are set only after signing, so they are not part of the signed
            // map.
            payInfo.setSign(sign);
            payInfo.setSignType(signType);
            payInfo.setVersion(version);

            payV(payInfo, callback);

        } catch (Exception e) {
            // Any exception while building or signing the order, including one thrown by `payV`,
            // is reported as 2050017 through the main-thread wrapper.
            e.printStackTrace();
            callback.onFailed(2050017);
        }
    }

    /**
     * 支付结果返回
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only request code 10701 is handled. The result code and data are not examined, so every
        // return with that code reports 2050023 to the last stored callback.
        if (requestCode == 10701) {
            if (mPayCallBack != null) {
                ZSLog.info(TAG, ZSActionType.doPay, "ZSPayWebActivity回传");
                mPayCallBack.onFailed(2050023);
            }
        }
    }

    private static void payV(final ZSPayInfoV payInfo, final IZSOpenListenter callback) {
        // Stored before the request is sent, so a return through `onActivityResult` can reach the
        // callback while the HTTP call is still pending.
        mPayCallBack = callback;
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String params = gson.toJson(payInfo);

        ZSLog.info(TAG, ZSActionType.doPay, "下单请求参数：" + params);

        IZSHttpListenter listenter = new IZSHttpListenter(HttpTagConsts.TAG_PAY, callback) {
            @Override
            public void onSuccess(String msg) {

                ZSLog.debug(TAG, ZSActionType.doPay, "下单请求結果：" + msg);
                try {
                    JSONObject obj = new JSONObject(msg);
                    // `optInt` yields 0 when "code" is missing, so a response without a code takes
                    // the success path.
                    int code = obj.optInt("code");

                    if (code != 0) {
                        mCallBack.onFailed(code);
                    } else {
                        // `optString` yields "" when "orderNO" is absent. The server's order
                        // number, not the caller's, keys the order recorded in `ZSActionMgr`.
                        String orderNO = obj.optString("orderNO");
                        //记录订单信息
                        ZSActionMgr.getInstance().addOrder(orderNO, payInfo);
                        ZSLog.debug(TAG, ZSActionType.doPay, "pay onSuccess");
                        mCallBack.onSuccess(msg);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A response that is not valid JSON is reported as 2050019.
                    mCallBack.onFailed(2050019);
                }
            }

            @Override
            public void onFailed(int code) {
                // Transport failures pass their code through unchanged.
                mCallBack.onFailed(code);
            }
        };
        ZSHttpUtil.post(URLUtil.getUrlRecharge(), params, listenter, ZSActionType.doPay);
    }

    /**
     * Maps plugin names to server codes: aliPay becomes alipay, wechat becomes WeChatPay, unionpay
     * becomes yunshanfu, qmfpay becomes chinaums, and jdpay stays jdpay. With only aliPay and
     * jdpay installed, the builder holds "alipay,jdpay," and the trailing comma is removed to give
     * "alipay,jdpay". With no plugins installed, the result is "".
     */
    private static String getComponentTypeCodes() {
        StringBuilder sb = new StringBuilder();
        if (ZSOpenCore.getInstance().isSupportPlugin("aliPay")) {
            sb.append("alipay");
            sb.append(",");
        }
        if (ZSOpenCore.getInstance().isSupportPlugin("wechat")) {
            // When the wechat plugin exposes `isSupportRecharge`, its Boolean answer decides. If
            // that call throws, including when a null result is unboxed, WeChatPay is left out. A
            // plugin without the function is always listed.
            boolean hasRechargeCheck = ZSOpenCore.getInstance().isSupportPluginFunction("wechat", "isSupportRecharge");
            if (hasRechargeCheck) {
                try {
                    boolean supportsRecharge = (Boolean) ZSOpenCore.getInstance().callFunction("wechat", "isSupportRecharge", new Object[0]);
                    if (supportsRecharge) {
                        sb.append("WeChatPay");
                        sb.append(",");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                sb.append("WeChatPay");
                sb.append(",");
            }
        }
        if (ZSOpenCore.getInstance().isSupportPlugin("unionpay")) {
            sb.append("yunshanfu");
            sb.append(",");
        }
        if (ZSOpenCore.getInstance().isSupportPlugin("qmfpay")) {
            sb.append("chinaums");
            sb.append(",");
        }
        if (ZSOpenCore.getInstance().isSupportPlugin("jdpay")) {
            sb.append("jdpay");
            sb.append(",");
        }
        // Each code is appended with a comma, so only the last character needs removing. The
        // length check avoids `deleteCharAt(-1)` on an empty builder.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Unlike `pay`, the callback is not moved to the main thread, and `device` is fixed at 1
     * instead of coming from an order.
     */
    public static void getPayWay(BigDecimal amount, final IZSOpenListenter callback) {
        boolean isLoginStatus = ZSDataCache.getInstance().isLoginStatus();
        if (!isLoginStatus) {
            callback.onFailed(2050020);
            return;
        }

        ZSLog.info(TAG, ZSActionType.getPayWay, "getPayWay");

        JSONObject obj = new JSONObject();
        try {
            obj.put("channelSubCode", ZSDataCache.getInstance().getPackageCode());
            obj.put("device", 1);
            obj.put("amount", amount);
            obj.put("componentTypeCodes", getComponentTypeCodes());
            obj.put("OAID", OaidUtil.getOaid());
        } catch (Exception e) {
            // If a put fails, the request is still sent with the fields added before the failure.
            e.printStackTrace();
        }

        String params = obj.toString();
        IZSHttpListenter listenter = new IZSHttpListenter(HttpTagConsts.TAG_PAY_WAY, callback) {
            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject obj = new JSONObject(msg);
                    int code = obj.optInt("code");
                    if (code == 0) {
                        // The "data" field is passed on as a string; it is "" when absent.
                        mCallBack.onSuccess(obj.optString("data"));
                    } else {
                        mCallBack.onFailed(code);
                    }
                } catch (JSONException e) {
                    // Only JSON parse errors are caught here and reported as 2050019.
                    mCallBack.onFailed(2050019);
                }
            }
        };
        ZSHttpUtil.post(URLUtil.getUrlRechargeWay(), params, listenter, ZSActionType.getPayWay);
    }
}
