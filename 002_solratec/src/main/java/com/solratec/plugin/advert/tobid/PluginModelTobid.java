/*
 * Configures the WindMill SDK from an appId in the plugin data and routes show requests to banner,
 * rewarded video or interstitial handlers. initApplication parses the appId and starts the SDK
 * when the appId is non-empty. initActivity records the activity and marks initialisation done
 * under the same condition, so parseData must already have run for show to proceed. show checks
 * initialisation, then login, then the activity, and reports a failure through the request's
 * generic listener. Each handler is created once, reused by later shows, and released in
 * onDestroy.
 */
package com.solratec.plugin.advert.tobid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillUserAgeStatus;
import com.solratec.listener.IZSAdListener;
import com.solratec.plugin.BasePlugModel;
import com.solratec.plugin.advert.ZSAdError;
import com.solratec.plugin.advert.ZSAdReq;
import com.solratec.zscommon.ZSDataCache;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class PluginModelTobid extends BasePlugModel {
    private String mAppId = "";

    private boolean mInitSuccess = false;

    private Video mVideo;
    private Banner mBanner;
    private Interstitial mInterstitial;

    public PluginModelTobid(@NotNull String modelType) {
        super(modelType);
    }

    @Override
    protected void setFunctionMap() {
        // Registers "show" as a function taking a single ZSAdReq argument.
        functionMap.put("show", new Class[]{ZSAdReq.class});
    }

    @Override
    protected void parseData(JSONObject data) {
        // optString yields an empty string when the key is absent, and in that case both
        // initialisation steps skip their work.
        mAppId = data.optString("appId");
        logi("data config appid : " + mAppId);
    }

    @Override
    public Object callFunction(@NotNull String funcName, Object... infos) {
        return callFunctionEX(funcName, infos);
    }

    @Override
    public void initActivity(@NotNull Activity activity) {
        mActivity = activity;
        if (!TextUtils.isEmpty(mAppId)) {
            // The flag depends only on the appId being non-empty, not on initSdk succeeding, so
            // shows still go ahead after a logged SDK start failure.
            mInitSuccess = true;
        }
    }

    @Override
    public void initApplication(@NotNull Application application, @NotNull JSONObject data) {
        parseData(data);
        if (!TextUtils.isEmpty(mAppId)) {
            initSdk(application);
        }
    }

    private void initSdk(Context ctx) {
        try {
            logi("init WindMillAd");
            WindMillAd ads = WindMillAd.sharedAds();
            // The adult, personalised-ads and age-restriction settings are applied before
            // startWithAppId starts the SDK.
            ads.setAdult(true);
            ads.setPersonalizedAdvertisingOn(true);
            ads.setIsAgeRestrictedUser(WindMillUserAgeStatus.WindAgeRestrictedStatusNO);
            ads.setDebugEnable(ZSDataCache.getInstance().isDebugMode());
            ads.startWithAppId(ctx, mAppId);
            logi("init WindMillAd end");
        } catch (Exception e) {
            logi("init WindMillAd Exception: " + e.getMessage());
        }
    }

    public void show(ZSAdReq req) {
        logi("show WindMillAd");
        IZSAdListener listener = req.getAdListener();
        ZSAdError err;
        // Failures are reported in order: 2050014 if not initialised, 2050020 if not logged in,
        // and 2010001 if the request has no activity.
        if (!mInitSuccess) {
            if (listener != null) {
                err = new ZSAdError(2050014);
                listener.onError(err.toString());
            }
        } else if (!ZSDataCache.getInstance().isLoginStatus()) {
            if (listener != null) {
                err = new ZSAdError(2050020);
                listener.onError(err.toString());
            }
        } else if (req.getActivity() != null) {
            // An ADType other than the three listed matches no branch, so nothing is loaded and no
            // error is reported.
            if ("BannerExpressAd".equals(req.getADType())) {
                showBanner(req);
            } else if ("TTRewardVideoAd".equals(req.getADType())) {
                showVideo(req);
            } else if ("InteractionExpressAd".equals(req.getADType())) {
                showInteraction(req);
            }
        } else {
            if (listener != null) {
                err = new ZSAdError(2010001);
                listener.onError(err.toString());
            }
        }
    }

    private void showVideo(ZSAdReq req) {
        // Each handler is created lazily on first use and kept, so it outlives single requests
        // until onDestroy.
        if (mVideo == null) {
            mVideo = new Video(this);
        }
        mVideo.show(req);
    }

    private void showBanner(ZSAdReq req) {
        if (mBanner == null) {
            mBanner = new Banner(this);
        }
        mBanner.show(req);
    }

    private void showInteraction(ZSAdReq req) {
        if (mInterstitial == null) {
            mInterstitial = new Interstitial(this);
        }
        mInterstitial.show(req);
    }

    @Override
    public void onDestroy(Activity act) {
        // Each handler is destroyed and its field nulled, so the next show of that type builds a
        // fresh handler.
        if (mVideo != null) {
            mVideo.onDestroy();
            mVideo = null;
        }

        if (mInterstitial != null) {
            mInterstitial.onDestroy();
            mInterstitial = null;
        }

        if (mBanner != null) {
            mBanner.onDestroy();
            mBanner = null;
        }
    }
}
