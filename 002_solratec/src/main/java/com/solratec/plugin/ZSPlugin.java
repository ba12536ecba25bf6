/*
 * Acts as one process-wide hub that builds plugin model objects by reflection from a
 * key-to-class-name table and forwards application setup, activity lifecycle events and function
 * calls to them. initApplication must run first: it parses the JSON held in the "plugin" property,
 * creates each table entry whose config section has status true, hands each model its section,
 * then opens report-log lists for the enabled reporting keys. initActivity later records the
 * current activity, which getPackageSdkInfo and showReportLog read. callFunction routes by plugin
 * type: "channel" and "DeviceUtil" go to static helpers by reflection, "advert" is handled here,
 * and any other type goes to the registered model's own callFunction.
 */
package com.solratec.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.solratec.common.ZSVersions;
import com.solratec.opencore.InvokeHelper;
import com.solratec.plugin.advert.ZSPluginAdvert;
import com.solratec.util.DyeUtil;
import com.solratec.util.ZSInvokeHelper;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zscommon.ZSProperties;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ZSPlugin {
    /**
     * Lazily created by getInstance and shared by every caller afterwards.
     */
    private static ZSPlugin zsPlugin = null;
    private static final String TAG = "ZSPlugin";

    private Application sApplication;

    protected Activity mActivity;
    /**
     * Replaced in the constructor by the ZSPluginPath table; createModel looks up class names
     * here.
     */
    private Map<String, String> pulgPathMap = new HashMap<>();
    /**
     * Holds only models whose config enabled them, so every lifecycle forward below reaches just
     * these keys.
     */
    private Map<String, BasePlugModel> pluginModelMaps = new HashMap<>();

    /**
     * Raw "plugin" property text, copied into getPackageSdkInfo output; parseConfig sets it even
     * when the text is empty.
     */
    String mPluginIndo = "";
    /**
     * Parsed plugin config; once it is non-null parseConfig stops rereading the property.
     */
    private JSONObject plugConfigObj;
    /**
     * Only keys given a list by checkReportPlugin accept entries; addReportLog drops entries for
     * any other key.
     */
    private Map<String, List<ReportLogModel>> mLogs = new HashMap<>();

    /**
     * Display labels keyed by reporting plugin key.
     */
    public Map<String, String> pluginNames = new HashMap<>();
    /**
     * Reporting keys checked by checkReportPlugin; "channel" is absent, so it never gets a log
     * list.
     */
    static final String[] ReportPluginKeys =
            new String[]{"gdtaction", "tracking", "rangersapplog", "baiduaction", "turboagent", "platformreport", "gism", "qilinktrans"};

    private ZSPlugin() {
        pulgPathMap = ZSPluginPath.getPlugPath();
        Log.i(TAG, "pulgPathMap size :" + pulgPathMap.size());
    }

    /**
     * The unlocked first check skips the lock once the instance exists; the second check inside
     * the lock stops two threads from each building one.
     */
    public static ZSPlugin getInstance() {
        if (zsPlugin == null) {
            synchronized (ZSPlugin.class) {
                if (zsPlugin == null) {
                    zsPlugin = new ZSPlugin();
                }
            }
        }
        return zsPlugin;
    }

    public Map getReportLog() {
        return mLogs;
    }

    /**
     * An entry for a key without a list is silently dropped, and any exception is printed rather
     * than thrown.
     */
    public void addReportLog(String pt, boolean status, String funcname, String funcdesc, String param) {
        try {
            if (mLogs.containsKey(pt)) {
                List<ReportLogModel> pluginLogs = mLogs.get(pt);
                ReportLogModel md = new ReportLogModel(status, funcname, funcdesc, param, pt);
                pluginLogs.add(md);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the amount as a successful entry under the fixed name "--amount--", with the amount
     * plus the yuan suffix as its parameter, so 30 becomes "30元".
     */
    public void addReportLogAmoumt(String pt, int amont) {
        try {
            if (mLogs.containsKey(pt)) {
                List<ReportLogModel> pluginLogs = mLogs.get(pt);
                ReportLogModel md =
                        new ReportLogModel(true, "--amount--", "实际上报金额", amont + "元", pt);
                pluginLogs.add(md);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds JSON with guid, plugin, packageCode and version; an empty guid is written as "" so
     * the key is always present.
     */
    public String getPackageSdkInfo() {
        JSONObject obj = new JSONObject();
        String Re_Guid = ZSProperties.getValue(mActivity, "guid", ZSActionType.initActivity);
        if (TextUtils.isEmpty(Re_Guid)) {
            Re_Guid = "";
        }
        try {
            obj.put("guid", Re_Guid).put("plugin", mPluginIndo)
                    .put("packageCode", ZSDataCache.getInstance().getPackageCode())
                    .put("version", ZSVersions.getInstance().getSdkVersion());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = obj.toString();
        logi("getPackageSdkInfo: " + s, ZSActionType.initActivity);
        return s;
    }

    private void showReportLog() {
        try {
            ReportLogView.Show(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps run in order: remember the application, parse config, create models, set up adverts,
     * open report lists, then start actions.
     */
    public void initApplication(Application app) {
        logi("plug initApplication start...", ZSActionType.initApplication);
        this.sApplication = app;
        parseConfig(app, ZSActionType.initApplication);
        // With no usable config no model is created, and neither the advert setup nor the
        // report-log setup runs.
        if (plugConfigObj == null) {
            loge("properties plugin json is null", ZSActionType.initApplication);
        } else {
            for (String key : pulgPathMap.keySet()) {
                createModel(key);
            }
            logi("plug initApplication  finish", ZSActionType.initApplication);
            ZSPluginAdvert.getInstance().initApplication(app);
            // Must follow the createModel loop, because isSupportPlugin looks up models registered
            // there.
            checkReportPlugin();
            ZSActionMgr.getInstance().initPlugins();
            logi("plug checkReportPlugin  222" + mLogs.toString(), ZSActionType.initApplication);
        }
    }

    /**
     * For example, "tracking" gets a log list only if its model was created, since isSupportPlugin
     * checks the model map.
     */
    private void checkReportPlugin() {
        pluginNames.put("platformreport", "投放");
        pluginNames.put("gdtaction", "gdt");
        pluginNames.put("rangersapplog", "巨量");
        pluginNames.put("baiduaction", "百度");
        pluginNames.put("turboagent", "快手");
        pluginNames.put("gism", "阿里");
        pluginNames.put("qilinktrans", "aiqiyi");
        pluginNames.put("tracking", "热云");
        for (int i = 0; i < ReportPluginKeys.length; i++) {
            if (isSupportPlugin(ReportPluginKeys[i])) {
                mLogs.put(ReportPluginKeys[i], new ArrayList<ReportLogModel>());
            }
        }
    }

    /**
     * mActivity is stored first because getPackageSdkInfo, called at the end, reads it.
     */
    public void initActivity(Activity activity) {
        mActivity = activity;
        ZSActionType type = ZSActionType.initActivity;
        logi("plugins initActivity starts", type);
        for (String key : pluginModelMaps.keySet()) {
            pluginModelMaps.get(key).initActivity(activity);
        }
        ZSPluginAdvert.getInstance().initActivity(activity);
        // The returned string is discarded; the call only logs the package info.
        getPackageSdkInfo();
    }

    /**
     * Only "showReportLog" acts; any other name is logged and ignored, and infos are not used.
     */
    private void callFunctionAD(@NotNull String modthodName, Object... infos) {
        logi("callFunctionAD : " + modthodName, modthodName);
        if("showReportLog".equals(modthodName)) {
            showReportLog();
        }
    }

    /**
     * Returns the helper's or model's result, or null when the model is missing, the function is
     * unsupported, the call throws, or the type is "advert".
     */
    public Object callFunction(@NotNull String plugType, @NotNull String modthodName, Object[] infos) {

        ZSLog.info(TAG, "callFunction222: " + modthodName);
        Object o = null;
        if ("channel".equals(plugType)) {
            ZSLog.info(TAG, "callFunction: " + modthodName);
            Object[] args = new Object[infos.length];
            for (int i = 0; i < infos.length; i++) {
                args[i] = infos[i];
            }
            // Wraps the name and the argument array as two arguments so they match
            // ChannelUtil.callFunction(String, Object[]).
            Object[] oArray = {modthodName, args};
            Class<?>[] paramTypeArray = {String.class, Object[].class};
            o = InvokeHelper.invokeMethod(sApplication, this.getClass().getName(), "com.solratec.zschannel.ChannelUtil", "callFunction", oArray, paramTypeArray);

            return o;
        } else if ("DeviceUtil".equals(plugType)) {
            o = ZSInvokeHelper.invokeStaticMode("com.solratec.util.DeviceUtil", modthodName, infos);
            return o;
        }
        // The dye id is set before the logging below so those lines carry it; the "channel" and
        // "DeviceUtil" paths return earlier and are not tagged.
        String dykey = DyeUtil.createDyeId(modthodName);
        ZSLog.setCurrentDyeId(dykey);
        logi("callFunction [ type ]: " + plugType + "  [ modthodName ] : " + modthodName + " [ infos.length ]: " + infos.length, modthodName);
        if ("advert".equals(plugType)) {
            callFunctionAD(modthodName, infos);
        } else {

            BasePlugModel sObj = getModel(plugType);
            if (sObj == null) {
                o = null;
                loge("callFunction: getplugin model fail： " + plugType, modthodName);
            } else if (!isSupportPluginFunction(plugType, modthodName)) {
                o = null;
                loge(plugType + " isSupportPluginFunction ：" + modthodName, modthodName);
            } else {
                try {
                    logi("callFunction: getplugin model : " + sObj.getClass().getName(), modthodName);
                    Class[] parameterTypes = {String.class, Object[].class};
                    // getDeclaredMethod finds only methods declared on the model's concrete class,
                    // not inherited ones; if callFunction(String, Object[]) is missing there, the
                    // exception is caught and null is returned.
                    Method changeMethod = sObj.getClass().getDeclaredMethod("callFunction", parameterTypes);
                    // infos is passed as one element so reflection hands it over as the Object[]
                    // parameter instead of spreading it.
                    Object[] cParams = {modthodName, infos};
                    o = changeMethod.invoke(sObj, cParams);
                } catch (Exception e) {
                    o = null;
                    e.printStackTrace();
                }
            }
        }
        return o;
    }

    /**
     * Forwards to each created model; HashMap iteration order is unspecified, so models must not
     * rely on call order.
     */
    public void onResume(Activity activity) {
        for (String key : pluginModelMaps.keySet()) {
            pluginModelMaps.get(key).onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (String key : pluginModelMaps.keySet()) {
            pluginModelMaps.get(key).onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        for (String key : pluginModelMaps.keySet()) {
            pluginModelMaps.get(key).onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (String key : pluginModelMaps.keySet()) {
            pluginModelMaps.get(key).onDestroy(activity);
        }
        // Hides the report log view after every model has handled the destroy.
        ReportLogView.Hide();
    }

    public void onNewIntent(Activity context, Intent intent) {
        for (String key : pluginModelMaps.keySet()) {
            pluginModelMaps.get(key).onNewIntent(context, intent);
        }
    }
    public void onRestart(Activity context) {
        for (String key : pluginModelMaps.keySet()) {
            pluginModelMaps.get(key).onRestart(context);
        }
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (String key : pluginModelMaps.keySet()) {
            pluginModelMaps.get(key).onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        for (String key : pluginModelMaps.keySet()) {
            pluginModelMaps.get(key).onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        }
    }




    /**
     * "channel" is always reported as supported; any other type only once createModel has
     * registered it, so calls before initApplication return false.
     */
    public boolean isSupportPlugin(String pluginType) {
        if ("channel".equals(pluginType)) {
            return true;
        }
        BasePlugModel mod = getModel(pluginType);
        return mod != null;
    }

    /**
     * For "channel", ChannelUtil is asked by reflection; a null result throws while unboxing,
     * which is caught, so the answer stays false.
     */
    public boolean isSupportPluginFunction(String pluginType, String functionName) {
        boolean bStatus = false;
        if ("channel".equals(pluginType)) {
            ZSLog.info(TAG, "channel isSupportPluginFunction: " + functionName);
            Object[] oArray = {functionName};
            Class<?>[] paramTypeArray = {String.class};
            Object status = InvokeHelper.invokeMethod(sApplication, this.getClass().getName(), "com.solratec.zschannel.ChannelUtil", "isSupportPluginFunction", oArray, paramTypeArray);
            try {
                bStatus = (Boolean) status;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            BasePlugModel mod = getModel(pluginType);
            if (mod != null) {
                bStatus = mod.isSupport(functionName);
            }
        }
        return bStatus;
    }

    /**
     * Needs both a class name in the path table and a config section whose "status" is true, e.g.
     * {"tracking":{"status":true}} creates the model while {"tracking":{"status":false}} skips it;
     * the constructor gets the plugin type as its only argument.
     */
    private void createModel(@NotNull String pluginType) {
        String plugclass = getPlugClassPath(pluginType);
        if (TextUtils.isEmpty(plugclass)) {
            loge(pluginType + " calss path get fail", ZSActionType.initApplication);
        } else {
            logi(pluginType + " calss path get succ : " + plugclass, ZSActionType.initApplication);
            JSONObject pluginData = getPluginData(pluginType, ZSActionType.initApplication);
            if (pluginData != null && pluginData.optBoolean("status")) {
                try {
                    Object[] ars = {pluginType};
                    BasePlugModel sObj = (BasePlugModel) ZSInvokeHelper.newInstance(plugclass, ars);
                    // Registered before the private initApplication, which finds the model through
                    // getModel.
                    pluginModelMaps.put(pluginType, sObj);
                    initApplication(pluginType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public BasePlugModel getModel(@NotNull String pluginType) {
        return pluginModelMaps.get(pluginType);
    }

    /**
     * Parses only once; empty or invalid JSON leaves plugConfigObj null, so the next call reads
     * and parses again.
     */
    public void parseConfig(Application app, ZSActionType actionType) {
        if (plugConfigObj == null) {
            String config = ZSProperties.getValue(app, "plugin", actionType);
            mPluginIndo = config;
            if (TextUtils.isEmpty(config)) {
                loge("properties plugin is null", actionType);
            } else {
                logi("properties plugin :" + config, actionType);
                try {
                    plugConfigObj = new JSONObject(config);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String getPlugClassPath(String plugType) {
        return pulgPathMap.get(plugType);
    }

    /**
     * Passes the section even when it is null; any exception from the model is printed and does
     * not stop the remaining plugins.
     */
    private void initApplication(@NotNull String plugType) {
        try {
            JSONObject pluginData = getPluginData(plugType, ZSActionType.initApplication);
            if (pluginData != null) {
                logi(plugType + " pluginData : " + pluginData.toString(), ZSActionType.initApplication);
            }
            BasePlugModel mod = getModel(plugType);
            if (mod != null) {
                mod.initApplication(sApplication, pluginData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * optString returns text for either a nested object or a JSON string, so both forms parse; a
     * missing key gives "" and thus null.
     */
    public JSONObject getPluginData(@NotNull String plugType, ZSActionType actionType) {
        JSONObject object = null; // 平台的总配置信息
        parseConfig(sApplication, actionType);
        if (null == plugConfigObj) {
            object = null;
        } else {
            String str = plugConfigObj.optString(plugType);
            if (TextUtils.isEmpty(str)) {
                object = null;
            } else {
                try {
                    object = new JSONObject(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }

    /**
     * Overloads take either an action enum or a free string; callFunction passes the method name
     * as the string tag.
     */
    private void loge(String msg, ZSActionType actionType) {
        ZSLog.error(TAG, actionType, msg);
    }

    private void loge(String msg, String actionType) {
        ZSLog.error(TAG, actionType, msg);
    }

    private void logi(String msg, ZSActionType actionType) {
        ZSLog.info(TAG, actionType, msg);
    }

    private void logi(String msg, String actionType) {
        ZSLog.info(TAG, actionType, msg);
    }
}
