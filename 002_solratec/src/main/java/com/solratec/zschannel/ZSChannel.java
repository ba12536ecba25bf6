/*
 * Defines the common base that each login and payment channel extends. Subclasses supply login,
 * logout, switch, exit, pay, application init and business codes. The base keeps the current
 * activity and the result listeners in static fields that every instance shares. The constructor
 * sets the log tag and calls setBusiness, so login and pay reports to ZSController go out only
 * once a subclass has set nonzero codes. Most lifecycle and platform hooks are empty defaults, and
 * extra channel features are reached through callFunction, which looks up a key in functionMap and
 * invokes the same-named declared method by reflection.
 */
package com.solratec.zschannel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.solratec.listener.IZSListener;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.opencore.ZSPayInfo;
import com.solratec.plugin.PluginTransformUtil;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;
import com.solratec.zsopensdk.ZSController;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 渠道的抽象类 定义渠道的大体接口
 */
public abstract class ZSChannel {
    /**
     * TAG is static, so each constructor overwrites it, and every later LOGI or LOGE call logs
     * under the simple class name of the most recently constructed channel.
     */
    protected static String TAG = "ZSChannel";
    /**
     * Set by init and used by subclasses to run SDK calls on the UI thread, so calls into a
     * channel before init find it null.
     */
    protected static Activity m_activity = null;
    /**
     * These listeners are static and shared across instances; each setter replaces the previous
     * one, so only the last registered listener receives results.
     */
    protected static IZSOpenListenter m_payCallBackListener;
    protected static IZSOpenListenter m_loginCallBackListener;
    protected static IZSOpenListenter m_exitCallBackLister;
    protected static IZSOpenListenter m_logoutCallBackLister;
    protected IZSListener mInitCallbackListener;
    protected String mChannelName = "";
    /**
     * A value of 0 means the report is skipped; setBusiness, run from the constructor, is where
     * subclasses assign nonzero codes.
     */
    protected int businessType_login = 0;
    protected int businessType_pay = 0;

    public abstract void doLogin(Bundle bundle);

    public abstract void doLogout();


    /**
     * Default for channels without real-name verification: it logs the call as unsupported and
     * reports code 2050015 if a listener is given.
     */
    public void doRealNameVerify(IZSOpenListenter calls) {
        ZSLog.info("thirdReName", ZSActionType.doRealNameVerify, "暂不支持");
        if (null != calls) calls.onFailed(2050015);
    }

    public abstract void doSwitchAccount();

    public abstract void doExit();

    public boolean isShowExitDialog() {
        return false;
    } // 退出游戏时是否展示渠道退出框


    public abstract void doPay(ZSPayInfo payInfo);

    public abstract boolean initApplication(Application app, JSONObject channelData);


    protected abstract void setBusiness(); //设置业务线

    /**
     * setBusiness runs inside this constructor, before the subclass's own field initializers have
     * run, so an override should only assign fields declared in this class.
     */
    public ZSChannel(String ChannelName) {
        TAG = this.getClass().getSimpleName();
        mChannelName = ChannelName;
        setBusiness();
    }

    /**
     * Null or empty messages are dropped, so these helpers never write blank log lines.
     */
    protected static void LOGI(String msg, ZSActionType action) {
        if (!TextUtils.isEmpty(msg)) {
            ZSLog.info(TAG, action, msg);
        }


    }

    protected static void LOGI(String msg, String action) {
        if (!TextUtils.isEmpty(msg)) {
            ZSLog.info(TAG, action, msg);
        }


    }

    protected static void LOGE(String msg, ZSActionType action) {
        if (!TextUtils.isEmpty(msg)) {

            ZSLog.error(TAG, action, msg);
        }
    }

    protected String mAdvertCode = "";

    public String getAdvertCode() {
        return mAdvertCode;
    }

    protected String mUserOrigin = "";


    public String getUserOrigin() {
        return mUserOrigin;
    }

    /**
     * 初始化
     */
    public boolean init(Activity context, HashMap<String, Object> initMap, IZSListener initCallbackListener) {

        // Stores the activity in the shared static field and the listener on this instance, and
        // always returns true; subclasses call this first and then decide success themselves.
        m_activity = context;
        mInitCallbackListener = initCallbackListener;
        return true;

    }

    public void setLoginCallBack(IZSOpenListenter calls) {
        m_loginCallBackListener = calls;
    }

    public void setLogoutCallBack(IZSOpenListenter calls) {
        m_logoutCallBackLister = calls;
    }

    public void setExitCallBack(IZSOpenListenter call) {
        m_exitCallBackLister = call;
    }

    public void setPayCallBack(IZSOpenListenter calls) {
        m_payCallBackListener = calls;
    }

    protected IZSOpenListenter m_switchCallBackListener;

    public void setSwitchCallBack(IZSOpenListenter calls) {
        m_switchCallBackListener = calls;
    }

    public void enterPlatform(final Activity ac, final IZSOpenListenter calls) {
    }

    public void showFloatView(final Activity ac) {
    }

    public void dismissFloatView(final Activity ac) {
    }

