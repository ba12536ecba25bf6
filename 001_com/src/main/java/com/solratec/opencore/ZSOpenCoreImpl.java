/*
 * Forwards nearly every call to classes named by string: each method packs its arguments and their
 * types into matching arrays and passes them to InvokeHelper with a target class name, which is
 * sdkClassName, com.solratec.zschannel.ChannelUtil or a plugin class. initApplication must run
 * first, because it stores the Application used by every call and prepares the SDK. initOpenCore
 * then runs a network update check, with an optional jar download, alongside the SDK's
 * initActivity. The boolean fields let whichever of the two finishes last deliver one result to
 * the init listener. A server reInit flag makes reInitSdk reload and initialize again from the new
 * jar.
 */
package com.solratec.opencore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solratec.common.ZSDataCache;
import com.solratec.common.ZSServerVersionInfo;
import com.solratec.common.ZSVersions;
import com.solratec.httpclient.IHttpClientListener;
import com.solratec.httpclient.ZSHttpClient;
import com.solratec.listener.IZSAntiAddictionListener;
import com.solratec.listener.IZSBannerAdListener;
import com.solratec.listener.IZSCheckUpdateListener;
import com.solratec.listener.IZSInterstitialAdListener;
import com.solratec.listener.IZSListener;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.listener.IZSPermissionListener;
import com.solratec.listener.IZSRewardAdListener;
import com.solratec.listener.IZSUpdateListener;
import com.solratec.push.ZSPush;
import com.solratec.push.ZSPushInterface;
import com.solratec.util.PropertiesUtil;
import com.solratec.util.URLUtil2;
import com.solratec.util.ZSMetaUtil2;
import com.solratec.util.ZSOpenLog;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开放平台-SDK核心实现
 */
public class ZSOpenCoreImpl {
    private final String TAG = ZSOpenCoreImpl.class.getSimpleName();
    /**
     * Fully qualified name of the class that invokeMethodOpenSdk targets; reInitSdk also calls its
     * static destroyInstances before reloading.
     */
    private final String sdkClassName = "com.solratec.zsopensdk.ZSOpenSdk";
    @SuppressLint("StaticFieldLeak")
    private static ZSOpenCoreImpl zsOpenCoreImpl = null;
    /**
     * Receives the one final init result; set by initOpenCore and read by whichever path finishes
     * last, whether update check, download or SDK init.
     */
    private IZSListener izsInitListener = null;
    /**
     * Optional listener for update check and download progress; every use is null-checked, so
     * leaving it unset only silences those events.
     */
    private IZSUpdateListener izsUpdateListener = null;
    /**
     * Last listener passed to either requestPermission overload; reInitSdk repeats a permission
     * request with it after reloading.
     */
    private IZSPermissionListener mPermissionListener;
    @SuppressLint("StaticFieldLeak")
    private static Activity sActivity = null;
    /**
     * Application stored by initApplication and passed as the first argument of every
     * InvokeHelper.invokeMethod call, so it must be set before any forwarding method is used.
     */
    private static Application sApplication;
    /**
     * True once the update side is settled: update disabled, no update needed, download finished
     * or download failed. SDK init callbacks wait while it is false.
     */
    private boolean mUpdateComplete;
    /**
     * True once the SDK's initActivity callback has fired, successfully or not; update-side
     * callbacks wait while it is false and leave reporting to the init callback.
     */
    private boolean mInitSdkComplete;
    /**
     * Outcome of the SDK init, kept so the update side can report it when the update finishes
     * after init.
     */
    private boolean mInitSdkSuccess;
    /**
     * Error code from a failed SDK init, replayed through onFailed when the update side completes
     * after it.
     */
    private int mInitSdkFailedCode;
    /**
     * Taken from the server's reInit field during the update check; if still true when both sides
     * are done, reInitSdk runs instead of reporting. Every path that skips, fails or cannot
     * install the update clears it.
     */
    private boolean mReInitSdk;

    /**
     * 获取核心对象实例
     *
     * @return 返回核心对象实例
     */
    public static ZSOpenCoreImpl getInstance() {
        // Created lazily on the first call; later calls return the same object.
        if (null == zsOpenCoreImpl) {
            zsOpenCoreImpl = new ZSOpenCoreImpl();
        }
        return zsOpenCoreImpl;
    }

    /**
     * Package-private and optional; the listener may stay null.
     */
    void setUpdateListener(IZSUpdateListener listener) {
        izsUpdateListener = listener;
    }
    /**
     * 初始化Application
     *
     * @param application application对象
     */
    public void initApplication(Application application) {
        Log.e(TAG, "initApplication: start");
        // Stored before anything else because every forwarding call, including the ones below,
        // passes this Application to InvokeHelper.
        sApplication = application;

        // Any non-zero result from loading the properties stops here: no SDK copy, no native
        // library, no SDK initApplication and no push setup.
        if(PropertiesUtil.loadProperties(application)!=0){
            ZSOpenLog.err(TAG, "initOpenCore: init open core failed, load properties failed");
            return;
        }
        // The two arrays are paired by position: the Application, the loaded Properties and the
        // ApplicationInfo from ZSMetaUtil2, each matched by its class in the type array.
        Object[] args = {application, PropertiesUtil.getPropertiesInstance(), ZSMetaUtil2.getAppInfo(application)};
        Class<?>[] paramTypeList = new Class<?>[]{Application.class, Properties.class, ApplicationInfo.class};

        // Runs before any call into sdkClassName; when it returns false the method ends, so
        // neither the SDK's initApplication nor the push model is set up.
        if(!InvokeHelper.copySdkToSandboxIfNotExists(application)){
            return;
        }
        // The optional native library is loaded before the SDK's own initApplication is invoked.
        loadOaidLibrary(application);
        invokeMethodOpenSdk("initApplication", args, paramTypeList);
        // Push setup follows the SDK init call; reInitSdk reaches it again through initApplication
        // after a reload.
        setPushModel();
    }

