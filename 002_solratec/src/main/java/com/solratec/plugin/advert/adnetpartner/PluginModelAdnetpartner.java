/*
 * Partner plugin that connects the ad SDK to the plugin framework. initApplication reads the app
 * id from the config JSON and starts the SDK. show(ZSAdReq), the one function registered in
 * functionMap, checks preconditions and routes each request by ADType to a lazily created Video,
 * Banner or Interstitial. Each helper is kept and reused for later requests of its type, and
 * onDestroy releases the banner and the interstitial.
 */
package com.solratec.plugin.advert.adnetpartner;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.solratec.listener.IZSAdListener;
import com.solratec.plugin.BasePlugModel;
import com.solratec.plugin.advert.ZSAdError;
import com.solratec.plugin.advert.ZSAdReq;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSActionType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class PluginModelAdnetpartner extends BasePlugModel {
    private String mAppId;
    private boolean mInitSuccess = false;

    private Video mVedio;
    private Banner mBanner;
    private Interstitial mInterstitial;

    public PluginModelAdnetpartner(@NotNull String modelType) {
        // 插件名
        super(modelType);
    }

    @Override
    public Object callFunction(@NotNull String funcName, Object... infos) {
        return callFunctionEX(funcName, infos);
    }

    @Override
    protected void setFunctionMap() {
        // Declares "show" with a single ZSAdReq parameter, matching the one-element args array
        // that ZSPluginAdvert.show passes to ZSPlugin.callFunction.
        functionMap.put("show", new Class[]{ZSAdReq.class});
    }


    public void show(ZSAdReq req) {
        IZSAdListener adListener = req.getAdListener();
        // The checks run in order: SDK initialised, user logged in, Activity present. The first
        // check that fails reports its code to the generic listener and returns, so a request
        // yields at most one of 2050014, 2050020 or 2010001.
        if (!mInitSuccess) {
            if (adListener != null) {
                ZSAdError error_code = new ZSAdError(2050014);
                adListener.onError(error_code.toString());
            }
            return;
        }
        if (!ZSDataCache.getInstance().isLoginStatus()) {
            if (adListener != null) {
                ZSAdError error_code = new ZSAdError(2050020);
                adListener.onError(error_code.toString());
            }
            return;
        }
        if (null == req.getActivity()) {
            if (adListener != null) {
                ZSAdError error_code = new ZSAdError(2010001);
                adListener.onError(error_code.toString());
            }
            return;
        }

        // An ADType other than these three strings is ignored, and no callback is made.
        if ("BannerExpressAd".equals(req.getADType())) {
            showBanner(req);
        } else if ("TTRewardVideoAd".equals(req.getADType())) {
            showVideo(req);
        } else if ("InteractionExpressAd".equals(req.getADType())) {
            showInteraction(req);
        }
    }

    @Override
    protected void parseData(JSONObject data) {
        // optString returns an empty string when "appId" is absent, and initApplication treats
        // that as not configured.
        mAppId = data.optString("appId");
        logi("data config appid : " + mAppId, ZSActionType.initApplication);

    }

    @Override
    public void initActivity(@NotNull Activity activity) {
        mActivity = activity;
    }

    @Override
    public void initApplication(@NotNull Application application, @NotNull JSONObject data) {
        parseData(data);

        // Reset first so that a repeat call without an app id leaves the plugin uninitialised
        // instead of keeping an earlier success.
        mInitSuccess = false;
        if (!TextUtils.isEmpty(mAppId)) {
            GDTADManager.getInstance().initWith(application, mAppId);
            GlobalSetting.setChannel(AdChannelUtil.getChannel());
            // The mediation tool is enabled only when the cached debug mode flag is set.
            GlobalSetting.setEnableMediationTool(ZSDataCache.getInstance().isDebugMode());
            mInitSuccess = true;
        }
    }


    private void showVideo(ZSAdReq req) {
        // A single Video instance serves every reward request, and each show overwrites its
        // fields.
        if (mVedio == null) {
            mVedio = new Video();
        }
        mVedio.show(req);
    }

    private void showBanner(ZSAdReq req) {
        if (mBanner == null) {
            mBanner = new Banner();
        }
        mBanner.show(req);
    }

    private void showInteraction(ZSAdReq req) {
        if (mInterstitial == null) {
            mInterstitial = new Interstitial();
        }
        mInterstitial.show(req);
    }

    @Override
    public void onDestroy(Activity activity) {
        // The helpers are released and set to null, so the next show creates fresh ones.
        if (null != mBanner) {
            mBanner.onDestroy();
            mBanner = null;
        }
        if (null != mInterstitial) {
            mInterstitial.onDestroy();
            mInterstitial = null;
        }

    }

}
