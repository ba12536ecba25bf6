/*
 * Looks up the device OAID through up to two optional plugins that are called by reflection, and
 * answers callers one request at a time. initApplication must run first. It stores the
 * Application, reads the "plugin" property to enable each plugin, and starts the enabled ones.
 * Requests from either async getOaid overload join one list that is handled head first.
 * sIsHandleOaid keeps only one lookup running, and finishOaidListener pops the head and starts the
 * next. Once a plugin returns a non-empty id, it stays in sOaidSave and sOaid, so later requests
 * are answered from there without calling a plugin.
 */
package com.solratec.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.solratec.listener.IZSOaidListenter;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.model.ZSOaidListenerInfo;
import com.solratec.opencore.ZSOpenCore;
import com.solratec.zscommon.ZSProperties;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class OaidUtil {

    private static String Tag = "OaidUtil";
    /**
     * Version text read from the oaid2 entry; optString leaves it empty when the entry has no
     * version.
     */
    private static String oaidSdkVersion;
    /**
     * Becomes true once the "plugin" property enables the oaid2 entry. Nothing here sets it back
     * to false.
     */
    private static boolean oaidSdkStatus = false;
    /**
     * The same kind of flag for the "oaid" entry, which selects the MiitAPI plugin instead of
     * OaidAPI.
     */
    private static boolean oldVersion_oaidSdkStatus = false;

    /**
     * Set by initApplication and read by the old-plugin calls and by every plugin lookup in the
     * queue, so it is null until then.
     */
    private static Application mApp;

    //初始化Oaid
    public static void initApplication(@NotNull Application application) {
        // Stored before the checks because checkDataOld reads the property through mApp rather
        // than through its argument.
        mApp = application;
        OaidUtil.checkData(application);
        OaidUtil.checkDataOld(application);
        // Both checks run before either init, so each flag is settled before its plugin is
        // started. Each init does nothing while its flag is false.
        OaidUtil.initApplicationNew(application);
        OaidUtil.initApplicationOld(application);
    }

    /**
     * When oaid2 is enabled, calls initApplication(Context) on the OaidAPI class by reflection. If
     * that call throws, the error is only logged and oaidSdkStatus stays true.
     */
    public static void initApplicationNew(@NotNull Application application) {
        if (oaidSdkStatus) {
            try {
                String className = "com.solratec.plugin.oaid.OaidAPI";
                Object[] paramValues = new Object[]{application};
                Class<?>[] paramTypes = new Class<?>[]{Context.class};
                ZSLog.info(Tag, ZSActionType.initApplication, "initApplication " + className);
                ZSInvokeHelper.invokeMethod(className, "initApplication", paramValues, paramTypes);
            } catch (Exception e) {
                ZSLog.error(Tag, ZSActionType.initApplication, "initApplication  plugin OAID Exception");
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like initApplicationNew but for the MiitAPI class, gated by the old flag. It passes
     * mApp, which initApplication has already set to the same Application.
     */
    public static void initApplicationOld(@NotNull Application application) {
        if (oldVersion_oaidSdkStatus) {
            try {

                String className = "com.solratec.plugin.oaid.MiitAPI";
                Object[] paramValues = new Object[]{mApp};
                Class<?>[] paramTypes = new Class<?>[]{Context.class};
                ZSLog.info(Tag, ZSActionType.initApplication, "initApplication " + className);
                ZSInvokeHelper.invokeMethod(className, "initApplication", paramValues, paramTypes);
            } catch (Exception e) {
                ZSLog.error(Tag, ZSActionType.initApplication, "initApplication  plugin OAID Exception");
                e.printStackTrace();

            }
        }
    }

    /**
     * Parses the "plugin" property as JSON and enables oaid2 only when its entry has status true.
     * optString returns a nested object's JSON text, so the entry is parsed a second time. A
     * missing status reads as false, and a malformed string is logged and leaves the flag
     * unchanged.
     */
    private static void checkData(Application application) {
        ZSActionType actionType = ZSActionType.initApplication;
        String pluginJson = ZSProperties.getValue(application, "plugin", actionType);
        if (TextUtils.isEmpty(pluginJson)) {
            ZSLog.info(Tag, actionType, "properties plugin is null");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(pluginJson);
                String oaidJsonStr = jsonObject.optString("oaid2");
                if (TextUtils.isEmpty(oaidJsonStr)) {
                    ZSLog.info(Tag, actionType, "oaid2 not exist in plugin data");
                } else {
                    JSONObject oaidPluginObject = new JSONObject(oaidJsonStr);
                    oaidSdkVersion = oaidPluginObject.optString("version");
                    boolean status = oaidPluginObject.optBoolean("status");
                    if (!status) {
                        ZSLog.info(Tag, actionType, "the oaid2 plugin status is false");
                    } else {
                        oaidSdkStatus = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ZSLog.error(Tag, actionType, "parse plugin data error");
            }

        }
    }

    /**
     * Runs the same check for the "oaid" entry and sets the old flag. It reads through mApp, so it
     * depends on initApplication having stored the Application just before.
     */
    private static void checkDataOld(Application application) {
        ZSActionType actionType = ZSActionType.initApplication;
        String pluginJson = ZSProperties.getValue(mApp, "plugin", actionType);
        if (TextUtils.isEmpty(pluginJson)) {
            ZSLog.info(Tag, actionType, "properties plugin is null");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(pluginJson);
                String oaidJsonStr = jsonObject.optString("oaid");
                if (TextUtils.isEmpty(oaidJsonStr)) {
                    ZSLog.info(Tag, actionType, "oaid not exist in plugin data");
                } else {
                    JSONObject oaidPluginObject = new JSONObject(oaidJsonStr);

                    boolean status = oaidPluginObject.optBoolean("status");
                    if (!status) {
                        ZSLog.info(Tag, actionType, "the oaid plugin status is false");
                    } else {
                        oldVersion_oaidSdkStatus = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ZSLog.error(Tag, actionType, "parse plugin data error");
            }

        }
    }

    //获取device oaid
    private static void getDeviceOaidOld(Context cxt, IZSOaidListenter listenter) {
        // When the old plugin is disabled, answers the failure code 2050014 at once, so the
        // request still gets a callback that ends it.
        if (!oldVersion_oaidSdkStatus) {
            listenter.onSupportOaid(false, 2050014);
            return;
        }

        ZSActionType actionType = ZSActionType.initActivity;
        try {
            String className = "com.solratec.plugin.oaid.MiitAPI";
            Object[] paramValues = new Object[]{cxt, listenter};
            Class<?>[] paramTypes = new Class<?>[]{Context.class, IZSOaidListenter.class};
            ZSLog.info(Tag, actionType, "getDeviceOaid " + className);
            // The result arrives through the listener passed in. If the reflective call throws,
            // the catch sends the same failure code instead.
            ZSInvokeHelper.invokeMethod(className, "getDeviceIds", paramValues, paramTypes);
        } catch (Exception e) {
            ZSLog.error(Tag, actionType, "getDeviceOaid plug Exception");
            e.printStackTrace();
            listenter.onSupportOaid(false, 2050014);
        }
    }

    //获取device oaid
    private static void getDeviceOaid(Context cxt, IZSOaidListenter listenter) {
        // The same guard for the oaid2 plugin. When both plugins are disabled,
        // handleOaidListenerQueue still calls this method, and this failure answer is what ends
        // the request.
        if (!oaidSdkStatus) {
            listenter.onSupportOaid(false, 2050014);
            return;
        }

        ZSActionType actionType = ZSActionType.initActivity;
        try {
            String className = "com.solratec.plugin.oaid.OaidAPI";
            Object[] paramValues = new Object[]{cxt, listenter};
            Class<?>[] paramTypes = new Class<?>[]{Context.class, IZSOaidListenter.class};
            ZSLog.info(Tag, actionType, "getDeviceOaid " + className);
            ZSInvokeHelper.invokeMethod(className, "getDeviceIds", paramValues, paramTypes);
        } catch (Exception e) {
            ZSLog.error(Tag, actionType, "getDeviceOaid plug Exception");
            e.printStackTrace();
            listenter.onSupportOaid(false, 2050014);
        }
    }

    /**
     * Null until any plugin callback arrives, and the empty string after a failure or an all-zero
     * id. Otherwise it holds the id handed to callers.
     */
    private static String sOaid = null;
    /**
     * Holds the raw id as the plugin gave it. Once it is non-empty, queued requests are served
     * from sOaid without asking a plugin.
     */
    private static String sOaidSave = "";
    private static List<ZSOaidListenerInfo> sOaidListenerQueue = new ArrayList<>();
    /**
     * True while the head request waits on a plugin, so a second request cannot start a parallel
     * lookup.
     */
    private static boolean sIsHandleOaid;

    /**
     * Queues the request and tries to start it. The listener can be called before this returns,
     * for example when the id is already stored or no plugin is enabled.
     */
    public static void getOaid(IZSOaidListenter listener, ZSActionType actionType) {
        ZSOaidListenerInfo oaidListener = new ZSOaidListenerInfo(listener, actionType);
        sOaidListenerQueue.add(oaidListener);
        handleOaidListenerQueue();
    }

    /**
     * A blocking read that does not start a lookup. It returns the stored value, or waits one
     * second on the calling thread and then returns sOaid, or the empty string if sOaid is still
     * unset. Any earlier plugin callback, even a failure, makes sOaid non-null, so the wait is
     * skipped.
     */
    public static String getOaid() {

        if (sOaid != null) {
            return sOaid;
        }
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (sOaid == null) {
            return "";
        }
        return sOaid;
    }

    public static void getOaid(IZSOpenListenter openListenter) {

        // Maps the queue callbacks to open-listener results. Every onSupportOaid call becomes
        // onFailed, whatever isSupported says.
        IZSOaidListenter listenter = new IZSOaidListenter() {
            @Override
            public void onSupportOaid(boolean isSupported, int code) {
                openListenter.onFailed(code);
            }

            @Override
            public void onOnIdsAvalid(String oaid) {
                openListenter.onSuccess(oaid);
            }
        };
        OaidUtil.getOaid(listenter, ZSActionType.initActivity);

    }


    private static void handleOaidListenerQueue() {


        // Only the head is worked on; a request added while one is pending waits in the list.
        if (!sIsHandleOaid && sOaidListenerQueue.size() > 0) {
            sIsHandleOaid = true;
            ZSOaidListenerInfo oaidListenerInfo = sOaidListenerQueue.get(0);
            IZSOaidListenter listener = oaidListenerInfo.getListener();
            // A stored raw id means a lookup already answered, so the head gets sOaid at once; for
            // an all-zero id that is the empty string.
            if (!TextUtils.isEmpty(sOaidSave)) {
                if (listener != null) {
                    listener.onOnIdsAvalid(sOaid);
                }
                finishOaidListener(oaidListenerInfo);
            } else {
                // This one callback goes to each enabled plugin. The first answer that reaches a
                // terminal branch finishes the head request.
                IZSOaidListenter pluginListener = new IZSOaidListenter() {
                    @Override
                    public void onSupportOaid(boolean b, int code) {
                        // Marks that a plugin has answered, so the blocking getOaid returns
                        // without sleeping.
                        if (sOaid == null) {
                            sOaid = "";
                        }
                        ZSLog.debug(Tag, "onSupportOaid code:" + code);
                        // these codes do not end the pending request
                        if (code == 1008614 || code == 0) {
                            return;
                        }
                        ZSLog.debug(Tag, "onSupportOaid sOaidListeners size is:" + sOaidListenerQueue.size());
                        if (listener != null) {
                            listener.onSupportOaid(false, code);
                        }
                        finishOaidListener(oaidListenerInfo);
                    }

                    @Override
                    public void onOnIdsAvalid(String _oaid) {
                        // Takes only a usable first answer. If one plugin has already stored a
                        // non-empty id, a later callback from the other plugin is ignored.
                        if (TextUtils.isEmpty(sOaid)) {
                            sOaidSave = _oaid;
                            // an id made only of zeros and dashes counts as empty
                            if (TextUtils.isEmpty(_oaid.replaceAll("-", "").replaceAll("0", ""))) {
                                // For example, "0000-0000" leaves the empty string after both
                                // replacements, so sOaid becomes empty while sOaidSave keeps the
                                // raw text. Later requests then get the empty string from the
                                // stored value.
                                sOaid = "";
                            } else {
                                sOaid = _oaid;
                            }
                            // Once an id is taken, calls setPubPro with no arguments on the named
                            // plugin, if ZSOpenCore reports that plugin as supported.
                            if (ZSOpenCore.getInstance().isSupportPlugin("GravityEngine")) {
                                ZSOpenCore.getInstance().callFunction("GravityEngine", "setPubPro", new Object[0]);
                            }
                            ZSLog.debug(Tag, "onOnIdsAvalid sOaidListeners size is:" + sOaidListenerQueue.size());
                            if (listener != null) {
                                listener.onOnIdsAvalid(sOaid);
                            } else {
                                ZSLog.debug(Tag, "oaid listener is null");
                            }
                            // Popping the head here also starts the next queued request. That
                            // request takes the stored-id branch when the id was non-empty.
                            finishOaidListener(oaidListenerInfo);
                        }
                    }
                };
                // These calls use mApp, so initApplication must run first. Only enabled plugins
                // are asked; with neither enabled, getDeviceOaid answers the failure code at once.
                if (oaidSdkStatus || !oldVersion_oaidSdkStatus) {
                    getDeviceOaid(mApp, pluginListener);
                }
                if (oldVersion_oaidSdkStatus) {
                    getDeviceOaidOld(mApp, pluginListener);
                }
            }
        }
    }

    /**
     * Removes the finished request, clears the busy flag and goes back into the queue. With a
     * stored id, the rest of the queue drains in one nested chain of calls.
     */
    private static void finishOaidListener(ZSOaidListenerInfo oaidListenerInfo) {
        sOaidListenerQueue.remove(oaidListenerInfo);
        sIsHandleOaid = false;
        handleOaidListenerQueue();
    }


}