    private void loadOaidLibrary(Application application){
        // The plugin property holds JSON text; a missing or empty value just skips the native
        // library.
        String result = PropertiesUtil.getPropertiesValue("plugin");
        if (TextUtils.isEmpty(result)){
            Log.d(TAG, "properties plugin is null");
            return;
        }
        try {
            // The oaid2 entry is read as text and parsed a second time as its own JSON object, so
            // the property nests one object inside another.
            JSONObject jsonObject = new JSONObject(result);
            String data = jsonObject.optString("oaid2");
            if (TextUtils.isEmpty(data)){
                Log.d(TAG, "oaid2 not exist in plugin data");
                return;
            }
            JSONObject jsonData = new JSONObject(data);
            // optBoolean yields false when status is absent, so for example an oaid2 value of
            // {"status":true} loads the library while a missing or false status skips it.
            if (!jsonData.optBoolean("status")){
                Log.d(TAG, "the oaid2 plugin status is false");
                return;
            }
            try {
                Log.i(TAG, "loadLibrary msaoaidsec");
                // Load failures, including UnsatisfiedLinkError when the library is not packaged,
                // are printed and swallowed, so initApplication continues without it.
                System.loadLibrary("msaoaidsec");
            }catch (Exception | UnsatisfiedLinkError e){
                e.printStackTrace();
            }
        } catch (JSONException e) {
            // Malformed plugin JSON is only logged; initialization carries on to the SDK call.
            e.printStackTrace();
            Log.e(TAG, "parse plugin data error");
        }
    }
    /**
     * 初始化Open_Core
     *
     * @param activity         context
     * @param izsInitListener 初始化监听器，用于回调初始化结果
     */
    void initOpenCore(Activity activity, IZSListener izsInitListener) {
        // Stored before the null check, so a null argument also clears any earlier listener; with
        // nobody to tell, the method only logs and returns.
        this.izsInitListener = izsInitListener;
        if (this.izsInitListener == null) {
            ZSOpenLog.err(TAG, "init open core failed, please set init listener first!");
            return;
        }

        if (null == activity) {
            ZSOpenLog.err(TAG, "init open core failed, the activity is null");
            // The fixed code 2010001 is the only failure this method reports directly; other
            // failures come from the SDK init or are replayed later.
            this.izsInitListener.onFailed(2010001);
            return;
        }
        sActivity = activity;

        // 设置ServerType到缓存池
        String serverTypeName = "ZSCORE_SERVER_TYPE";
        // The server type is read from the manifest meta-data key and cached in ZSDataCache before
        // either the update check or the SDK init starts.
        String serverType = ZSMetaUtil2.getMetaData(activity, serverTypeName);
        ZSDataCache.getInstance().setServerType(serverType);

        // 检查更新
        if (Boolean.parseBoolean(PropertiesUtil.getPropertiesValue("isUpdate"))) {
            ZSOpenLog.info(TAG, "isUpdate=true");
            // The isUpdate property is parsed with Boolean.parseBoolean, so any value other than
            // true, including a missing one, takes the else branch. The check is asynchronous;
            // initSdk below starts without waiting for it.
            checkUpdate(new IZSCheckUpdateListener() {
                @Override
                public void onResult(boolean needUpdate, final String sdkUrl, final String sdkVersion) {
                    if (izsUpdateListener != null)
                        izsUpdateListener.onCheckUpdateResult(needUpdate);
                    ZSOpenLog.info(TAG, "check update complete result is:" + needUpdate);
                    // No update: the update side is settled and reInit is cleared. If the SDK init
                    // already reported, its stored outcome is delivered now; otherwise the init
                    // callback delivers it when it fires.
                    if (!needUpdate) {
                        mUpdateComplete = true;
                        mReInitSdk = false;

                        if (!mInitSdkComplete) {
                            ZSOpenLog.info(TAG, "waiting sdk initializing");
                            return;
                        }
                        ZSOpenLog.info(TAG, "sdk init completed");
                        if (!mInitSdkSuccess) {
                            izsInitListener.onFailed(mInitSdkFailedCode);
                            return;
                        }
                        izsInitListener.onSuccess();
                    } else {
                        ZSOpenLog.info(TAG, "sdk need update");
                        // mUpdateComplete stays false here, so an SDK init that finishes during
                        // the download waits and lets doUpdate report.
                        doUpdate(activity, sdkUrl, sdkVersion);
                    }
                }
            });
        } else {
            // Both flags are set before initSdk is called, so an init callback that fires at once
            // already sees the update side as settled and reports directly.
            mUpdateComplete = true;
            mReInitSdk = false;
            ZSOpenLog.info(TAG, "isUpdate=false");
        }
        ZSOpenLog.info(TAG, "initSdk");
        // Runs in both cases after the update branch, so the SDK init and the update check proceed
        // side by side.
        initSdk(activity);
        // Tells the progress listener that SDK init was started, not that it finished.
        if (izsUpdateListener != null)
            izsUpdateListener.onInitSdk();
    }



    /**
     * 获取可用支付方式
     *
     * @param price    支付金额（元）
     * @param izsOpenListener IZSOpenListenter回调
     */
    public void getPayWay(BigDecimal price, IZSOpenListenter izsOpenListener) {
        // Forwarded unchanged; the result arrives through the listener, not a return value.
        Object[] args = {price, izsOpenListener};
        Class<?>[] paramTypeList = new Class<?>[]{BigDecimal.class, IZSOpenListenter.class};
        invokeMethodOpenSdk("getPayWay", args, paramTypeList);
    }

    /**
     * 获取安装包代码
     *
     * @return 返回安装包代码
     */
    public String getPackageCode() {
        // Casts whatever the SDK method returns; checkUpdate also puts this value into its request
        // URL.
        return (String) invokeMethodOpenSdk("getPackageCode");
    }

    /**
     * 获取原始安装包Code
     *
     * @return 返回原始的安装包code字符串
     */
    public String getOriginalPackageCode() {
        return (String) invokeMethodOpenSdk("getOriginalPackageCode");
    }

    /**
     * 获取渠道标识
     *
     * @return 渠道标识
     */
    public String getChannelName() {
        // Channel queries go to ChannelUtil rather than the SDK class.
        return (String) invokeMethodChannelUtil("getChannelName");
    }

    /**
     * 获取渠道类型
     *
     * @return 渠道类型
     */
    public int getChannelType() {
        // The Object result is unboxed by the cast; a null result would throw NullPointerException
        // here.
        return (int) invokeMethodChannelUtil("getChannelType");
    }

    /**
     * 获取当前设备登录过的账号
     *
     * @return 当前设备登陆过的账号
     */
    public String getAccountInfo() {
        return (String) invokeMethodOpenSdk("getAccountInfo");
    }

    /**
     * 获取当前设备登录过的账号列表
     *
     * @return 当前设备登陆过的账号列表
     */
    public List<String> getAccountInfos() {
        // Unchecked cast: element types are not verified, so a list holding something else fails
        // only when an element is read as a String.
        return (List<String>) invokeMethodOpenSdk("getAccountInfos");
    }

    /**
     * 获取批次ID
     *
     * @param isCreateRole 是否是创角报数
     * @return 返回获取到的批次ID
     */
    public String getProductReportBatchID(boolean isCreateRole) {
        Object[] args = new Object[]{isCreateRole};
        // The value is autoboxed into the Object array, so its primitive type has to be named
        // separately as boolean.class in the type array.
        Class<?>[] paramTypeList = new Class<?>[]{boolean.class};
        return (String) invokeMethodOpenSdk("getProductReportBatchID", args, paramTypeList);
    }

    /**
     * 商品上报
     *
     * @param productId  商品ID
     * @param quantity   数量
     * @param price      价格
     * @param replaceItem 替换商品
     * @param extendItem  扩展数据
     */
    public void reportProduct(String productId, int quantity, int price, String replaceItem, String extendItem, IZSListener izsListener) {
        Object[] args = new Object[]{productId, quantity, price, replaceItem, extendItem, izsListener};
        // quantity and price travel as boxed Integers and are described by int.class in the type
        // array.
        Class<?>[] paramTypeList = new Class<?>[]{String.class, int.class, int.class, String.class, String.class, IZSListener.class};
        invokeMethodOpenSdk("reportProduct", args, paramTypeList);
    }

    /**
     * 获取上架商品
     *
     * @param productId    商品ID
     * @param pageIndex    页码
     * @param pageSize     单页数量
     * @param izsOpenListener 监听器，用于回调返回结果
     */
    public void getGoodsList(String productId, String pageIndex, String pageSize, IZSOpenListenter izsOpenListener) {
        Object[] args = new Object[]{productId, pageIndex, pageSize, izsOpenListener};
        Class<?>[] paramTypeList = new Class<?>[]{String.class, String.class, String.class, IZSOpenListenter.class};
        invokeMethodOpenSdk("getGoodsList", args, paramTypeList);
    }

    /**
     * 修改密码
     *
     * @param username   用户名
     * @param password    密码
     * @param newPassword 新密码
     * @param authcode    令牌
     * @param izsListener 监听器，用于回调返回结果
     */
    public void doUpdatePassword(String username, String password, String newPassword, String authcode, IZSListener izsListener) {
        Object[] args = new Object[]{username, password, newPassword, authcode, izsListener};
        Class<?>[] paramTypeList = new Class<?>[]{String.class, String.class, String.class, String.class, IZSListener.class};
        invokeMethodOpenSdk("doUpdatePassword", args, paramTypeList);
    }

