/*
 * Entry point for ad requests. initActivity stores the Activity and collects the partner plugins
 * that ZSPlugin reports as supported. Each of showVideo, showBanner and showInteraction builds a
 * ZSAdReq with its ad type string and listener, then hands it to a new ZSADHttp together with the
 * BusinessId and the partner list. show(req) forwards a request whose identity names a partner
 * plugin to that plugin's "show" function through ZSPlugin.callFunction. The single shared
 * instance holds the Activity and the partner list, so requests made before initActivity carry a
 * null Activity and an empty list.
 */
package com.solratec.plugin.advert;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.solratec.listener.IZSAdListener;
import com.solratec.listener.IZSBannerAdListener;
import com.solratec.listener.IZSInterstitialAdListener;
import com.solratec.listener.IZSRewardAdListener;
import com.solratec.plugin.ZSPlugin;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ZSPluginAdvert {

    private final static String TAG = "ZSPluginAdvert";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile ZSPluginAdvert _zsPluginAdvert = null;
    private Activity mActivity;
    private List<String> advertiseIdentities = new ArrayList<String>();
    /**
     * The keys are the same ADType strings that the show methods set on ZSAdReq, and each maps to
     * a string code from "1" to "3".
     */
    public HashMap<String, String> AdTypeMap = new HashMap<String, String>();
    public ZSPluginAdvert() {
        AdTypeMap.clear();
        AdTypeMap.put("TTRewardVideoAd", "1");
        AdTypeMap.put("BannerExpressAd", "2");
        AdTypeMap.put("InteractionExpressAd", "3");
    }

    /**
     * The first unlocked check lets later calls skip synchronization. The second check inside the
     * lock means two threads racing on the first call still create only one instance.
     */
    public static ZSPluginAdvert getInstance() {
        if (_zsPluginAdvert == null) {
            synchronized (ZSPluginAdvert.class) {
                if (_zsPluginAdvert == null) {
                    _zsPluginAdvert = new ZSPluginAdvert();
                }
            }
        }
        return _zsPluginAdvert;
    }

    /**
     * Clears the list before refilling it, so repeated initActivity calls add no duplicates. The
     * five candidates are checked in a fixed order, and that is the order in which the list
     * reaches ZSADHttp. For example, if only tobidpartner and toutiaopartner are supported, the
     * list becomes [toutiaopartner, tobidpartner].
     */
    private void addSupportAd() {
        advertiseIdentities.clear();
        if (ZSPlugin.getInstance().isSupportPlugin("toutiaopartner")){
            advertiseIdentities.add("toutiaopartner");
        }
        if (ZSPlugin.getInstance().isSupportPlugin("adnetpartner")){
            advertiseIdentities.add("adnetpartner");
        }
        if (ZSPlugin.getInstance().isSupportPlugin("admobpartner")){
            advertiseIdentities.add("admobpartner");
        }
        if (ZSPlugin.getInstance().isSupportPlugin("maxpartner")){
            advertiseIdentities.add("maxpartner");
        }
        if (ZSPlugin.getInstance().isSupportPlugin("tobidpartner")){
            advertiseIdentities.add("tobidpartner");
        }
    }

    /**
     * 播放广告
     *
     * @param listener    监听器
     */
    public void showVideo(@NotNull String BusinessId, @NotNull String rewardName, int rewardCount, IZSRewardAdListener listener) {

        // A null listener is only logged. The request still goes out, and no callback can report
        // its outcome.
        if (listener == null) {
            ZSLog.error(TAG, "callback is null");
        }
        ZSAdReq req = new ZSAdReq();
        req.setADType("TTRewardVideoAd");
        req.setActivity(mActivity);
        req.setRewardName(rewardName);
        req.setRewardCount(rewardCount);
        req.setRewardAdListener(listener);
        sendGetData(BusinessId, req, ZSActionType.showVideo);
    }

    /**
     * 自渲染模版广告
     *
     * @param callback    监听器
     */
    public void showBanner(@NotNull String BusinessId, @NotNull FrameLayout expressContainer, @NotNull IZSBannerAdListener callback) {

        if (callback == null) {
            ZSLog.error(TAG, "callback is null");
        }
        // A missing container is reported to the callback as error 2050017 and ends the call here,
        // so no request is sent.
        if (expressContainer == null) {
            ZSLog.error(TAG, "expressContainer is null");
            if (callback != null) {
                ZSAdError error_code = new ZSAdError(2050017);
                callback.onError(error_code.toString());
            }
            return;
        }
        ZSAdReq req = new ZSAdReq();
        req.setADType("BannerExpressAd");
        req.setActivity(mActivity);
        req.setExpressContainer(expressContainer);
        req.setBannerAdListener(callback);
        sendGetData(BusinessId, req, ZSActionType.showBanner);
    }

    /**
     * 插屏半屏
     *
     * @param callback    监听器
     */
    public void showInteraction(@NotNull String BusinessId, @NotNull IZSInterstitialAdListener callback) {

        if (callback == null) {
            ZSLog.error(TAG, "callback is null");
        }
        ZSAdReq req = new ZSAdReq();
        req.setADType("InteractionExpressAd");
        req.setActivity(mActivity);
        req.setInterstitialAdListener(callback);
        sendGetData(BusinessId, req, ZSActionType.showInteraction);
    }


    private void sendGetData(@NotNull String BusinessId, ZSAdReq req, ZSActionType actionType) {
        ZSADHttp mZSADHttp = new ZSADHttp();
        // Passes the advertiseIdentities field itself, so the helper sees whatever the list holds
        // at this moment.
        mZSADHttp.getAdMsg(this, BusinessId, req, advertiseIdentities, actionType);
    }


    /**
     * 反射调用插件实例的show广告方法
     */
    public void show(ZSAdReq req) {
        ZSLog.info(TAG, "反射调用插件播放广告...");
        Object[] args = {req};
        IZSAdListener adListener = null;
        // The request's identity must name a plugin that ZSPlugin supports. Otherwise the generic
        // listener from req.getAdListener() receives error 2050014 and no plugin is called.
        if (!ZSPlugin.getInstance().isSupportPlugin(req.getIdentity())) {
            adListener = req.getAdListener();
            if (adListener != null) {
                ZSAdError error_code = new ZSAdError(2050014);
                adListener.onError(error_code.toString());
            }
            return;
        }
        // Invokes the partner plugin's function registered as "show", with the request as its only
        // argument; PluginModelAdnetpartner registers show(ZSAdReq) this way.
        ZSPlugin.getInstance().callFunction(req.getIdentity(), "show", args);
    }

    /**
     * Appends params as a query string. For example, url "list" with {a=1, b=2} gives
     * "list?a=1&b=2", and url "list?p=0" with {a=1} gives "list?p=0&a=1". Pairs follow the map's
     * iteration order, and values are not URL-encoded.
     */
    public static String getParamUrl(String url, Map<String, Object> params) {

        // Null or empty params return url unchanged, with no separator added.
        if (params == null || params.size() == 0) {
            return url;
        }

        int nIndex = 0;
        StringBuilder paramUrl = new StringBuilder(url);
        if (url.indexOf("?") == -1) {
            paramUrl.append("?");
        } else {
            paramUrl.append("&");
        }

        for (Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Object> entry = it.next();
            String spName = entry.getKey();
            Object value = entry.getValue();


            // Entries with a null key are skipped and do not advance nIndex, so the next kept
            // entry still gets no leading &. If every key is null, the result is url followed only
            // by the separator.
            if (null == spName) {
                continue;
            }

            if (0 == nIndex) {
                // A null value is appended as the text "null".
                paramUrl.append(spName).append("=").append(value);
            } else {
                paramUrl.append("&").append(spName).append("=").append(value);
            }
            nIndex++;
        }

        return paramUrl.toString();
    }


    // 初始话Activity
    public void initActivity(@NotNull Activity activity) {
        ZSLog.info(TAG, "initActivity");
        mActivity = activity;
        // The supported-partner list is rebuilt only here, so any request sent before this call
        // carries an empty list.
        addSupportAd();
    }

    // 初始化Application
    public void initApplication(@NotNull Application application) {
        ZSLog.info(TAG, "initApplication");
    }
}
