/*
 * Acts as the host app's single entry point to the SDK. It keeps the Application and the current
 * Activity in static fields, reads and checks configuration in initApplication, and sets up
 * payment in initActivity. Activity initialisation only finishes when a permission request made
 * with code 10891 reports back through the PermissionsUtil callbacks and runs
 * initActivityPermission. Most public calls create a dye id for their action type, wrap the
 * caller's listener so results are posted to the main thread and the dye id is deleted, and hand
 * the work to ZSController, ZSPay, ZSPlugin or ChannelUtil. The expected order is initApplication,
 * then initActivity, then requestPermission, because each step reads sApplication, sActivity, the
 * status flags or mDeniedPermissions set by the one before.
 */
package com.solratec.zsopensdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.solratec.listener.IZSBannerAdListener;
import com.solratec.listener.IZSInterstitialAdListener;
import com.solratec.listener.IZSListener;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.listener.IZSPermissionListener;
import com.solratec.listener.IZSRewardAdListener;
import com.solratec.opencore.ZSOpenCoreImpl;
import com.solratec.plugin.BasePlugModel;
import com.solratec.plugin.ZSActionMgr;
import com.solratec.plugin.ZSPlugin;
import com.solratec.plugin.ZSTfUtil;
import com.solratec.plugin.advert.ZSPluginAdvert;
import com.solratec.util.DeviceUtil;
import com.solratec.util.DomainUtil;
import com.solratec.util.DyeUtil;
import com.solratec.util.IPUtil;
import com.solratec.util.OaidUtil;
import com.solratec.util.PermissionsUtil;
import com.solratec.util.StringUtils;
import com.solratec.util.ZSCoreUtil;
import com.solratec.util.ZSInvokeHelper;
import com.solratec.util.ZSMetaUtil;
import com.solratec.util.ZipCommentUtils;
import com.solratec.zschannel.ChannelUtil;
import com.solratec.zscommon.ZSAppPreference;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zscommon.ZSLoginConfigCache;
import com.solratec.zscommon.ZSProperties;
import com.solratec.zscommon.ZSUserBeanMgr;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;
import com.solratec.zslog.ZSLogTaskReporter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;

/**
 * Implements PermissionsUtil.IPermissionsCallback because requestPermission registers the
 * singleton as the helper's callback, so grant and deny results come back into
 * onPermissionsGranted and onPermissionsDenied below.
 */
public class ZSOpenSdk implements PermissionsUtil.IPermissionsCallback{
    private final String TAG = "ZSOpenSdk";

    /**
     * Set only by initActivity. The permission paths, initActivityPermission and startActivity all
     * use it, so initActivity must run before any of them.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity sActivity = null;
    /**
     * Set by initApplication and read by checkProperties for property and meta-data lookups.
     */
    private static Application sApplication = null;
    /**
     * Also the object handed to PermissionsUtil as callback. destroyInstances clears only this
     * reference, so the next getInstance starts with fresh instance fields while the static
     * Activity and Application stay set.
     */
    @SuppressLint("StaticFieldLeak")
    private static ZSOpenSdk sZSOpenSdk = null;
    /**
     * Bound to the main looper so every wrapped listener result reaches the caller on the UI
     * thread, whatever thread the controller answers on.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Built by initActivity around the caller's callback. initActivityPermission completes it once
     * channel initialisation reports back.
     */
    private IZSListener mInitListener;
    /**
     * Result of ChannelUtil.initApplication. When false, initActivity fails with 2050016 before
     * payment setup.
     */
    private boolean mInitChannelStatus = false;
    /**
     * Result of checkProperties from initApplication. When false, initActivity fails with 2010003.
     */
    private boolean mCheckPropertiesStatus = false;
    private IZSPermissionListener mPermissionListener;
    /**
     * Becomes true after the first full run of initActivityPermission. Later permission results
     * then skip re-initialisation unless getReInitSdk returns true.
     */
    private boolean isInitActivityOnPermission;
    /**
     * Kept so onActivityResult and onRequestPermissionsResult can forward system results to the
     * helper that issued the request.
     */
    private PermissionsUtil mPermissionHelper;
    /**
     * Permissions the user denied in earlier requests, restored from the "DeniedPermissions"
     * preference in initApplication and rewritten after every grant or deny result.
     */
    private List<String> mDeniedPermissions;

    public ZSOpenSdk() {
    }


    /**
     * Lazily creates the shared instance on first call and returns the same one until
     * destroyInstances clears it.
     */
    public static ZSOpenSdk getInstance() {
        if (sZSOpenSdk == null) {
            sZSOpenSdk = new ZSOpenSdk();
        }
        return sZSOpenSdk;
    }

    /**
     * Drops the singleton reference only; sActivity, sApplication and any scheduled work are left
     * as they are.
     */
    public static void destroyInstances() {
        ZSLog.info("ZSOpenSdk", "destroyInstances() called");
        sZSOpenSdk = null;
    }

