/*
 * Connects the UC game SDK to the common channel flow. initApplication checks gameid and api_key
 * in the channel config and sets mInitSucc. init then registers receiver and requests SDK
 * initialization, and only the SDK's init-success event sets mInitChannelSucc, which login, logout
 * and pay require. Login, logout, exit and pay are started on the UI thread, and their outcomes
 * arrive as events on receiver, which forwards them to the shared listeners. Payment has two
 * stages: an order is placed through ZSPay carrying the session id, and the returned order number
 * goes to the UC pay call and is kept in sdkOrderId for the success event.
 */
package com.solratec.zschannel.uc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.solratec.listener.IZSListener;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.model.ZSPayInfoV;
import com.solratec.opencore.ZSPayInfo;
import com.solratec.util.DeviceUtil;
import com.solratec.util.URLUtil;
import com.solratec.zschannel.ZSChannel;
import com.solratec.zslog.ZSActionType;
import com.solratec.zsopensdk.ZSController;
import com.solratec.zsopensdk.ZSPay;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UCChannel extends ZSChannel {
    /**
     * Session id from the login-success event, set to null on logout; doPay rejects with 2050020
     * while it is empty or null.
     */
    private String UC_SID = "";
    private String uc_gameId = "";
    private String uc_apikey = "";
    /**
     * mInitSucc is set by initApplication after the config checks; mInitChannelSucc is set only by
     * the SDK's init-success event.
     */
    private boolean mInitSucc = false;
    private boolean mInitChannelSucc = false;

    public UCChannel(String ChannelName) {
        super(ChannelName);
    }

    @Override
    protected void setBusiness() {
        // Nonzero codes enable reportPlatformLogin and reportPlatformPay in the base class.
        this.businessType_login = 2009;
        this.businessType_pay = 3009;
    }


    @Override
    public boolean initApplication(Application app, JSONObject channelData) {
        // If the config is rejected, mInitSucc stays false and the later init call reports
        // 2050016.
        boolean bRet = CheckInit(channelData, ZSActionType.initApplication);
        if (!bRet) {
            return false;
        }
        mInitSucc = true;
        return bRet;

    }

    @Override
    public boolean init(final Activity context, HashMap<String, Object> initMap, IZSListener initCallbackListener) {
        super.init(context, initMap, initCallbackListener);
        // Fails right away through the listener when initApplication did not accept the config,
        // without touching the SDK.
        if (!mInitSucc) {
            mInitCallbackListener.onFailed(2050016);
            return false;
        }
        // 3.创建SDKEventReceiver对象，并实现其方法，然后向SDK注册
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        // 4.初始化UCGameSDK
        ucNetworkAndInitUCGameSDK();
        // True only means initialization was requested; the real outcome comes later through the
        // init events on receiver.
        return true;


    }


    @Override
    public void doLogin(Bundle loginmap) {
        // Until the init-success event has arrived, login fails at once with 2050016 instead of
        // reaching the SDK.
        if (!mInitChannelSucc) {
            m_loginCallBackListener.onFailed(2050016);
        } else {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 登录
                    ucSdkLogin();
                }
            });


        }
    }


    @Override
    public void doLogout() {
        if (!mInitChannelSucc) {
            m_logoutCallBackLister.onFailed(2050016);
        } else {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ucSdkLogout();
                }
            });
        }

    }

    @Override
    public void doSwitchAccount() {
        // Switching is not started from here and always reports 2050015; a switch started inside
        // the SDK arrives as the onSwitch event instead.
        m_switchCallBackListener.onFailed(2050015);
    }

    @Override
    public void doExit() {
        // Exit does not check mInitChannelSucc; an uninitialized SDK shows up as
        // AliNotInitException in ucExit.
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ucExit();
            }
        });
    }

    @Override
    public void doPay(ZSPayInfo payInfo) {

        // The session is checked before readiness, so when neither holds the code is 2050020.
        if (TextUtils.isEmpty(UC_SID)) {
            m_payCallBackListener.onFailed(2050020);
            return;
        }
        if (!mInitChannelSucc) {
            m_payCallBackListener.onFailed(2050016);
            return;
        }
        ZSPayInfoV pv = ZSPay.transformationChannelPayinfo(payInfo);
        // The session id travels with the order request as its ext info.
        pv.setExtInfo(UC_SID);    //扩展透传真数据
        // The callback object continues the flow once the order is placed.
        ZSPay.pay(pv, new myZSOpenCoreRechargeCallback(payInfo));

    }

    @Override
    public boolean isShowExitDialog() {
        // True so the UC exit flow runs on exit.
        return true;
    }


    private void ucNetworkAndInitUCGameSDK() {
        ucSdkInit();
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Unregisters so the SDK stops delivering events to this receiver after the activity is
        // destroyed.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
    }

    // 5.构造可接受的Event
    SDKEventReceiver receiver = new SDKEventReceiver() {
        // The SDK calls these private handlers by the event number in @Subscribe; each turns an
        // SDK result into a call on the matching shared listener.
        @Subscribe(event = 1)
        private void onInitSucc() {
            LOGI("uc初始化成功", ZSActionType.initActivity);
            mInitChannelSucc = true;

            // Only here does the channel count as ready; login, logout and pay check this flag.
            mInitCallbackListener.onSuccess();
        }

        @Subscribe(event = 2)
        private void onInitFailed(String desc) {
            LOGE("uc初始化失败" + desc, ZSActionType.initActivity);
            mInitCallbackListener.onFailed(2050016);

        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            UC_SID = sid;
            LOGI("登录成功", ZSActionType.doLogin);
            // The UC session alone does not finish login; loginPT sends it to the platform, whose
            // reply goes to the login listener.
            loginPT(sid, ZSActionType.doLogin);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            LOGE("登录失败：" + desc, ZSActionType.doLogin);
            m_loginCallBackListener.onFailed(2050013);
        }

        @Subscribe(event = 23)
        private void onSwitch(String desc) {
            LOGE("切换请求：" + desc, ZSActionType.doLogin);
            // A switch request from the SDK is handled as a logout through ZSController, which
            // reuses the shared logout listener.
            ZSController.getInstance().doLogout(UCChannel.m_logoutCallBackLister);
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            // Null here makes doPay reject with 2050020 until the next login.
            UC_SID = null;
            LOGI("注销成功：", ZSActionType.doLogout);
            ZSController.getInstance().doLogout(UCChannel.m_logoutCallBackLister);
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            LOGI("注销失败：", ZSActionType.doLogout);
            m_logoutCallBackLister.onFailed(2050028);
        }

        @Subscribe(event = 15)
        private void onExit(String desc) {
            LOGI("退出成功", ZSActionType.doExit);
            m_exitCallBackLister.onSuccess("");

        }

        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
            LOGI("取消退出", ZSActionType.doExit);
            m_exitCallBackLister.onFailed(2050025);
        }

        @Subscribe(event = 8)
        private void onPayFailed(String msg) {
            LOGI("支付失败:" + msg, ZSActionType.doPay);
            m_payCallBackListener.onFailed(2050005);
        }

        @Subscribe(event = 7)
        private void onPaySucc(Bundle data) {
            // The listener receives sdkOrderId, the order number stored by the latest ucPay.
            data.putString("result", "00");
            LOGI("支付成功", ZSActionType.doPay);
            m_payCallBackListener.onSuccess(sdkOrderId);
        }


    };

    /**
     * 申请SDK初始化，结果通过初始化监听回调
     */
    private void ucSdkInit() {
        ParamInfo gameParamInfo = new ParamInfo();
        // gameid must be a decimal integer string; otherwise Integer.valueOf throws
        // NumberFormatException here, before the try block, so it reaches the caller of init.
        int gameId = Integer.valueOf(uc_gameId);
        gameParamInfo.setGameId(gameId);
        if (getOrientation(m_activity)) {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        } else {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);

        }
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        try {
            UCGameSdk.defaultSdk().initSdk(m_activity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
            mInitCallbackListener.onFailed(2050016);
        }
    }

    /**
     * 校验渠道配置
     *
     * @param ZSChannelInfo
     */
    private boolean CheckInit(JSONObject ZSChannelInfo, ZSActionType action) {
        // Missing keys become empty strings and are logged; the checks below then decide the
        // result.
        LOGI("渠道配置 gameid:" + ZSChannelInfo.optString("gameid"), action);
        try {
            if (ZSChannelInfo.has("gameid")) {
                uc_gameId = ZSChannelInfo.getString("gameid");
            } else {
                uc_gameId = "";
                LOGE("渠道配置异常:gameid ", action);
            }
            if (ZSChannelInfo.has("api_key")) {
                uc_apikey = ZSChannelInfo.getString("api_key");
            } else {
                uc_apikey = "";
                LOGE("渠道配置异常:uc_apikey ", action);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOGE("渠道配置异常: ", action);
        }
        // api_key is checked before gameid, so when both are missing only the api key is logged as
        // null, and the result is false.
        if (uc_apikey.length() == 0) {
            LOGE("uc_apikey is null", action);
        } else if (uc_gameId.length() == 0) {
            LOGE("uc_gameId is null", action);
        } else {
            return true;
        }
        return false;
    }

    private void ucSdkLogin() {
        try {
            // The result comes through receiver events. AliLackActivityException maps to 2010001
            // and AliNotInitException to 2050016, as in logout and exit.
            UCGameSdk.defaultSdk().login(m_activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            m_loginCallBackListener.onFailed(2010001);
        } catch (AliNotInitException e) {
            e.printStackTrace();
            m_loginCallBackListener.onFailed(2050016);

        }
    }

    private void ucSdkLogout() {
        try {
            // Unlike login, these exceptions are not printed, only reported through the listener.
            UCGameSdk.defaultSdk().logout(m_activity, null);
        } catch (AliNotInitException e) {
            m_logoutCallBackLister.onFailed(2050016);
        } catch (AliLackActivityException e) {
            m_logoutCallBackLister.onFailed(2010001);
        }
    }

    private void ucExit() {
        try {
            UCGameSdk.defaultSdk().exit(m_activity, null);
        } catch (AliNotInitException e) {
            m_exitCallBackLister.onFailed(2050016);
        } catch (AliLackActivityException e) {
            m_exitCallBackLister.onFailed(2010001);
        }

    }

    private void loginPT(String sid, ZSActionType action) {
        LOGI("请求登录平台", action);
        // The platform request carries gameid, the session id, the api key and the identification
        // "uc"; if a put throws, the partly filled object is still sent.
        JSONObject payload = new JSONObject();
        try {
            payload.put("gameid", uc_gameId);
            payload.put("sid", sid);
            payload.put("apikey", uc_apikey);
            payload.put("identification", "uc");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //登录平台
        ZSController.getInstance().doLoginOtherSDK(payload, m_loginCallBackListener, action);
    }

    @Override
    protected String getVersion() {
        return "2.03.66";
    }

    /**
     * Static so the pay-success handler can report the order number; each ucPay overwrites it, so
     * it holds only the latest order.
     */
    private static String sdkOrderId;

    /**
     * Callback for the order stage; it keeps the original pay info so the UC pay parameters can be
     * built once the order exists.
     */
    private static class myZSOpenCoreRechargeCallback implements IZSOpenListenter {
        ZSPayInfo mpayInfo;

        private myZSOpenCoreRechargeCallback(ZSPayInfo payInfo) {
            mpayInfo = payInfo;
        }

        @Override
        public void onSuccess(String jsonInfo) {
            LOGI("下单成功: " + jsonInfo, ZSActionType.doPay);
            String orderNO = "";
            try {
                System.out.println("amount:" + mpayInfo.getAmount().toString());
                JSONObject jsonObject = new JSONObject(jsonInfo);
                // optString gives an empty string when orderNO is missing, so the UC pay still
                // runs with an empty cp_order_id.
                orderNO = jsonObject.optString("orderNO");
                SDKParams sdkParams = new SDKParams();
                sdkParams.put("app_name", DeviceUtil.getAppName(ZSActionType.doPay));
                sdkParams.put("product_name", mpayInfo.getName());
                sdkParams.put("order_amount", mpayInfo.getAmount().toString());
                sdkParams.put("notify_url", URLUtil.getUrlPayBackUC());
                sdkParams.put("attach_info", mpayInfo.getExtData());
                sdkParams.put("cp_order_id", orderNO);   //该字段与下单接口返回的 orderNO 对应
                ucPay(sdkParams, orderNO);
            } catch (JSONException e) {
                e.printStackTrace();
                m_payCallBackListener.onFailed(2050019);
            }

        }

        private void ucPay(final SDKParams sdkParams, String orderNO) {
            sdkOrderId = orderNO;
            // The pay call runs on the UI thread; a throw there is reported as 2050019, while real
            // outcomes come back as pay events.
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        UCGameSdk.defaultSdk().pay(m_activity, sdkParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LOGE("charge failed - Exception: " + e.toString() + "\n",
                                ZSActionType.doPay);
                        m_payCallBackListener.onFailed(2050019);
                    }
                }
            });
        }

        /**
         * 失败回调。
         * @param failedCode
         */
        @Override
        public void onFailed(int failedCode) {
            // Order-stage failures pass through unchanged to the game's pay listener.
            m_payCallBackListener.onFailed(failedCode);
        }
    }
}