    /**
     * 重置密码
     *
     * @param username    用户名
     * @param newpassword 密码
     * @param randnum     验证码
     * @param authcode    令牌
     * @param izsListener  监听器，用于回调返回结果
     */
    public void doResetPassword(String username, String newpassword, String randnum, String authcode, IZSListener izsListener) {
        Object[] args = new Object[]{username, newpassword, randnum, authcode, izsListener};
        Class<?>[] paramTypeList = new Class<?>[]{String.class, String.class, String.class, String.class, IZSListener.class};
        invokeMethodOpenSdk("doResetPassword", args, paramTypeList);
    }

    /**
     * 绑定身份证
     *
     * @param name       真实姓名
     * @param idCard   身份证
     * @param izsListener 监听器，用于回调返回结果
     */
    public void bindIDCard(String name, String idCard, IZSListener izsListener) {
        Object[] args = new Object[]{name, idCard, izsListener};
        Class<?>[] paramTypeList = new Class<?>[]{String.class, String.class, IZSListener.class};
        invokeMethodOpenSdk("bindIDCard", args, paramTypeList);
    }

    /**
     * 查询账号
     *
     * @param izsOpenListener 监听器，用于回调返回结果
     */
    public void queryAccount(IZSOpenListenter izsOpenListener) {
        Object[] args = new Object[]{izsOpenListener};
        Class<?>[] paramTypeList = new Class<?>[]{IZSOpenListenter.class};
        invokeMethodOpenSdk("queryAccount", args, paramTypeList);
    }

    /**
     * 获取AccessToken
     *
     * @param izsOpenListener 监听器，用于回调返回结果
     */
    public void getAccessToken(IZSOpenListenter izsOpenListener) {
        Object[] args = new Object[]{izsOpenListener};
        Class<?>[] paramTypeList = new Class<?>[]{IZSOpenListenter.class};
        invokeMethodOpenSdk("getAccessToken", args, paramTypeList);
    }

    /**
     * 获取AccessToken内容
     * @return 返回AccessToken内容
     */
    public String getAccessTokenInfo(){
        return (String)invokeMethodOpenSdk("getAccessTokenInfo");
    }
    /**
     * 获取Ticket
     *
     * @param accountid       账号id
     * @param serversign      服务标识
     * @param devicesign      设备标识
     * @param izsOpenListener 监听器，用于回调返回结果
     */
    public void getTicket(String accountid, String serversign, String devicesign, IZSOpenListenter izsOpenListener) {
        Object[] args = new Object[]{accountid, serversign, devicesign, izsOpenListener};
        Class<?>[] paramTypeList = new Class<?>[]{String.class, String.class, String.class, IZSOpenListenter.class};
        invokeMethodOpenSdk("getTicket", args, paramTypeList);
    }

    /**
     * 发送短信
     *
     * @param mobile        手机号码
     * @param msgtype       短信类型
     * @param actionid      验证类型
     * @param account       用户账号
     * @param izsListener 监听器，用于回调返回结果
     */
    public void sendSms(String mobile, int msgtype, int actionid, String account, IZSListener izsListener) {
        Object[] args = new Object[]{mobile, msgtype, actionid, account, izsListener};
        Class<?>[] paramTypeList = new Class<?>[]{String.class, int.class, int.class, String.class, IZSListener.class};
        invokeMethodOpenSdk("sendSms", args, paramTypeList);
    }

    /**
     * 分享（推广员）
     *
     * @param mobile          手机号码
     * @param randnum         短信验证码
     * @param promotercode    推广员代码
     * @param username        用户名
     * @param izsListener 监听器，用于回调返回结果
     */
    public void doPromoteByMobile(String mobile, String randnum, String promotercode, String username, IZSListener izsListener) {
        Object[] args = new Object[]{mobile, randnum, promotercode, username, izsListener};
        Class<?>[] paramTypeList = new Class<?>[]{String.class, String.class, String.class, String.class, IZSListener.class};
        invokeMethodOpenSdk("doPromoteByMobile", args, paramTypeList);
    }

    /**
     * 分享（微信）
     *
     * @param izsListener 监听器，用于回调返回结果
     */
    public void doPromoteByWX(IZSListener izsListener) {
        Object[] args = new Object[]{izsListener};
        Class<?>[] paramTypeList = new Class<?>[]{IZSListener.class};
        invokeMethodOpenSdk("doPromoteByWX", args, paramTypeList);
    }

    /**
     * FaceBook分享
     *
     * @param url     分享的url
     * @param izsListener 监听器，用于回调返回结果
     */
    public void doPromoteByFaceBook(String url, IZSListener izsListener) {
        Object[] args = new Object[]{url, izsListener};
        Class<?>[] paramTypeList = new Class<?>[]{String.class, IZSListener.class};
        invokeMethodOpenSdk("doPromoteByFaceBook", args, paramTypeList);
    }

    /**
     * Google分享
     *
     * @param izsListener 监听器，用于回调返回结果
     */
    public void doPromoteByGoogle(IZSListener izsListener) {
        Object[] args = new Object[]{izsListener};
        Class<?>[] paramTypeList = new Class<?>[]{IZSListener.class};
        invokeMethodOpenSdk("doPromoteByGoogle", args, paramTypeList);
    }

    /**
     * 设置Debug模式
     *
     * @param enable 是否开始DEBUG模式
     */
    void setDebugMode(boolean enable) {
        Object[] args = new Object[]{enable};
        Class<?>[] paramTypeList = new Class<?>[]{boolean.class};
        invokeMethodOpenSdk("setDebugMode", args, paramTypeList);
    }

    /**
     * Central route for SDK calls: names this class as caller and sdkClassName as target. Every
     * SDK-bound public method ends here, so all of them rely on sApplication having been set by
     * initApplication.
     */
    private Object invokeMethodOpenSdk(String methodName, Object[] args, Class<?>[] paramTypeList) {
        return InvokeHelper.invokeMethod(sApplication, this.getClass().getName(), sdkClassName, methodName, args, paramTypeList);
    }

    private Object invokeMethodOpenSdk(String methodName) {
        // Zero-length arrays describe a method that takes no parameters.
        Object[] args = new Object[0];
        Class<?>[] paramTypeList = new Class<?>[0];
        return invokeMethodOpenSdk(methodName, args, paramTypeList);
    }

    /**
     * No-argument form for ChannelUtil queries; it logs the method name, and so does the overload
     * it calls.
     */
    private Object invokeMethodChannelUtil(String methodName) {
        Object[] args = new Object[0];
        Class<?>[] paramTypeList = new Class<?>[0];
        ZSOpenLog.info(TAG, "invokeMethodChannelUtil:" + methodName);
        return invokeMethodChannelUtil(methodName, args, paramTypeList);
    }

    /**
     * Same shape as invokeMethodOpenSdk but aimed at com.solratec.zschannel.ChannelUtil.
     */
    private Object invokeMethodChannelUtil(String methodName, Object[] args, Class<?>[] paramTypeList) {
        ZSOpenLog.info(TAG, "invokeMethodChannelUtil:" + methodName);
        return InvokeHelper.invokeMethod(sApplication, this.getClass().getName(), "com.solratec.zschannel.ChannelUtil", methodName, args, paramTypeList);
    }