    /**
     * Requests a fixed set of nine network, location, phone-state and storage permissions through
     * the array overload, which also stores the listener again.
     */
    public void requestPermission(IZSPermissionListener listener) {
        mPermissionListener = listener;
        String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        requestPermission(PERMISSIONS,listener);
    }

    private String[] listToStringArray(List<String> stringList) {
        return stringList.toArray(new String[stringList.size()]);
    }


    /**
     * Runs on the UI thread. An empty array counts as an immediate grant. After the first request
     * on API 23+, permissions that are still ungranted and were denied before are reported as
     * denied without showing a dialog. Otherwise the request goes to PermissionsUtil with code
     * 10891, and the result reaches the callbacks below.
     */
    public void requestPermission(String[] permissions,IZSPermissionListener listener) {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPermissionListener = listener;
                // 第一次请求权限
                boolean isFirstRequest= ZSCoreUtil.getParam("isfirst_request_permissions",true);
                // Reports a grant with code 10891 and no permissions, so initActivityPermission
                // still runs and activity initialisation can complete.
                if (permissions.length == 0) {
                    onPermissionsGranted(10891);
                } else {
                    // Example: READ_PHONE_STATE was denied last time and is still ungranted, so
                    // the whole request ends in onPermissionsDenied with just that permission,
                    // even if other permissions in the array were never asked. An ungranted
                    // permission missing from mDeniedPermissions does not trigger this shortcut.
                    if (!isFirstRequest && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        List<String> deniedPermissions = new ArrayList<>();
                        for (int i = 0; i < permissions.length; i++) {
                            if (sActivity.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                                //不是第一次上报权限时候，需要先检查权限
                                if (mDeniedPermissions.contains(permissions[i])) {
                                    deniedPermissions.add(permissions[i]);
                                }
                            }
                        }
                        if (deniedPermissions.size() > 0) {
                            onPermissionsDenied(10891, listToStringArray(deniedPermissions));
                            return;
                        }
                    }
                    // Code 10891 is the one the callbacks check before running activity
                    // initialisation. The helper is stored for the result-forwarding lifecycle
                    // methods.
                    mPermissionHelper = PermissionsUtil.with(sActivity).setCallBack(sZSOpenSdk).requestCode(10891).permissions(permissions)
                            .request();
                }
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, final String... permission) {
        ZSLog.info(TAG, "onPermissionsGranted requestCode:" + requestCode + " permission:" + Arrays.asList(permission).toString());
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (int i = 0; i < permission.length; i++) {
                        // Both conditions are needed: only permissions the system reports as
                        // granted now, and that are present in the history, are removed.
                        if (sActivity.checkSelfPermission(permission[i]) == PackageManager.PERMISSION_GRANTED &&
                                mDeniedPermissions.contains(permission[i])) {
                            mDeniedPermissions.remove(permission[i]);
                        }
                    }
                }
                // Stored as the list's toString form, which initApplication parses back with
                // JSONArray.
                ZSCoreUtil.saveParam("DeniedPermissions", mDeniedPermissions.toString());

                // Only the SDK's own request code finishes activity initialisation. Other codes
                // reaching this callback only update the history.
                if (requestCode == 10891) {
                    ZSCoreUtil.saveParam("isfirst_request_permissions", false);
                    ZSCoreUtil.saveParam("first_request_permissions_time", System.currentTimeMillis() + "");
                    initActivityPermission();
                }

