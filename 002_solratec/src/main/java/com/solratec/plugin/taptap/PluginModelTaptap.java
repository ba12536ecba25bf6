/*
 * Connects a plugin framework to TapTap services: account login, TapDB analytics, the moment
 * community panel, the TapConnect entry, game updates and store reviews. initApplication passes
 * the config JSON to parseData, which stores the client id, client token and app id. initActivity
 * then saves the activity and starts each service, so it must run after initApplication and before
 * login or any call that uses mActivity. setFunctionMap registers each public action by name with
 * its parameter types, and callFunction hands a name and its arguments to the inherited
 * callFunctionEX.
 */
package com.solratec.plugin.taptap;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.tapsdk.moment.TapMoment;
import com.tapsdk.tapconnect.TapConnect;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.TapLoginHelper;
import com.taptap.services.update.TapUpdate;
import com.taptap.services.update.TapUpdateCallback;
import com.tds.common.utils.TapGameUtil;
import com.tds.tapdb.sdk.TapDB;
import com.solratec.listener.IZSListener;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.plugin.BaseTFPluhin;
import com.solratec.util.DeviceUtil;
import com.solratec.util.PropertiesUtil;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginModelTaptap extends BaseTFPluhin {
    /**
     * Read from the config by parseData; while empty, login fails at once and the activity-time
     * init steps do nothing.
     */
    private String mClientId;
    /**
     * Needed together with mClientId before TapConnect is initialized.
     */
    private String mClientToken;
    /**
     * Checked by openReviewInTapTap only.
     */
    private String mAppId;

    public PluginModelTaptap(@NotNull String pluginModelName) {
        super(pluginModelName);
    }

    @Override
    public void onPurchase(String orderID, String cpOrderID, String openID, String payType, String productName, String productID, String channel, int amount) {
        ZSLog.info(TAG, "onPurchase = " + orderID);
        trackCharge(orderID, productName, amount, "CNY", channel, new JSONObject());
    }

    @Override
    public void onRegister(String openId, String registType) {
    }

    @Override
    public void onLogin(String openId, String logintype) {
    }

    @Override
    public void logAction(String actionType, JSONObject jsonObject) {
        TapDB.trackEvent(actionType, jsonObject);
    }

    @Override
    public void onExit() {

    }

    @Override
    protected void setFunctionMap() {
        //1.application
        functionMap.put("initApplication", new Class[]{Application.class, JSONObject.class});

        //2.activity
        functionMap.put("initActivity", new Class[]{Activity.class});
        functionMap.put("setEntryVisible", new Class[]{boolean.class});

        //3.login
        functionMap.put("login", new Class[]{IZSOpenListenter.class});
        functionMap.put("logout", new Class[]{});

        //4.tapmonent
        functionMap.put("setTapMomentCallBack", new Class[]{IZSOpenListenter.class});
        functionMap.put("fetchNotification", new Class[]{});
        functionMap.put("setDefaultOrientation", new Class[]{int.class});
        functionMap.put("openTapMoment", new Class[]{});
        functionMap.put("directlyOpen", new Class[]{String.class});
        functionMap.put("closeTapMomentWithConfirmWindow", new Class[]{String.class, String.class,});
        functionMap.put("closeTapMoment", new Class[]{});
        functionMap.put("publishTapMoment", new Class[]{String[].class, String.class});

        //5.update
        functionMap.put("updateGame", new Class[]{Activity.class, IZSListener.class});

        //6.review
        functionMap.put("openReviewInTapTap", new Class[]{Activity.class, IZSListener.class});

        //7.用户登录用户
        functionMap.put("setUser", new Class[]{String.class});
    }

    @Override
    protected void parseData(JSONObject configJson) {
        logi("渠道配置" + configJson.toString());
        mClientId = configJson.optString("clientId");
        mClientToken = configJson.optString("clientToken");
        mAppId = configJson.optString("appId");
    }

    @Override
    public Object callFunction(@NotNull String funcName, Object... parms) {
        return callFunctionEX(funcName, parms);
    }

    @Override
    public void initActivity(@NotNull Activity activity) {
        this.mActivity = activity;

        initLogin();
        initTapDB();
        initMoment();
        initTapConnect();
    }

    private void initTapDB() {
        if (!TextUtils.isEmpty(mClientId)) {
            // Initializes TapDB with the client id, the cached package code as channel and the app
            // version name.
            TapDB.init(mActivity, mClientId, ZSDataCache.getInstance().getPackageCode(), DeviceUtil.getAppVersionName(ZSActionType.InitSdk));
        }
    }

    private void initMoment() {
        if (!TextUtils.isEmpty(mClientId)) {
            Boolean.parseBoolean(PropertiesUtil.getPropertiesValue("isLandscape"));
            TapMoment.init(mActivity, mClientId);
        }
    }

    private void initLogin() {
        if (!TextUtils.isEmpty(mClientId)) {
            TapLoginHelper.init(mActivity, mClientId);
        }
    }

    private void initTapConnect() {
        // Starts only when both client id and client token are set; otherwise no TapConnect setup
        // happens.
        if (!TextUtils.isEmpty(mClientId) && !TextUtils.isEmpty(mClientToken)) {
            TapConnect.init(mActivity, mClientId, mClientToken, true);
        }
    }

    @Override
    public void initApplication(Application application, JSONObject configJson) {
        parseData(configJson);
    }

    public void login(final IZSOpenListenter listenenter) {
        // Without a client id, TapLoginHelper was never initialized, so the listener gets code
        // 2050014 at once.
        if (TextUtils.isEmpty(mClientId)) {
            logi("login mClientId is null ");
            listenenter.onFailed(2050014);
            return;
        }

        // Wraps the caller's listener so that the TapConnect entry is shown on success and hidden
        // on failure before the result is forwarded.
        final IZSOpenListenter openListenter = new IZSOpenListenter() {
            @Override
            public void onSuccess(String string) {
                TapConnect.setEntryVisible(true);
                listenenter.onSuccess(string);
            }

            @Override
            public void onFailed(int errorCode) {
                TapConnect.setEntryVisible(false);
                listenenter.onFailed(errorCode);
            }
        };

        AccessToken tokenTap = TapLoginHelper.getCurrentAccessToken();
        // With no stored token, a full TapTap authorization runs through the wrapper. With a
        // stored token, the caller is answered at once with the same kid and mackey JSON, and the
        // entry visibility is left as it is.
        if (tokenTap == null) {
            logi("do loginTap ");
            loginTap(openListenter);
        } else {
            logi("TDSUser.currentUser is exesit ", ZSActionType.doLogin);
            JSONObject accountDataJson = new JSONObject();
            try {
                accountDataJson.put("kid", tokenTap.kid);
                accountDataJson.put("mackey", tokenTap.mac_key);
                // If put throws, the exception is only printed and the listener gets neither
                // callback.
                listenenter.onSuccess(accountDataJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loginTap(final IZSOpenListenter listenenter) {
        // Registers a result callback and then starts authorization. A success reports the token
        // as JSON with kid and mackey. A cancel reports 2050006 and an error reports 2050013.
        logi("loginTap start....", ZSActionType.doLogin);

        TapLoginHelper.TapLoginResultCallback tapCallback = new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken token) {
                logi("TapTap authorization succeed");

                JSONObject accountDataJson = new JSONObject();
                try {
                    accountDataJson.put("kid", token.kid);
                    accountDataJson.put("mackey", token.mac_key);
                    listenenter.onSuccess(accountDataJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoginCancel() {
                logw("TapTap authorization cancelled");
                listenenter.onFailed(2050006);
            }

            @Override
            public void onLoginError(AccountGlobalError e) {
                loge("TapTap authorization failed. msg: " + e.getMessage());
                loge("TapTap authorization failed. code: " + e.getCode());
                listenenter.onFailed(2050013);
            }
        };
        // The callback has to be registered before startTapLogin so that the result is delivered
        // to it.
        TapLoginHelper.registerLoginCallback(tapCallback);

        //主线程执行
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Asks only for the public_profile scope. The call is posted to the UI thread
                // because login may be requested from a background thread.
                TapLoginHelper.startTapLogin(mActivity, new String[]{"public_profile"});
            }
        });
    }

    public void setEntryVisible(boolean visible) {
        logi("setEntryVisible start " + visible);
        TapConnect.setEntryVisible(visible);
    }

    public void logout() {
        // Ends the TapTap session and also clears the TapDB user, so later events are not linked
        // to the previous account.
        logi("logout start ");
        TapLoginHelper.logout();
        TapDB.clearUser();
    }

    public void setUser(String openId) {
        logi("setUser.... " + openId);
        TapDB.setUser(openId);
    }

    public void trackCharge(String orderId, String productName, long amount, String currencyType, String paymentType, JSONObject properties) {
        // Passes every argument straight to TapDB.onCharge. For onPurchase this means a currency
        // of CNY and the channel as payment type.
        logi("onCharge.... " + amount);
        TapDB.onCharge(orderId, productName, amount, currencyType, paymentType, properties);
    }

    public void updateGame(Activity activity, final IZSListener openListenter) {
        logi("updateGame.... ");
        // Only the cancel callback is overridden, and it reports success, so the caller is
        // notified only when the update dialog is dismissed.
        TapUpdate.updateGame(activity, new TapUpdateCallback() {
            @Override
            public void onCancel() {
                openListenter.onSuccess();
            }
        });
    }

    public void openReviewInTapTap(Activity activity, final IZSListener openListenter) {
        // Needs the app id from the config; without it the listener gets 2050014 without trying to
        // open the store.
        if (TextUtils.isEmpty(mAppId)) {
            loge("openReviewInTapTap mAppId is null ");
            openListenter.onFailed(2050014);
            return;
        }
        logi("openReviewInTapTap start ");
        // The boolean from TapGameUtil decides the result: true gives onSuccess and false gives
        // code 2050017.
        if (TapGameUtil.openReviewInTapTap(activity, mAppId)) {
            logi("openReviewInTapTap ");
            openListenter.onSuccess();
        } else {
            logi("openReviewInTapTap fail ");
            openListenter.onFailed(2050017);
        }
    }

    public void setTapMomentCallBack(final IZSOpenListenter listenter) {
        // Each moment event is sent to the listener as JSON, for example code 1 with metadata "x"
        // becomes {"code":1,"msg":"x"}. Every event goes through onSuccess, whatever its code.
        logi("setTapMomentCallBack ");
        TapMoment.setCallback(new TapMoment.TapMomentCallback() {
            public void onCallback(int code, String metadata) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", code);
                    jsonObject.put("msg", metadata);
                    logi("动态回调事件: " + jsonObject.toString());
                    listenter.onSuccess(jsonObject.toString());
                } catch (JSONException e) {
                    // A JSON failure is rethrown unchecked, so it propagates inside the SDK
                    // callback instead of reaching the listener.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    public void fetchNotification() {
        logi("fetchNotification ");
        TapMoment.fetchNotification();
    }

    public void setDefaultOrientation(int orientation) {
        // Maps 0 to default, 1 to landscape, 2 to portrait and 3 to sensor. Any other value, such
        // as 7, keeps the initial ORIENTATION_DEFAULT.
        logi("setDefaultOrientation " + orientation);
        int ore = TapMoment.ORIENTATION_DEFAULT;
        if (orientation == 0) {
            ore = TapMoment.ORIENTATION_DEFAULT;
        } else if (orientation == 1) {
            ore = TapMoment.ORIENTATION_LANDSCAPE;
        } else if (orientation == 2) {
            ore = TapMoment.ORIENTATION_PORTRAIT;
        } else if (orientation == 3) {
            ore = TapMoment.ORIENTATION_SENSOR;
        }
        TapMoment.setDefaultOrientation(ore);
    }

    public void openTapMoment() {
        logi("openTapMoment ");
        TapMoment.open();
    }

    public void directlyOpen(String scene_id) {
        // Opens a given scene directly: the id is placed under the key scene_id and sent with the
        // fixed moment scene URI.
        logi("directlyOpen " + scene_id);
        Map<String, String> moment = new HashMap<String, String>();
        moment.put("scene_id", scene_id);
        TapMoment.directlyOpen("tap://moment/scene/", moment);
    }

    public void closeTapMomentWithConfirmWindow(String tipsTitle, String tipsContent) {
        // The title and content are handed to TapMoment as the text of the confirmation prompt
        // shown before the panel closes.
        logi("closeWithConfirmWindow ");
        TapMoment.closeWithConfirmWindow(tipsTitle, tipsContent);
    }

    public void closeTapMoment() {
        logi("closeTapMoment ");
        TapMoment.close();
    }

    public void publishTapMoment(String[] imagePath, String topic) {
        // The image paths and topic are passed to TapMoment.publish as they are, with no check for
        // null or empty input.
        logi("publishTapMoment ");
        TapMoment.publish(imagePath, topic);
    }
}