    /**
     * Builds the update URL, fetches it asynchronously and answers through listener.onResult: true
     * carries the jar URL and version, every other outcome passes false, an empty URL and null.
     */
    private void checkUpdate(IZSCheckUpdateListener listener) {
        //a、进行联网检查升级

        ZSOpenLog.info(TAG, "sdk check updating");
        // ZSOpenCore.Version supplies only the major component for comparison; the numeric
        // comparison below uses ZSVersions instead.
        String version = ZSOpenCore.Version;
        ZSOpenLog.info(TAG, "ZSOpenCore version is:" + version);
        String requestUrl = URLUtil2.getUrlCheckUpdate();

        // 处理渠道名
        String channelName = PropertiesUtil.getPropertiesValue("channelName");
        // The channel property value officialandriod is sent as official; other names are sent
        // unchanged.
        if (channelName.equals("officialandriod"))
            channelName = "official";

        // getPackageCode is itself a call into the SDK class, so the request depends on
        // initApplication having run.
        requestUrl = requestUrl + "&Channel=" + channelName +"&PackageNumber=" + getPackageCode();
        ZSHttpClient.get(requestUrl, new IHttpClientListener() {
            @Override
            public void onResponse(int errorCode, String responseData) {
                // Only errorCode 0 is treated as a server response; any other code counts as no
                // update.
                if (errorCode == 0) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(responseData);
                        // Requires success true and a non-empty data string; getBoolean and
                        // getString throw when the keys are missing, and the catch below turns
                        // that into no update.
                        if (jsonObject.getBoolean("success") && jsonObject.getString("data").length() > 0) {
                            String data = jsonObject.getString("data");
                            ZSOpenLog.info(TAG, "check update data:" + data);

                            if (data == null || data.equals("")) {
                                ZSOpenLog.info(TAG, "check sdk update data is empty!");
                                listener.onResult(false, "", null);
                                return;
                            }

                            Gson gson = new Gson();
                            // 判断是否分包
                            ArrayList<ZSServerVersionInfo> zsServerVersionInfoArray = null;
                            ZSServerVersionInfo zsServerVersionInfo = null;
                            boolean isSection = false;
                            // A data string starting with [ is a list of versions and sets
                            // isSection; anything else is parsed as one ZSServerVersionInfo
                            // object.
                            if (data.substring(0, 1).equals("[")) {
                                isSection = true;
                                // 分包升级，data为数组，反序列化为版本信息列表
                                Type type = new TypeToken<List<ZSServerVersionInfo>>() {}.getType();
                                zsServerVersionInfoArray = gson.fromJson(data, type);
                                // A null or empty list reports no update and leaves reInit
                                // untouched here.
                                if (zsServerVersionInfoArray != null && zsServerVersionInfoArray.size() > 0) {
                                    // 排序后取第一个
                                    Collections.sort(zsServerVersionInfoArray);
                                    zsServerVersionInfo = zsServerVersionInfoArray.get(0);
                                } else {
                                    listener.onResult(false, "", null);
                                    return;
                                }

                            } else {
                                zsServerVersionInfo = gson.fromJson(data, ZSServerVersionInfo.class);
                            }

                            // reInit is taken from the chosen entry before any version test, so it
                            // is set even when no update follows; the no-update handler in
                            // initOpenCore then clears it.
                            mReInitSdk = zsServerVersionInfo.reInit;
                            ZSOpenLog.info(TAG, "mReInitSdk=" + mReInitSdk);

                            // Majors are the text before the first dot, compared as strings:
                            // server 2.3.1 and local 2.0.9 both give 2.
                            String majorFromServer = zsServerVersionInfo.version.split("\\.")[0];
                            String majorFromSdk = version.split("\\.")[0];
                            // 获取新版本sdk版本号
                            int serverVersion = Integer.parseInt(zsServerVersionInfo.version.replace(".", ""));
                            String updateSection = zsServerVersionInfo.section;
                            ZSOpenLog.info(TAG, "local version is:" + ZSVersions.getInstance().getSdkVersion());
                            int sdkVersion = Integer.parseInt(ZSVersions.getInstance().getSdkVersion().replace(".", ""));
                            ZSOpenLog.info(TAG, "sdk local version is:" + sdkVersion + " server version is:" + serverVersion + " section is:" + updateSection);

                            // Both conditions must hold; a different major never updates, however
                            // high the server number is.
                            if (majorFromServer.equals(majorFromSdk) && serverVersion > sdkVersion) {
                                String sdkUrl = zsServerVersionInfo.url;
                                // An empty section means the update applies to every local
                                // version; a null section throws here and ends in the catch as no
                                // update.
                                if (updateSection.isEmpty()){//如果分区为空则，直接更新
                                    ZSOpenLog.info(TAG, "onResponse: need update sdk");
                                    listener.onResult(true, sdkUrl, zsServerVersionInfo.version);
                                    return;
                                }else{
                                    //处理分区信息
                                    String[] sectionArray = updateSection.split(",");
                                    //拆分"1.10,1.20"
                                    int updateSectionMin = Integer.parseInt(sectionArray[0].replace(".", ""));
                                    // A section such as 1.10,1.20 becomes bounds 110 and 120; a
                                    // second value is required, otherwise the missing index throws
                                    // and ends as no update.
                                    int updateSectionMax = Integer.parseInt(sectionArray[1].replace(".", ""));

                                    //本地版本在分区(updateSectionMin,updateSectionMax)之内则需要更新
                                    if(sdkVersion>updateSectionMin&&sdkVersion<updateSectionMax){
                                        // Bounds are exclusive: local 115 updates, while local 110
                                        // or 120 does not.
                                        ZSOpenLog.info(TAG, "onResponse: need update sdk");
                                        listener.onResult(true, sdkUrl, zsServerVersionInfo.version);
                                        return;
                                    }else {
                                        //不在分区内，查找不带分区的版本
                                        ZSOpenLog.info(TAG, sdkVersion + " not in the section:" + updateSection);
                                        // A single-object response has no other entries to fall
                                        // back on, so it reports no update.
                                        if (!isSection) {
                                            listener.onResult(false, "", null);
                                            return;
                                        }
                                        // Looks for an entry without a section among the other
                                        // list entries.
                                        ZSServerVersionInfo zsServerVersionMax = getMaxServerVersionInfoWithoutSection(zsServerVersionInfoArray);
                                        if (zsServerVersionMax == null) {
                                            listener.onResult(false, "", null);
                                            return;
                                        }
                                        // The fallback updates only when the local number is lower
                                        // than that entry's getVersionNumber; the major-version
                                        // rule was checked on the first entry only. An equal or
                                        // higher local version falls through to no update.
                                        int sdkPatchNumber = zsServerVersionMax.getVersionNumber();
                                        if (sdkVersion < sdkPatchNumber) {
                                            listener.onResult(true, zsServerVersionMax.url, zsServerVersionMax.version);
                                            return;
                                        }
                                    }
                                }
                            }
                            // Reached when majors differ, the server number is not higher, or the
                            // fallback found nothing newer.
                            ZSOpenLog.info(TAG, "onResponse:not need update sdk");
                            listener.onResult(false, "", null);
                        } else {
                            ZSOpenLog.err(TAG, "update sdk api invalid response!");
                            listener.onResult(false, "", null);
                        }
                    } catch (Exception e) {
                        // Any failure while parsing, such as malformed JSON, a missing key or a
                        // non-numeric version, is reported as no update, so init proceeds with the
                        // current SDK.
                        e.printStackTrace();
                        ZSOpenLog.err(TAG, "check update sdk is failed,please check the url!");
                        listener.onResult(false, "", null);
                    }
                } else {
                    ZSOpenLog.err(TAG, "onResponse: check update failed! ");
                    listener.onResult(false, "", null);
                }
            }
        });
    }

    /**
     * Returns the first entry after index 0 whose section is null or empty, in sorted order; index
     * 0 is skipped because it is the entry checkUpdate already tested. Returns null when none
     * qualifies or the list has one element.
     */
    private ZSServerVersionInfo getMaxServerVersionInfoWithoutSection(ArrayList<ZSServerVersionInfo> arrayListServer) {
        ZSServerVersionInfo zsServerVersionInfo = null;
        for (int i = 0; i < arrayListServer.size(); i++) {
            if (i == 0)
                continue;
            zsServerVersionInfo = arrayListServer.get(i);
            if (zsServerVersionInfo.section == null || zsServerVersionInfo.section.equals(""))
                return zsServerVersionInfo;
        }
        return null;
    }

    /**
     * Downloads the jar from url to InvokeHelper.getDownloadJarPath() and settles the update side
     * from the download callbacks; each outcome either leaves reporting to a still-running SDK
     * init or reports itself.
     */
    private void doUpdate(final Activity activity, String url, final String version) {
        // 1.下载sdk jar包
        ZSHttpClient.downLoad(url, InvokeHelper.getDownloadJarPath(), new IZSUpdateListener() {
            @Override
            public void onStartUpdating(int fileLen) {
                ZSOpenLog.info(TAG, "sdk start updating, file size:" + fileLen);
                if (izsUpdateListener != null)
                    izsUpdateListener.onStartUpdating(fileLen);
            }

            @Override
            public void onUpdateCompleted() {
                // Marked complete before the jar replacement, so a later SDK init callback
                // proceeds even if replacement fails.
                mUpdateComplete = true;
                ZSOpenLog.info(TAG, "sdk update complete! reInit=" + mReInitSdk);

                if (izsUpdateListener != null)
                    izsUpdateListener.onUpdateCompleted();

                // 2.下载完成后，将下载后的sdk的jar包覆盖到原有目录
                if (!InvokeHelper.replaceOldJarFile()) {
                    // After a failed replacement reInit is cleared, so no reload happens; the
                    // stored init result is reported if SDK init already finished.
                    mReInitSdk = false;
                    ZSOpenLog.info(TAG, "sdk replace failed!");
                    if (!mInitSdkComplete) {
                        ZSOpenLog.info(TAG, "waiting sdk initializing");
                        return;
                    }

                    if (!mInitSdkSuccess) {
                        izsInitListener.onFailed(mInitSdkFailedCode);
                        return;
                    }
                    izsInitListener.onSuccess();
                    return;
                }

                // Only after a successful replacement is the recorded SDK version raised to the
                // downloaded one, so the next update check compares against it.
                ZSOpenLog.info(TAG, "sdk replace complete!");
                // 3.更新版本号(因为已更新为最新版本sdk)
                ZSVersions.getInstance().setSdkVersion(version);

                // If SDK init is still running, its callback will see mUpdateComplete and
                // mReInitSdk and choose between reporting and reloading.
                if (!mInitSdkComplete) {
                    ZSOpenLog.info(TAG, "waiting sdk initializing");
                    return;
                }

                // Reload before reporting: the result sent to the init listener then comes from
                // initializing again after the reload.
                if (mReInitSdk) {
                    reInitSdk(activity);
                    return;
                }

                if (!mInitSdkSuccess) {
                    izsInitListener.onFailed(mInitSdkFailedCode);
                    return;
                }
                izsInitListener.onSuccess();
            }

            @Override
            public void onUpdateProgress(int progress) {
                ZSOpenLog.info(TAG, "sdk update progress:" + progress);
                if (izsUpdateListener != null)
                    izsUpdateListener.onUpdateProgress(progress);
            }

            @Override
            public void onUpdateFailed(int errorCode) {
                mUpdateComplete = true;
                mReInitSdk = false;
                // A failed download clears reInit, tells the progress listener the check ended as
                // false plus the error code, then reports the stored init result if available, so
                // init continues with the existing SDK.
                ZSOpenLog.info(TAG, "sdk update failed!");
                if (izsUpdateListener != null) {
                    izsUpdateListener.onCheckUpdateResult(false);
                    izsUpdateListener.onUpdateFailed(errorCode);
                }
                // 4.下载失败后，直接回调下一步
                if (!mInitSdkComplete) {
                    ZSOpenLog.info(TAG, "waiting sdk initializing");
                    return;
                }

                if (!mInitSdkSuccess) {
                    izsInitListener.onFailed(mInitSdkFailedCode);
                    return;
                }

                izsInitListener.onSuccess();
            }

            @Override
            public void onCheckUpdateResult(boolean needUpdate) {

            }

            @Override
            public void onInitSdk() {

            }
        });
    }

    /**
     * Exposes whether a reload is still pending; false once the update side settled without one or
     * reInitSdk finished.
     */
    public boolean getReInitSdk() {
        return mReInitSdk;
    }

    // 初始化远程SDK
    private void initSdk(final Activity activity) {
        // Passes the activity and a callback to the SDK's initActivity; the callback records the
        // outcome in the shared flags before deciding whether to report, wait or reload.
        try {
            // 初始化Activity
            Object[] args = new Object[]{activity, new IZSListener() {
                @Override
                public void onSuccess() {
                    // Recorded before the mUpdateComplete check so the update side can report this
                    // success if it finishes later.
                    mInitSdkComplete = true;
                    mInitSdkSuccess = true;
                    ZSOpenLog.info(TAG, "sdk init complete");
                    if (!mUpdateComplete) {
                        ZSOpenLog.info(TAG, "waiting sdk updating");
                        return;
                    }

                    ZSOpenLog.info(TAG, "reInit=" + mReInitSdk);
                    // When an update was installed with reInit set, this first init result is
                    // dropped and the SDK is initialized again after a reload.
                    if (mReInitSdk) {
                        reInitSdk(activity);
                        return;
                    }
                    izsInitListener.onSuccess();
                }

                @Override
                public void onFailed(int errorCode) {
                    // The error code is kept so a later update completion can replay it through
                    // onFailed.
                    mInitSdkComplete = true;
                    mInitSdkSuccess = false;
                    mInitSdkFailedCode = errorCode;

                    if (!mUpdateComplete) {
                        ZSOpenLog.info(TAG, "waiting sdk updating");
                        return;
                    }

                    // A failed first init is also discarded in favour of a reload when reInit is
                    // pending.
                    if (mReInitSdk) {
                        reInitSdk(activity);
                        return;
                    }
                    izsInitListener.onFailed(errorCode);
                }
            }};
            Class<?>[] paramTypeList = new Class<?>[]{Activity.class, IZSListener.class};
            invokeMethodOpenSdk("initActivity", args, paramTypeList);

        } catch (Exception e) {
            // An exception while invoking is only printed; no result reaches the init listener
            // from this path.
            e.printStackTrace();
        }

    }

    /**
     * Reload sequence after a jar replacement, in this order: reset the class loader, destroy old
     * SDK instances, re-register the core callbacks, then run initApplication and initSdk again.
     */
    private void reInitSdk(Activity activity) {
        // 重置类加载器.
        InvokeHelper.initClassLoader(activity);
        // 释放类加载前，存在的对象【关键】
        InvokeHelper.invokeStaticMethod(sdkClassName, "destroyInstances", new Class<?>[0]);

        // 重新设置核心中持有的callback
        ZSOpenCore.getInstance().setAllCallback();

        // 重新初始化远程sdk类【关键】
        initApplication(ZSApplication.getApp());

        // initSdk's callback reports to the init listener; mUpdateComplete is already true on
        // every path that reaches here.
        initSdk(activity);
        // Repeats the last permission request with the single-argument requestPermission, so a
        // permissions array given to the two-argument form is not resent.
        if (mPermissionListener != null) {
            requestPermission(mPermissionListener);
        }
        // Cleared after the new initSdk call so later init callbacks report instead of reloading
        // again.
        mReInitSdk = false;
    }

    /**
     * Returns false if the path does not exist or File throws, true otherwise.
     */
    @SuppressWarnings("unused")
    private boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void setPushModel() {
        // Asks the ZSPlugin class for the push model named jpush.
        Object[] args = new Object[]{"jpush"};
        Class<?>[] paramTypeList = new Class<?>[]{String.class};
        ZSPushInterface zschannelPushInterface = (ZSPushInterface) InvokeHelper.invokeMethod(sApplication, this.getClass().getName(), "com.solratec.plugin.ZSPlugin", "getModel", args, paramTypeList);
        // A null result leaves ZSPush unchanged; a non-null result of another type would already
        // fail at the cast to ZSPushInterface.
        if (zschannelPushInterface != null) {
            ZSPush.setPushModel(zschannelPushInterface);
        }
    }

    /**
     *  预登录发送
     * @param iListener
     */
    public void preLogin(IZSOpenListenter iListener) {
        // Forwarded to the SDK class; results come back through iListener.
        Object[] args = new Object[]{iListener};
        Class<?>[] paramTypeList = new Class<?>[]{IZSOpenListenter.class};
        invokeMethodOpenSdk("preLogin", args, paramTypeList);
    }

    /**
     * 定制方法，通过反射的方式调用插件的方法
     * @param pluginConstName
     * @param fcuntionName
     * @param objects
     * @return
     */
    public Object callFunction(String pluginConstName,String fcuntionName, Object... objects) {
        // Copies the varargs into a fresh array, which travels as one Object[] argument after the
        // two names; with no extra arguments an empty array is sent.
        Object[] funParams = new Object[objects.length];
        for (int i=0; i < objects.length; i++){
            funParams[i] = objects[i];
        }
        Object[] args = new Object[]{pluginConstName, fcuntionName,funParams};
        Class<?>[] paramTypeList = new Class<?>[]{String.class,String.class,Object[].class};
        return InvokeHelper.invokeMethod(sApplication, this.getClass().getName(), "com.solratec.plugin.ZSPlugin","callFunction" , args, paramTypeList);
    }


    /**
     * 通过反射动态调用方法定义的方法
     * @param object
     * @param methonName
     * @param objects
     * @return
     */
    public Object callObjectFunction( Object object,String methonName, Object... objects) {
        Object[] args = new Object[]{object,methonName,objects};
        Class<?>[] paramTypeList = new Class<?>[]{Object.class,String.class,Object[].class};
        // invokeStaticMethod takes the type array before the argument array, the reverse of
        // invokeMethod; the caller's varargs go through as one Object[] without copying.
        return InvokeHelper.invokeStaticMethod("com.solratec.util.ZSInvokeHelper", "callObjectFunction", paramTypeList, args);
    }

    public Object callObjectFunction2(Object obj, String methodName,String param){
        // Goes to ZSPluginUtil with a single String parameter instead of varargs.
        Object[] args = new Object[]{obj,methodName,param};
        Class<?>[] paramTypeList = new Class<?>[]{Object.class,String.class,String.class};
        return InvokeHelper.invokeMethod(sApplication,this.getClass().getName(),"com.solratec.plugin.ZSPluginUtil","callObjectFunction",args, paramTypeList);
    }

    public Object getFieldValueByFieldName( Object obj, String attrName){
        // Static call into ZSInvokeHelper, with types before arguments as in callObjectFunction.
        Object[] args = new Object[]{obj,attrName};
        Class<?>[] paramTypeList = new Class<?>[]{Object.class,String.class};
        return InvokeHelper.invokeStaticMethod("com.solratec.util.ZSInvokeHelper", "getFieldValueByFieldName", paramTypeList, args);
    }

    public Object callPluginFunction(String plugName,String funName,String param){
        // Plugin and function are named by strings, and the single String parameter is passed on
        // unchanged.
        Object[] args = new Object[]{plugName,funName,param};
        Class<?>[] paramTypeList = new Class<?>[]{String.class,String.class,String.class};
        return InvokeHelper.invokeMethod(sApplication,this.getClass().getName(),"com.solratec.plugin.ZSPluginUtil","callPluginFunction",args, paramTypeList);
    }
    /**
     * 判断是否支持某个插件
     * @param pluginName
     * @return
     */
    public boolean isSupportPlugin(String pluginName){
        Object[] args = new Object[]{pluginName};
        Class<?>[] paramTypeList = new Class<?>[]{String.class};
        // The result is unboxed to boolean; a null result would throw NullPointerException.
        return (boolean)InvokeHelper.invokeMethod(sApplication, this.getClass().getName(), "com.solratec.plugin.ZSPlugin","isSupportPlugin", args,paramTypeList);
    }

    /**
     * 判断是否支持某个插件的某个函数
     * @param pluginName
     * @param funationName
     * @return
     */
    public boolean isSupportPluginFunction(String pluginName, String funationName){
        Object[] args = new Object[]{pluginName,funationName};
        Class<?>[] paramTypeList = new Class<?>[]{String.class,String.class};
        return (boolean)InvokeHelper.invokeMethod(sApplication, this.getClass().getName(), "com.solratec.plugin.ZSPlugin","isSupportPluginFunction", args,paramTypeList);
    }

    //#region 渠道接口

    /**
     * 设置防沉迷回调
     *
     * @param listener 监听器【IZSAntiAddictionListener】
     */
    public void setAntiAddictionCallBack(IZSAntiAddictionListener listener) {
        // The channel callbacks that follow are registered on ChannelUtil, not on the SDK class.
        Object[] args = new Object[]{listener};
        Class<?>[] paramTypeList = new Class<?>[]{IZSAntiAddictionListener.class};
        invokeMethodChannelUtil("setAntiAddictionCallBack", args, paramTypeList);
    }

    /**
     * 设置登录回调
     *
     * @param izsOpenListener 账号验证回调【IZSOpenListenter】
     */
    public void setLoginCallBack(IZSOpenListenter izsOpenListener) {
        Object[] args = new Object[]{izsOpenListener};
        Class<?>[] paramTypeList = new Class<?>[]{IZSOpenListenter.class};
        invokeMethodChannelUtil("setLoginCallBack", args, paramTypeList);
    }

    /**
     * 设置登出回调
     *
     * @param izsListener 登出回调
     */
    public void setLogoutCallBack(IZSListener izsListener) {
        Object[] args = new Object[]{izsListener};
        Class<?>[] paramTypeList = new Class<?>[]{IZSListener.class};
        invokeMethodChannelUtil("setLogoutCallBack", args, paramTypeList);
    }

    /**
     * 设置退出回调
     *
     * @param izsListener 退出回调
     */
    public void setExitCallBack(IZSListener izsListener) {
        Object[] args = new Object[]{izsListener};
        Class<?>[] paramTypeList = new Class<?>[]{IZSListener.class};
        invokeMethodChannelUtil("setExitCallBack", args, paramTypeList);
    }

    /**
     * 设置支付回调
     *
     * @param izsListener 支付回调
     */
    public void setPayCallBack(IZSListener izsListener) {
        Object[] args = new Object[]{izsListener};
        Class<?>[] paramTypeList = new Class<?>[]{IZSListener.class};
        invokeMethodChannelUtil("setPayCallBack", args, paramTypeList);
    }

    /**
     * 设置切号回调
     *
     * @param izsOpenListener 切号回调
     */
    public void setSwitchCallBack(IZSOpenListenter izsOpenListener) {
        Object[] args = new Object[]{izsOpenListener};
        Class<?>[] paramTypeList = new Class<?>[]{IZSOpenListenter.class};
        invokeMethodChannelUtil("setSwitchCallBack", args, paramTypeList);
    }

    /**
     * 获取广告标识
     *
     * @return 广告标识
     */
    public String getAdvertCode() {
        // Channel query with no arguments, cast to String like getChannelName.
        return (String) invokeMethodChannelUtil("getAdvertCode");
    }

    /**
     * 获取用户来源
     *
     * @return 用户来源
     */
    public String getUserOrigin() {
        return (String) invokeMethodChannelUtil("getUserOrigin");
    }

    /**
     * 是否显示退出弹窗
     *
     * @return 是否显示退出窗口
     */
    public boolean isShowExitDialog() {
        // Unboxed from the ChannelUtil result, as in getChannelType.
        return (boolean) invokeMethodChannelUtil("isShowExitDialog");
    }

    /**
     * 进入平台
     *
     * @param activity Activity
     * @param listener IZSListener，用于回调返回结果
     */
    public void enterPlatform(Activity activity, IZSListener listener) {
        // Both the activity and the listener are passed through; the outcome comes back through
        // the listener.
        Object[] args = new Object[]{activity, listener};
        Class<?>[] paramTypeList = new Class<?>[]{Activity.class, IZSListener.class};
        invokeMethodChannelUtil("enterPlatform", args, paramTypeList);
    }

    /**
     * 实名认证
     *
     * @param listener 监听器[IZSListener]
     */
    public void doRealNameVerify(IZSListener listener) {
        Object[] args = new Object[]{listener};
        Class<?>[] paramTypeList = new Class<?>[]{IZSListener.class};
        invokeMethodChannelUtil("doRealNameVerify", args, paramTypeList);
    }

    /**
     * 显示悬浮View
     *
     * @param context 上下文
     */
    public void showFloatView(Activity context) {
        Object[] args = new Object[]{context};
        Class<?>[] paramTypeList = new Class<?>[]{Activity.class};
        invokeMethodChannelUtil("showFloatView", args, paramTypeList);
    }

    /**
     * 销毁悬浮View
     *
     * @param context 上下文
     */
    public void dismissFloatView(Activity context) {
        Object[] args = new Object[]{context};
        Class<?>[] paramTypeList = new Class<?>[]{Activity.class};
        invokeMethodChannelUtil("dismissFloatView", args, paramTypeList);
    }

    /**
     * 上报数据
     *
     * @param context 上下文
     * @param data    需要上报的数据
     */
    public void reportData(Activity context, HashMap<String, Object> data) {
        Object[] args = new Object[]{context, data};
        Class<?>[] paramTypeList = new Class<?>[]{Activity.class, HashMap.class};
        // The type array names HashMap rather than Map, matching the declared type of data.
        invokeMethodChannelUtil("reportData", args, paramTypeList);
    }

    /**
     * 游戏开始记录（上报渠道防沉迷）
     */
    public void setAntiAddictGameStart() {
        // Game start and end records take no arguments and use the no-argument ChannelUtil route.
        invokeMethodChannelUtil("setAntiAddictGameStart");
    }

    /**
     * 游戏结束记录（上报渠道防沉迷）
     */
    public void setAntiAddictGameEnd() {
        invokeMethodChannelUtil("setAntiAddictGameEnd");
    }

    /**
     * 处理未完成订单
     */
    public void doQueryPurchasesThird() {
        invokeMethodChannelUtil("doQueryPurchasesThird");
    }

    /**
     * 执行登陆操作
     *
     * @param extras Bundle
     */
    public void doLogin(Bundle extras) {
        // Login, logout, account switch, exit and payment all go to ChannelUtil, and none of these
        // methods returns a result.
        Object[] args = new Object[]{extras};
        Class<?>[] paramTypeList = new Class<?>[]{Bundle.class};
        invokeMethodChannelUtil("doLogin", args, paramTypeList);
    }

    /**
     * 执行登出操作
     */
    public void doLogout() {
        invokeMethodChannelUtil("doLogout");
    }

    /**
     * 执行切换账号
     */
    public void doSwitchAccount() {
        invokeMethodChannelUtil("doSwitchAccount");
    }

    /**
     * 执行退出操作
     */
    public void doExit(){
        ZSOpenLog.info(TAG, "doExit");
        invokeMethodChannelUtil("doExit");
    }

    /**
     * 执行支付操作
     *
     * @param info 支付信息对象
     */
    public void doPay(ZSPayInfo info) {
        // ZSPayInfo is passed as is and listed by its own class in the type array.
        Object[] args = new Object[]{info};
        Class<?>[] paramTypeList = new Class<?>[]{ZSPayInfo.class};
        invokeMethodChannelUtil("doPay", args, paramTypeList);
    }

    /**
     * 当Activity配置更改后出发的方法
     *
     * @param newConfig Configuration
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration and lifecycle events from here on go to the SDK class, not ChannelUtil,
        // one forwarded call per event.
        Object[] args = new Object[]{newConfig};
        Class<?>[] paramTypeList = new Class<?>[]{Configuration.class};
        invokeMethodOpenSdk("onConfigurationChanged", args, paramTypeList);
    }

    /**
     * 当Activity创建时执行的方法
     *
     * @param activity Activity
     */
    public void onCreate(Activity activity) {
        Object[] args = new Object[]{activity};
        Class<?>[] paramTypeList = new Class<?>[]{Activity.class};
        invokeMethodOpenSdk("onCreate", args, paramTypeList);
    }


    /**
     * 当Activity被触发时执行的方法
     *
     * @param activity Activity
     */
    public void onStart(Activity activity) {
        Object[] args = new Object[]{activity};
        Class<?>[] paramTypeList = new Class<?>[]{Activity.class};
        invokeMethodOpenSdk("onStart", args, paramTypeList);
    }

    /**
     * 当Activity被设置为当前焦点时执行的方法
     *
     * @param activity Activity
     */
    public void onResume(Activity activity) {
        Object[] args = new Object[]{activity};
        Class<?>[] paramTypeList = new Class<?>[]{Activity.class};
        invokeMethodOpenSdk("onResume", args, paramTypeList);
    }

    /**
     * 当Activity的焦点暂停时执行的方法
     *
     * @param activity Activity
     */
    public void onPause(Activity activity) {
        Object[] args = new Object[]{activity};
        Class<?>[] paramTypeList = new Class<?>[]{Activity.class};
        invokeMethodOpenSdk("onPause", args, paramTypeList);
    }

    /**
     * 当Activity被丢弃时执行的方法
     *
     * @param activity Activity
     */
    public void onStop(Activity activity) {
        Object[] args = new Object[]{activity};
        Class<?>[] paramTypeList = new Class<?>[]{Activity.class};
        invokeMethodOpenSdk("onStop", args, paramTypeList);
    }

    /**
     * 当Activity被重启时执行的方法
     *
     * @param activity Activity
     */
    public void onRestart(Activity activity) {
        Object[] args = new Object[]{activity};
        Class<?>[] paramTypeList = new Class<?>[]{Activity.class};
        invokeMethodOpenSdk("onRestart", args, paramTypeList);
    }

    /**
     * 当Activity被销毁时执行的方法
     *
     * @param activity Activity
     */
    public void onDestroy(Activity activity) {
        Object[] args = new Object[]{activity};
        Class<?>[] paramTypeList = new Class<?>[]{Activity.class};
        invokeMethodOpenSdk("onDestroy", args, paramTypeList);
    }

    /**
     * 当Activity被重新设置时执行的方法
     *
     * @param activity Activity
     * @param intent   Intent
     */
    public void onNewIntent(Activity activity, Intent intent) {
        Object[] args = new Object[]{activity, intent};
        Class<?>[] paramTypeList = new Class<?>[]{Activity.class, Intent.class};
        invokeMethodOpenSdk("onNewIntent", args, paramTypeList);
    }

    /**
     * 当Activity请求结果回调时执行的方法
     *
     * @param activity    Activity
     * @param requestCode 请求代码
     * @param resultCode  返回代码
     * @param data        Intent
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Object[] args = new Object[]{activity, requestCode, resultCode, data};
        Class<?>[] paramTypeList = new Class<?>[]{Activity.class, int.class, int.class, Intent.class};
        // requestCode and resultCode travel boxed and are described by int.class.
        invokeMethodOpenSdk("onActivityResult", args, paramTypeList);
    }

    /**
     * 权限请求回调
     * @param activity Activity
     * @param requestCode 请求代码
     * @param permissions 请求的权限
     * @param grantResults 权限授权的结果
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){
        Object[] args = new Object[]{activity, requestCode, permissions, grantResults};
        Class<?>[] paramTypeList = new Class<?>[]{Activity.class, int.class, String[].class, int[].class};
        // The array parameters are described by String[].class and int[].class.
        invokeMethodOpenSdk("onRequestPermissionsResult", args, paramTypeList);
    }

    /**
     * 获取WIFI的SSID
     *
     * @return WIFI的SSID
     */
    public String getWifiName() {
        return (String) invokeMethodOpenSdk("getWifiName");
    }

    /**
     * 获取网络类型
     *
     * @return 网络类型
     */
    public int getNetworkType() {
        // Unboxed from the SDK result; a null result would throw NullPointerException.
        return (int) invokeMethodOpenSdk("getNetworkType");
    }

    /**
     * 获取设备的IMEI编号
     *
     * @return 手机设备对应的IMEI编号
     */
    public String getDeviceIMEI() {
        return (String) invokeMethodOpenSdk("getDeviceIMEI");
    }

    /**
     * 获取设备ID
     *
     * @return 设备ID
     */
    public String getDeviceIdentifier() {
        return (String) invokeMethodOpenSdk("getDeviceIdentifier");
    }

    /**
     * 获取apk的Comment
     *
     * @return 返回apk的Comment内容
     */
    public String getAPKComment() {
        return (String) invokeMethodOpenSdk("getAPKComment");
    }

    /**
     * 获取Oaid
     * @return OAID
     */
    public String getOaid(){
        // The two getOaid overloads reach the SDK by the same name and differ only in the type
        // array: empty here, one IZSOpenListenter in the other.
        return (String)invokeMethodOpenSdk("getOaid");
    }

    /**
     * 获取Oaid
     * @param listener IZSOpenListenter回调【oaid】
     */
    public void getOaid(IZSOpenListenter listener){
        Object[] args = new Object[]{listener};
        Class<?>[] paramTypeList = new Class<?>[]{IZSOpenListenter.class};
        invokeMethodOpenSdk("getOaid",args,paramTypeList);
    }

    /**
     * 获取当前链接IP
     * @return 当前链接IP
     */
    public String getIp(){
        return (String)invokeMethodOpenSdk("getIp");
    }

    /**
     * 请求权限
     * @param listener 权限列表及结果回调
     * */
    public void requestPermission(IZSPermissionListener listener){
        // Stored before forwarding so reInitSdk can repeat the request after a reload.
        mPermissionListener = listener;

        Object[] args = new Object[]{listener};
        Class<?>[] paramTypeList = new Class<?>[]{IZSPermissionListener.class};
        invokeMethodOpenSdk("requestPermission", args, paramTypeList);
    }

    /**
     * 请求权限
     * @param permissions 要请求的权限
     * @param listener 权限列表及结果回调
    * */
    public void requestPermission(String[] permissions, IZSPermissionListener listener){
        // Replaces the stored listener too, but reInitSdk reuses only the listener, not these
        // permissions.
        mPermissionListener = listener;
        Object[] args = new Object[]{permissions, listener};
        Class<?>[] paramTypeList = new Class<?>[]{String[].class, IZSPermissionListener.class};
        invokeMethodOpenSdk("requestPermission", args, paramTypeList);
    }

    /**
     * 通过游戏盒进入游戏
     * @return true: 通过游戏盒进入游戏
     */
    public boolean isStartFromGameCenter(){
        // Answered by ChannelUtil and unboxed to boolean.
        return (boolean)invokeMethodChannelUtil("isStartFromGameCenter");
    }

    /**
     * 启用ZSCore中子应用
     * @param className 要启用的组件名称
     */
    public void startActivity(String className){
        Object[] args = new Object[]{className};
        Class<?>[] paramTypeList = new Class<?>[]{String.class};
        // className is passed as text; resolving it is left to the SDK class.
        invokeMethodOpenSdk("startActivity", args, paramTypeList);
    }

    /**
     * 获取业务Ticket
     * @param businessType 业务类型
     * @param userId 用户ID
     * @param key key值
     * @param izsOpenListener 监听
     */
    public void getBusinessTicket(int businessType,String userId,String key,IZSOpenListenter izsOpenListener){
        Object[] args = new Object[]{businessType, userId, key, izsOpenListener};
        // businessType travels boxed and is described by int.class.
        Class<?>[] paramTypeList = new Class<?>[]{int.class, String.class, String.class, IZSOpenListenter.class};
        invokeMethodOpenSdk("getBusinessTicket", args, paramTypeList);
    }

    //注销接口
    /**
     * 请求注销
     * @param mobile 手机
     * @param izsListener 监听
     */
    public void cancellation(String mobile,IZSListener izsListener){
        Object[] args = new Object[]{mobile, izsListener};
        Class<?>[] paramTypeList = new Class<?>[]{String.class, IZSListener.class};
        invokeMethodOpenSdk("cancellation", args, paramTypeList);
    }

    /**
     * showRewardVideo
     * @param platform 平台
     * @param position 位置
     * @param pageId 页码
     * @param listener 监听
     */
    public void showRewardVideo(String platform, String position, int pageId,IZSRewardAdListener listener) {
        Object[] args = new Object[]{platform, position, pageId, listener};
        // The ad platform is named by a string; pageId travels boxed and is described by
        // int.class.
        Class<?>[] paramTypeList = new Class<?>[]{String.class, String.class, int.class, IZSRewardAdListener.class};
        invokeMethodOpenSdk("showRewardVideo", args, paramTypeList);
    }

    /**
     * showBanner
     * @param platform 平台
     * @param viewGroup ViewGroup
     * @param listener 监听
     */
    public void showBanner(String platform, FrameLayout viewGroup,IZSBannerAdListener listener) {
        Object[] args = new Object[]{platform, viewGroup, listener};
        // The banner container is passed as a FrameLayout and listed with that exact type.
        Class<?>[] paramTypeList = new Class<?>[]{String.class, FrameLayout.class, IZSBannerAdListener.class};
        invokeMethodOpenSdk("showBanner", args, paramTypeList);
    }

    /**
     * 显示插页广告
     * @param platform 平台
     * @param listener 监听
     */
    public void showInteraction(String platform, IZSInterstitialAdListener listener){
        Object[] args = new Object[]{platform, listener};
        Class<?>[] paramTypeList = new Class<?>[]{String.class, IZSInterstitialAdListener.class};
        // Interstitial ads take only the platform name and the listener.
        invokeMethodOpenSdk("showInteraction", args, paramTypeList);
    }

    /**
     * 获取sdk包相关信息
     * @return 获取sdk包相关信息
     */
    public String getPackageSdkInfo(){
        Object[] args = new Object[]{};
        Class<?>[] paramTypeList = new Class<?>[]{};
        // Goes to ZSPlugin rather than the SDK class, with no arguments, and the result is cast to
        // String.
        return (String) InvokeHelper.invokeMethod(sApplication, this.getClass().getName(), "com.solratec.plugin.ZSPlugin","getPackageSdkInfo", args,paramTypeList);
    }

    /**
     * 获取IP归属地
     * @param ip 要获取IP归属地的IP
     * @param izsOpenListener 获取IP归属地的回调
     */
    public void getIPArea(String ip, IZSOpenListenter izsOpenListener){
        Object[] args = new Object[]{ip, izsOpenListener};
        Class<?>[] paramTypeList = new Class<?>[]{String.class, IZSOpenListenter.class};
        // The result arrives through izsOpenListener; nothing is returned.
        invokeMethodOpenSdk("getIPArea", args, paramTypeList);
    }
}