    /**
     * Sends businessType_login with the fixed value 4 and the display name; nothing is sent while
     * the code is still 0.
     */
    public void reportPlatformLogin(String displayName) {
        if (businessType_login != 0) {
            ZSController.getInstance().reportPlatform(businessType_login, 4, displayName, ZSActionType.doLogin);
        }
    }

    /**
     * Same as the login report but with businessType_pay and the order id.
     */
    public void reportPlatformPay(String orderId) {
        if (businessType_pay != 0) {
            ZSController.getInstance().reportPlatform(businessType_pay, 4, orderId, ZSActionType.doPay);
        }
    }


    public void reportData(final Activity ac, HashMap<String, Object> maps) {
    }

    public void setAntiAddictGameStart() {
    }

    public void setAntiAddictGameEnd() {
    }


    public void doQueryPurchasesThird() {
    }

    /* 实名认证设置*/
    protected boolean mEnableUpVerifiedInfo = false;
    protected int mUserAge = 0;                 // 用户年龄段
    protected int mUserStatus = 1;              // 用户状态


    /**
     * 上报实名认证信息
     *
     * @param action：谁调的
     */
    protected void updateThirdVerifiedInfo(ZSActionType action) {
        // Nothing is sent unless a subclass turns on mEnableUpVerifiedInfo; with the defaults (age
        // 0, status 1, disabled) this method does nothing.
        if (mEnableUpVerifiedInfo) {
            ZSController.getInstance().updateThirdVerifiedInfo(mUserAge, mUserStatus, action);
        }
    }

    /**
     * 获取第三方实名认证相关内容
     */
    public void getThirdVerifiedInfo(ZSActionType actionType) {

    }


    //以下是各种平台用到的生命周期等等
    public boolean getOrientation(Context context) {
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // Only ORIENTATION_LANDSCAPE gives true; portrait and undefined both give false, which
        // callers treat as portrait.
        boolean isLandscape = ori == Configuration.ORIENTATION_LANDSCAPE;
        System.out.println("isLandscape: " + isLandscape);
        return isLandscape;
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onCreate(Activity activity) {

    }

    public void onStart(Activity activity) {

    }

    public void onResume(Activity activity) {

    }

    public void onPause(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

    public void onRestart(Activity activity) {

    }

    public void onDestroy(Activity activity) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    /**
     * 回调
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * 权限回调
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {


    }

    protected boolean mIsStartFromGameCenter;

    public boolean isStartFromGameCenter() {
        return mIsStartFromGameCenter;
    }

    /***** 以下是 支持callfunction的功能 *****/
    protected HashMap<String, Class[]> functionMap = new HashMap();

    /**
     * functionKey对应的方法是否支持
     *
     * @param functionKey
     * @return
     */
    public boolean isSupport(String functionKey) {

        // Returns false for an empty map; otherwise the key must be present and mapped to a
        // parameter-type array.
        if (functionMap == null || functionMap.size() == 0) {
            return false;
        } else {
            ZSLog.info(TAG, "isSupport: " + functionKey);
            if (functionMap.containsKey(functionKey)) {

                Class[] classes = Objects.requireNonNull(functionMap.get(functionKey));
                return classes != null;
            } else {
                return false;
            }


        }


    }



    /* 以下是平台特色方法的调用*/

    /**
     * callFunction 平台特色功能调用
     *
     * @param functionKey 方法key
     * @param infos       参数
     * @return
     */
    public Object callFunction(@NotNull String functionKey, Object... infos) {
        // An unknown key returns Boolean false rather than null, so callers checking the result
        // must handle both values.
        if (!functionMap.containsKey(functionKey)) {
            return false;
        }

        Class[] classes = Objects.requireNonNull(functionMap.get(functionKey));
        if (classes == null) {
            ZSLog.error(TAG, "function name is not exeist functionMap :" + functionKey);
            return null;
        } else {

            // Extra arguments beyond the declared count are tolerated, but too few throw before
            // the try block, so the exception reaches the caller; for example a key mapped to
            // {String.class, int.class} called with one argument throws.
            if (infos.length < classes.length) {
                ZSLog.error(TAG, functionKey + " param length error,need " + classes.length + "  param, now length is " + infos.length);
                throw new RuntimeException(functionKey + " param length error,need " + classes.length + "  param, now length is " + infos.length);
            }
            try {
                Object[] args = new Object[classes.length];
                Method method;

                // PluginTransformUtil fills args from infos according to the parameter types
                // mapped to this key.
                args = PluginTransformUtil.setMethodValue(args, classes, functionKey, infos);

                @SuppressWarnings("rawtypes")
                Class sClazz = this.getClass();
                // getDeclaredMethod searches only the runtime subclass itself, not inherited
                // methods, and needs exactly the mapped parameter types; any lookup or invocation
                // failure, including one thrown by the target, is printed and yields null.
                method = sClazz.getDeclaredMethod(functionKey, classes);
                return method.invoke(this, args);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }


        }


    }


    /**
     * 获取SDK版本号
     */
    protected abstract String getVersion();

}