                if (mPermissionListener != null) {
                    mPermissionListener.onPermissionsGranted(requestCode, permission);
                }
            }
        });
    }


    @Override
    public void onPermissionsDenied(int requestCode, final String... permission) {
        ZSLog.info(TAG, "onPermissionsDenied requestCode:" + requestCode + " permission:" + Arrays.asList(permission).toString());
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (requestCode == 10891) {
                    ZSCoreUtil.saveParam("isfirst_request_permissions", false);
                    ZSCoreUtil.saveParam("first_request_permissions_time", System.currentTimeMillis() + "");
                    initActivityPermission();

                    // Skips names already present, so repeated denials do not grow the list with
                    // duplicates.
                    for (int i = 0; i < permission.length; i++) {
                        if (!mDeniedPermissions.contains(permission[i])) {
                            mDeniedPermissions.add(permission[i]);
                        }
                    }

                    ZSCoreUtil.saveParam("DeniedPermissions", mDeniedPermissions.toString());

                }

                if (mPermissionListener != null) {
                    mPermissionListener.onPermissionsDenied(requestCode, permission);
                }
            }
        });
    }

    /**
     * Walks a chain of required values: packageNo from the properties file, then the manifest
     * meta-data ZSCORE_APPKEY and ZSCORE_SECRET. The first missing one is logged and the method
     * returns false. The server type is optional and defaults to "ww". The result is true only
     * when all three required values are non-empty.
     */
    private boolean checkProperties(ZSActionType actionType) {
        boolean status = false;
        // Sets the properties location before packageNo is read below.
        ZSProperties.setPropertiesPath("/assets/zsopencore.properties");
        DomainUtil.getConfig();
        String packageNo = ZSProperties.getValue(sApplication, "packageNo",actionType);
        if (TextUtils.isEmpty(packageNo)) {
            ZSLog.error("ZSOpenSdk", actionType,"packageNo is null");
        } else {
            // The original code keeps the properties value. The effective code prefers one read
            // from the package's zip comment. Example: properties "A" and an empty comment gives
            // package code "A". A comment "B" gives package code "B" while the original stays "A".
            ZSDataCache.getInstance().setOriginalPackageCode(packageNo);
            String packcodeComment = ZipCommentUtils.getPackageCodeFromComment(actionType);
            if (TextUtils.isEmpty(packcodeComment)) {
                packcodeComment = packageNo;
            }
            ZSDataCache.getInstance().setPackageCode(packcodeComment);
            // The same effective code is also persisted through ZSAppPreference.
            ZSAppPreference.setPackageNo(packcodeComment);
            String appKey = ZSMetaUtil.getMetaData(sApplication, "ZSCORE_APPKEY");
            if (TextUtils.isEmpty(appKey)) {
                ZSLog.error("ZSOpenSdk", actionType,"ZSCORE_APPKEY is null");
            } else {
                ZSDataCache.getInstance().setAppKey(appKey);
                String appSecrt = ZSMetaUtil.getMetaData(sApplication, "ZSCORE_SECRET");
                if (TextUtils.isEmpty(appSecrt)) {
                    ZSLog.error("ZSOpenSdk", actionType, "ZSCORE_SECRET is null");
                } else {
                    ZSDataCache.getInstance().setAppScret(appSecrt);
                    String sServerType = ZSMetaUtil.getMetaData(sApplication, "ZSCORE_SERVER_TYPE");
                    if (TextUtils.isEmpty(sServerType)) {
                        ZSDataCache.getInstance().setServerType("ww");
                    } else {
                        ZSDataCache.getInstance().setServerType(sServerType);
                    }
                    // Reached only after packageNo, app key and secret are all present. The server
                    // type branch cannot fail.
                    status = true;
                }
            }
        }
        return status;
    }

    public void initApplication(@NotNull Application app) {
        // Same as the full overload with no Properties or ApplicationInfo override.
        initApplication(app, null, null);
    }

    public void initApplication(@NotNull Application app, Properties properties, ApplicationInfo appInfo) {
        // Each entry point sets its dye id as current so the log lines below are grouped under it.
        try {
            String dykey=DyeUtil.createDyeId(ZSActionType.initApplication);
            ZSLog.setCurrentDyeId(dykey);
            ZSLog.info("ZSOpenSdk", ZSActionType.initApplication,"initApplication: start");
            sApplication = app;
            // Optional overrides are installed before checkProperties and the meta-data reads, so
            // those calls see them.
            if (properties != null) {
                ZSProperties.setsProperties(properties);
            }

            if (appInfo != null) {
                ZSMetaUtil.setAppInfo(appInfo);
            }
            // Debug flag from meta-data. setDebugMode can override it at runtime.
            ZSDataCache.getInstance().setDebugMode(ZSMetaUtil.getMetaBoolean(app, "ZSCORE_DEBUG"));

            mCheckPropertiesStatus = checkProperties(ZSActionType.initApplication);
            // On failure, none of the subsystems below are initialised and the denied history is
            // not loaded. initActivity later fails with 2010003.
            if (!mCheckPropertiesStatus) {
                ZSLog.error("ZSOpenSdk", ZSActionType.initApplication,"read properties failed");
                return;
            }

            // Subsystems start in this order. The login config request and the channel init result
            // come before plugin and action-manager setup.
            DeviceUtil.initApplication(app);
            ZSReportReYun.initApplication(app);
            ZSUserBeanMgr.getInstance().initApplication(app);
            ZSController.getInstance().getLoginConfig(ZSActionType.initApplication);
            mInitChannelStatus = ChannelUtil.getInstance().initApplication(app);
            ZSPlugin.getInstance().initApplication(app);
            ZSActionMgr.getInstance().initApplication();
            ZSTfUtil.getInstance().getData();
            ZSLog.deleteExpiredLogAsync();
            // Rebuilds the denied history from the JSON array text written by the permission
            // callbacks. An empty preference leaves an empty list.
            String storedDenied = ZSCoreUtil.getParam("DeniedPermissions", "");
            mDeniedPermissions = new ArrayList<>();
            if (!TextUtils.isEmpty(storedDenied)) {
                JSONArray deniedArray = new JSONArray(storedDenied);
                for (int i = 0; i < deniedArray.length(); i++) {
                    mDeniedPermissions.add(deniedArray.getString(i));
                }
            }
        } catch (Exception e) {
            // Any exception here, including a malformed stored history, is only printed. The flags
            // keep whatever values were set before the failure.
            e.printStackTrace();
        }
    }

    public void initActivity(final Activity activity, final IZSListener callback) throws Exception {
        // Unlike most entry points, this creates the dye id without making it current.
        DyeUtil.createDyeId(ZSActionType.initActivity);
        ZSLog.info(TAG, ZSActionType.initActivity,"initSdk() called with: activity = [" + activity + "]");
        // Stored before the checks below, so getActivity returns this value even when
        // initialisation fails.
        sActivity = activity;

        // Both paths post to the main thread. Success is not signalled by this method. It fires
        // from initActivityPermission after a permission result and channel initialisation.
        mInitListener = new IZSListener() {
            @Override
            public void onSuccess() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void onFailed(final int code) {
                // A null callback posts nothing. The inner check repeats the same test on the main
                // thread.
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailed(code);
                            }
                        }
                    });
                }
            }
        };

        // Channel onCreate runs before the checks, so it is called even when initialisation then
        // fails.
        ChannelUtil.getInstance().onCreate(activity);

        // Checks run in this order, each failing with its own code: null activity 2010001, bad
        // properties 2010003, channel init 2050016.
        if (activity == null) {
            ZSLog.error(TAG, ZSActionType.initActivity,"Activity is null when attempt to init sdk");
            mInitListener.onFailed(2010001);
            return;
        }

        if (!mCheckPropertiesStatus) {
            ZSLog.error(TAG, ZSActionType.initActivity,"read properties failed");
            mInitListener.onFailed(2010003);
            return;
        }

        if (!mInitChannelStatus) {
            mInitListener.onFailed(2050016);
            return;
        }
        // On passing all checks, only payment is set up here. The rest waits for
        // requestPermission.
        ZSPay.initActivity(sActivity);
    }

    public Activity getActivity() {
        return sActivity;
    }

    private void initActivityPermission() {
        // Runs the full activity setup on the first call. Later calls, one per permission result
        // with code 10891, return early unless getReInitSdk reports true, and then repeat
        // everything except the product report.
        ZSLog.info(TAG, "isInitActivityOnPermission() called");
        if (isInitActivityOnPermission && !getReInitSdk()) {
            ZSLog.info(TAG, "isInitActivityOnPermission and reInit is all false");
            return;
        }
        ZSLog.info(TAG, "isInitActivityOnPermission() called2");
        DeviceUtil.initActivity(sActivity);
        ZSReportReYun.initActivity(sActivity);
        // The product report with node 10 is sent only on the first run, because the flag is set
        // further down.
        if (!isInitActivityOnPermission) {
            ZSProductReport.reportSucc(10, ZSActionType.initActivity);
        }
        // Bridges channel initialisation to mInitListener. Plugin activity init runs first on
        // success, and its exceptions are printed so success is still reported.
        IZSListener initCallbackListener = new IZSListener() {
            @Override
            public void onSuccess() {
                try {
                    ZSPlugin.getInstance().initActivity(sActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mInitListener.onSuccess();
            }

            @Override
            public void onFailed(int code) {
                mInitListener.onFailed(code);
            }
        };
        // Channel init may answer asynchronously, so the flag below is set as soon as init is
        // started, not when it finishes.
        ChannelUtil.getInstance().initActivity(sActivity, initCallbackListener);
        isInitActivityOnPermission = true;

        // Action scheduling is triggered on every run that passes the guard above.
        ZSActionMgr.getInstance().schedule();

        ZSLog.info(TAG, "isInitActivityOnPermission() finish");
    }

    private boolean getReInitSdk() {
        // Reads the flag by calling "getReInitSdk" on ZSOpenCoreImpl through ZSInvokeHelper. A
        // null result means no re-initialisation.
        boolean reInit = false;
        Object reInitSdk = ZSInvokeHelper.callObjectFunction(ZSOpenCoreImpl.getInstance(), "getReInitSdk");
        ZSLog.info(TAG, "getReInitSdk()=" + reInitSdk);
        if (reInitSdk != null) {
            reInit = (Boolean) reInitSdk;
        }
        return reInit;
    }

    public String getPackageCode() {
        // May differ from getOriginalPackageCode when the package's zip comment carries a code.
        return ZSDataCache.getInstance().getPackageCode();
    }

    public String getOriginalPackageCode() {
        return ZSDataCache.getInstance().getOriginalPackageCode();
    }

    public String getAccountInfo() {
        return ZSController.getInstance().getAccountInfo();
    }

    public List<String> getAccountInfos() {
        return ZSController.getInstance().getAccountInfos();
    }

    /**
     * 获取主流程上报的批次ID
     *
     * @param isRest 是否重新生成batch
     */
    public String getProductReportBatchID(boolean isRest) {
        String batch = "";
        // Returns an empty string when the controller throws, so callers cannot tell a failure
        // from an empty batch.
        try {
            batch = ZSController.getInstance().getProductReportBatchID(isRest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return batch;
    }

    /**
     * 上报用户主流程信息
     *
     * @param batchID     批次ID 可空
     * @param nodeType    流程节点 必传
     * @param nodeState   流程状态 必传
     * @param errorMsg    异常信息 必传
     * @param extendField 拓展字段 可空
     * @param callback    返回回调 可空
     */
    public void reportProduct(@Nullable String batchID, @NotNull int nodeType, @NotNull int nodeState, @NotNull String errorMsg, @Nullable String extendField, @Nullable final IZSListener callback) {
        try {
            // The wrapped listener deletes this dye id once the controller reports back.
            DyeUtil.createDyeId(ZSActionType.reportProduct);
            IZSOpenListenter listenter = getGameListenter(callback,ZSActionType.reportProduct);

            ZSController.getInstance().reportProduct(batchID, nodeType, nodeState, errorMsg, extendField,
                    listenter,ZSActionType.reportProduct);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getGoodsList(String pageSize, String pageIndex, String currencyId, final IZSOpenListenter callback) {
        try {
            // Same pattern as most calls below: create and set the dye id, wrap the callback,
            // delegate with the action type.
            String dykey = DyeUtil.createDyeId(ZSActionType.getGoodsList);
            ZSLog.setCurrentDyeId(dykey);
            ZSLog.info("ZSOpenSdk",ZSActionType.getGoodsList, "getGoodsList() called");

            IZSOpenListenter listenter = getGameListenter(callback,ZSActionType.getGoodsList);
            ZSController.getInstance().getGoodsList(pageSize, pageIndex, currencyId ,listenter,ZSActionType.getGoodsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doUpdatePassword(String mobile, String code, String codeKey, String newPwd, final IZSListener callback) {
        try {
            String dykey = DyeUtil.createDyeId(ZSActionType.doUpdatePassword);
            ZSLog.setCurrentDyeId(dykey);

            // The IZSListener overload of getGameListenter is chosen, so the success message is
            // dropped before reaching the caller.
            IZSOpenListenter listenter = getGameListenter(callback,ZSActionType.doUpdatePassword);
             ZSController.getInstance().doUpdatePassword(mobile,code,codeKey,newPwd,
                    listenter,ZSActionType.doUpdatePassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doResetPassword(String mobile, String code, String codeKey, String pwd, final IZSListener callback) {
        try {
            String dykey = DyeUtil.createDyeId(ZSActionType.doResetPassword);
            ZSLog.setCurrentDyeId(dykey);

            IZSOpenListenter listenter = getGameListenter(callback,ZSActionType.doResetPassword);
            ZSController.getInstance().doResetPassword(mobile,code,codeKey,pwd,
                    listenter,ZSActionType.doResetPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindIDCard(String realName, String idCard, final IZSListener callback) {
        try {
            String dykey = DyeUtil.createDyeId("bindIDCard");
            ZSLog.setCurrentDyeId(dykey);

            IZSOpenListenter listenter = getGameListenter(callback,ZSActionType.bindIDCard);
            // The dye id is created from a string here, while the wrapper deletes by action type.
            ZSController.getInstance().bindIDCard(realName, idCard, listenter,ZSActionType.bindIDCard);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void preLogin(IZSOpenListenter callback) {
        // Passes the callback unwrapped: no dye id, no main-thread posting, no exception handling
        // here.
        ZSController.getInstance().preLogin(callback);
    }

    public void queryAccount(final IZSOpenListenter callback) {
        try {
            String dykey = DyeUtil.createDyeId(ZSActionType.queryAccount);
            ZSLog.setCurrentDyeId(dykey);

            IZSOpenListenter listenter = getGameListenter(callback,ZSActionType.queryAccount);
            // Takes the IZSOpenListenter wrapper, so the success message string is passed through
            // to the caller.
            ZSController.getInstance().queryAccount(listenter,ZSActionType.queryAccount);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void getAccessToken(final IZSOpenListenter callback) {
        try {

            String dykey = DyeUtil.createDyeId(ZSActionType.getAccessToken);
            ZSLog.setCurrentDyeId(dykey);
            IZSOpenListenter listenter = getGameListenter(callback,ZSActionType.getAccessToken);
            ZSController.getInstance().getAccessToken(listenter,ZSActionType.getAccessToken);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public String getAccessTokenInfo() {
        // Reads the cached token without a network call. Returns an empty string if the cache
        // throws.
        String accessToken = "";
        try {
            accessToken = ZSDataCache.getInstance().getAccessToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accessToken;
    }

    /**
     *
     * @param mobile   手机号
     * @param code     短信验证码
     * @param codeKey  短信验证码key
     * @param callback
     */
    public void getTicket(@NotNull String mobile, @NotNull String code, @NotNull String codeKey, @NotNull final IZSOpenListenter callback){
        try {
            // The wrapper keeps the success message, so the caller receives the controller's
            // success string.
            String dykey = DyeUtil.createDyeId("getTicket");
            ZSLog.setCurrentDyeId(dykey);

            IZSOpenListenter listenter = getGameListenter(callback, ZSActionType.getTicket);
            ZSController.getInstance().getTicket(mobile, code, codeKey, listenter,ZSActionType.getTicket);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void sendSms(String mobile, int type, int smsProvider, String smsCodeKey, final IZSListener callback) {
        try {
            String dykey = DyeUtil.createDyeId(ZSActionType.sendSms);
            ZSLog.setCurrentDyeId(dykey);

            // Success carries no message for the caller, since the IZSListener wrapper drops it.
            IZSOpenListenter listenter = getGameListenter(callback,ZSActionType.sendSms);
            ZSController.getInstance().sendSms(mobile, type, smsProvider, smsCodeKey, listenter,ZSActionType.sendSms);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void doPromoteByMobile(String mobile, String code, String smsCodeKey, String pwd, final IZSListener callback){
        try {
            String dykey = DyeUtil.createDyeId("doPromoteByMobile");
            ZSLog.setCurrentDyeId(dykey);

            IZSOpenListenter listenter = getGameListenter(callback, ZSActionType.doPromoteByMobile);
            // Follows the same IZSListener wrapping as sendSms.
            ZSController.getInstance().doPromoteByMobile(mobile,code,smsCodeKey,pwd,listenter,ZSActionType.doPromoteByMobile);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Wraps an IZSOpenListenter: each result is posted to the main thread with its message and a
     * null callback is ignored. The dye id is deleted at once on the reporting thread, before the
     * posted callback runs.
     */
    private IZSOpenListenter getGameListenter(IZSOpenListenter callback,ZSActionType actionType){
        return new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback!=null){
                            callback.onSuccess(msg);
                        }
                    }
                });
                DyeUtil.deleteDyeId(actionType);
            }

            @Override
            public void onFailed(int code) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback!=null){
                            callback.onFailed(code);
                        }
                    }
                });
                DyeUtil.deleteDyeId(actionType);
            }
        };
    }
    /**
     * Same as the overload above but for IZSListener: the success message is dropped and onSuccess
     * is called with no argument.
     */
    private IZSOpenListenter getGameListenter(IZSListener callback,ZSActionType actionType){
        return new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback!=null){
                            callback.onSuccess();
                        }
                    }
                });
                DyeUtil.deleteDyeId(actionType);
            }

            @Override
            public void onFailed(int code) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback!=null){
                            callback.onFailed(code);
                        }
                    }
                });
                DyeUtil.deleteDyeId(actionType);
            }
        };
    }
    public void doPromoteByWX(final IZSListener callback){
        try {
            String dykey=DyeUtil.createDyeId(ZSActionType.doPromoteByWX);
            ZSLog.setCurrentDyeId(dykey);
            // Uses the IZSListener wrapper, so the caller learns only success or a failure code.
            IZSOpenListenter listenter=getGameListenter(callback,ZSActionType.doPromoteByWX);
            ZSController.getInstance().doPromoteByWX(listenter,ZSActionType.doPromoteByWX);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void doPromoteByFaceBook(String permissions, final IZSListener callback){
        try {
            String dykey=DyeUtil.createDyeId(ZSActionType.doPromoteByFaceBook);
            ZSLog.setCurrentDyeId(dykey);
            // The permissions string is passed unchanged to the controller.
            IZSOpenListenter listenter=getGameListenter(callback,ZSActionType.doPromoteByFaceBook);
            ZSController.getInstance().doPromoteByFaceBook(permissions,listenter,ZSActionType.doPromoteByFaceBook);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void doPromoteByGoogle(final IZSListener callback){
        try {
            String dykey=DyeUtil.createDyeId(ZSActionType.doPromoteByGoogle);
            ZSLog.setCurrentDyeId(dykey);
            // Follows the same wrapping as the WX and FaceBook variants.
            IZSOpenListenter listenter=getGameListenter(callback,ZSActionType.doPromoteByGoogle);
            ZSController.getInstance().doPromoteByGoogle(listenter,ZSActionType.doPromoteByGoogle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 获取业务票据
     *
     */
    public void getBusinessTicket(int type, String realName, String IdCard, IZSOpenListenter listenter){
        // No dye id is created here, but the wrapper still deletes one for its action type when
        // the result arrives.
        try{
            IZSOpenListenter callback = getGameListenter(listenter, ZSActionType.doCancellationAppId);
            ZSController.getInstance().getBusinessTicket(type, realName, IdCard, callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void cancellation(String ticket, final IZSListener listenter) {
        try {
            // Also skips dye id creation. Results are posted to the main thread through the
            // IZSListener wrapper.
            IZSOpenListenter callback = getGameListenter(listenter, ZSActionType.doCancellationAppId);
            ZSController.getInstance().doCancellationAppId(ticket, callback,ZSActionType.doCancellationAppId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getIPArea(String ip, IZSOpenListenter listenter) {
        try {
            // The wrapper keeps the controller's success message for the caller.
            IZSOpenListenter callback = getGameListenter(listenter, ZSActionType.getIpArea);
            ZSController.getInstance().getIPArea(ip, callback,ZSActionType.getIpArea);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setDebugMode(boolean mode) {
        // Overrides the ZSCORE_DEBUG meta-data value read in initApplication.
        ZSDataCache.getInstance().setDebugMode(mode);
    }

    /**
     * 获取当前可用支付方式
     */
    public void getPayWay(BigDecimal amount,final IZSOpenListenter callback){
        try{
            // Payment methods come from ZSPay, not ZSController, but use the same dye id and
            // main-thread wrapper.
            String dykey=DyeUtil.createDyeId(ZSActionType.getPayWay);
            ZSLog.setCurrentDyeId(dykey);
            IZSOpenListenter listenter=getGameListenter(callback,ZSActionType.getPayWay);
            ZSPay.getPayWay(amount,listenter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Each lifecycle forwarder below wraps its calls in create and delete of a dye id for that
        // event, and only prints exceptions so the host's lifecycle is not interrupted.
        try {
            DyeUtil.createDyeId(ZSActionType.onConfigurationChanged);
            ChannelUtil.getInstance().onConfigurationChanged(newConfig);
            DyeUtil.deleteDyeId(ZSActionType.onConfigurationChanged);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCreate(Activity context) {
        try {
            DyeUtil.createDyeId(ZSActionType.onCreate);
            ChannelUtil.getInstance().onCreate(context);
            DyeUtil.deleteDyeId(ZSActionType.onCreate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStart(Activity context) {
        try {
            DyeUtil.createDyeId(ZSActionType.onStart);
            ChannelUtil.getInstance().onStart(context);
            DyeUtil.deleteDyeId(ZSActionType.onStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume(Activity context) {
        // Forwards to the channel first, then the plugins.
        try {
            DyeUtil.createDyeId(ZSActionType.onResume);
            ChannelUtil.getInstance().onResume(context);
            ZSPlugin.getInstance().onResume(context);
            // Starts the log reporter with 300000 ms only when the configured log level is below
            // the default. onStop cancels it.
            if (ZSLoginConfigCache.getLogLevel() < ZSLoginConfigCache.defaultLogLevel) {
                // 五分钟
                ZSLogTaskReporter.getInstance().schedule(300000L, ZSActionType.onResume);
            }
            DyeUtil.deleteDyeId(ZSActionType.onResume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause(Activity context) {
        try {
            DyeUtil.createDyeId(ZSActionType.onPause);
            ChannelUtil.getInstance().onPause(context);
            ZSPlugin.getInstance().onPause(context);
            DyeUtil.deleteDyeId(ZSActionType.onPause);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStop(Activity context) {
        try {
            DyeUtil.createDyeId(ZSActionType.onStop);
            ChannelUtil.getInstance().onStop(context);
            // Cancels the reporter started in onResume, so log reporting runs only while the
            // activity is started.
            ZSLogTaskReporter.getInstance().cancel();
            ZSPlugin.getInstance().onStop(context);
            DyeUtil.deleteDyeId(ZSActionType.onStop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRestart(Activity context) {
        try {
            DyeUtil.createDyeId(ZSActionType.onRestart);
            ChannelUtil.getInstance().onRestart(context);
            ZSPlugin.getInstance().onRestart(context);
            DyeUtil.deleteDyeId(ZSActionType.onRestart);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy(Activity context) {
        try {
            DyeUtil.createDyeId(ZSActionType.onDestroy);
            ChannelUtil.getInstance().onDestroy(context);
            ZSPlugin.getInstance().onDestroy(context);
            DyeUtil.deleteDyeId(ZSActionType.onDestroy);
            // Runs after the dye id is deleted, once channel and plugin teardown are done.
            ZSActionMgr.getInstance().onExit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onNewIntent(Activity context, Intent intent) {
        try {
            DyeUtil.createDyeId(ZSActionType.onNewIntent);
            ChannelUtil.getInstance().onNewIntent(context, intent);
            ZSPlugin.getInstance().onNewIntent(context, intent);
            DyeUtil.deleteDyeId(ZSActionType.onNewIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        try {
            DyeUtil.createDyeId(ZSActionType.onActivityResult);
            // Order: channel, plugins, payment, then the permission helper, which gets the result
            // only if requestPermission has created it.
            ChannelUtil.getInstance().onActivityResult(context, requestCode, resultCode, data);
            ZSPlugin.getInstance().onActivityResult(context, requestCode, resultCode, data);
            ZSPay.onActivityResult(context, requestCode, resultCode, data);
            if (mPermissionHelper != null) {
                mPermissionHelper.onActivityResult(requestCode, resultCode, data);
            }
            DyeUtil.deleteDyeId(ZSActionType.onActivityResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The host must forward this, since the helper's result is what leads to onPermissionsGranted
     * or onPermissionsDenied and so to activity initialisation. Plugins see it before the channel.
     */
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        try {
            DyeUtil.createDyeId(ZSActionType.onRequestPermissionsResult);
            ZSPlugin.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
            ChannelUtil.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
            if (mPermissionHelper != null) {
                mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            DyeUtil.deleteDyeId(ZSActionType.onRequestPermissionsResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getWifiName() {
        String wifiName = "";
        try {
            // Returns an empty string when the lookup throws.
            wifiName = DeviceUtil.getWifiName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiName;
    }

    public int getNetworkType() {
        int networkType = 0;
        try {
            // Falls back to 0 when the lookup throws.
            networkType = DeviceUtil.getNetworkType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkType;
    }

    public String getDeviceIMEI() {
        String imei = "";
        try {
            DyeUtil.createDyeId(ZSActionType.getDeviceIMEI);
            // The action type is passed down so DeviceUtil can log under it. The result is an
            // empty string on any exception.
            imei = DeviceUtil.getDeviceIMEI(ZSActionType.getDeviceIMEI);
            DyeUtil.deleteDyeId(ZSActionType.getDeviceIMEI);
        } catch (Exception e) {
            e.printStackTrace();
            imei = "";
        }
        return imei;
    }

    public String getDeviceIdentifier() {
        String deviceIdentifier = "";
        try {
            DyeUtil.createDyeId(ZSActionType.getDeviceIdentifier);
            // Same create, call and delete pattern as getDeviceIMEI, with an empty string on
            // failure.
            deviceIdentifier = DeviceUtil.getDeviceIdentifier(ZSActionType.getDeviceIdentifier);
            DyeUtil.deleteDyeId(ZSActionType.getDeviceIdentifier);
        } catch (Exception e) {
            e.printStackTrace();
            deviceIdentifier = "";
        }
        return deviceIdentifier;
    }

    public String getAPKComment() {
        String comment = "";
        try {
            DyeUtil.createDyeId(ZSActionType.getAPKComment);
            // Reads the comment stored in the package's zip data, the same source checkProperties
            // uses for the package code.
            comment = ZipCommentUtils.getAPKComment(ZSActionType.getAPKComment);
            DyeUtil.deleteDyeId(ZSActionType.getAPKComment);
        } catch (Exception e) {
            e.printStackTrace();
            comment = "";
        }
        return comment;
    }

    public String getOaid() {
        String oaid = "";
        try {
            // Synchronous variant: returns whatever OaidUtil has, or an empty string if it throws.
            oaid = OaidUtil.getOaid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oaid;
    }

    public void getOaid(IZSOpenListenter openListenter) {
        ZSLog.info(TAG, "start getOaid");
        try {
            // Asynchronous variant. If OaidUtil throws, the listener gets -1 straight away on the
            // calling thread, not through mainHandler.
            OaidUtil.getOaid(openListenter);
        } catch (Exception e) {
            e.printStackTrace();
            openListenter.onFailed(-1);
        }
    }

    public String getIp() {
        String ip = "";
        try {
            // Returns an empty string when IPUtil throws.
            ip = IPUtil.getIp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }



    public BasePlugModel getModel(@NotNull String pluginName) {
        // Delegates directly to ZSPlugin, with no dye id and no exception handling.
        return ZSPlugin.getInstance().getModel(pluginName);
    }




    /**
     * 是否支持对应插件
     *
     * @param plugType
     */
    public boolean isSupportPlugin(String plugType) {
        // Direct pass-through to ZSPlugin.
        return ZSPlugin.getInstance().isSupportPlugin(plugType);
    }

    /**
     * 是否支持对应插件中的方法
     *
     * @param plugType
     * @param methodName
     */
    public boolean isSupportPluginFunction(String plugType, String methodName) {
        // Lets callers check before callFunction, which takes the same plugin type and method
        // name.
        return ZSPlugin.getInstance().isSupportPluginFunction(plugType, methodName);
    }

    public Object callFunction(@NotNull String plugType, @NotNull String modthodName, Object[] infos) {
        // The returned Object and the meaning of infos depend on the target plugin method.
        return ZSPlugin.getInstance().callFunction(plugType, modthodName, infos);
    }

    public void startActivity(String deepLink) {
        ZSLog.info(TAG, "jump to link:" + deepLink);
        if (StringUtils.isEmpty(deepLink)) {
            ZSLog.error(TAG, "deepLink is empty,please check");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(deepLink));
        intent.putExtra("privilege_start_uri", "game://" + sActivity.getApplication().getPackageName());
        sActivity.startActivity(intent);
    }


    ///////////////////////////////////////广告相关调用////////////////////////////////////
    public void showRewardVideo(String businessId, String rewardname, int count, IZSRewardAdListener izsRewardAdListener) {
        // The advert methods below pass straight through to ZSPluginAdvert, with no dye id, no
        // main-thread wrapping and no exception handling.
        ZSPluginAdvert.getInstance().showVideo(businessId, rewardname, count, izsRewardAdListener);
    }

    public void showBanner(@NotNull String BusinessId, @NotNull FrameLayout expressContainer, @NotNull IZSBannerAdListener callback){
        // The container and listener are handed over unchanged. Where and when the banner is drawn
        // is decided by ZSPluginAdvert.
        ZSPluginAdvert.getInstance().showBanner(BusinessId, expressContainer, callback);
    }

    public void showInteraction(@NotNull String BusinessId, @NotNull IZSInterstitialAdListener callback){
        // Same pass-through pattern as showBanner, with no container.
        ZSPluginAdvert.getInstance().showInteraction(BusinessId, callback);
    }
}
