/*
 * Loads a WindMill interstitial ad for a request and plays it as soon as it is ready, passing each
 * SDK callback on to the request's interstitial listener. show records the request, releases any
 * previous ad, then builds and loads a new WMInterstitialAd with this instance as its listener. A
 * load success triggers the show on the stored activity. Play start, end, click and close pass on
 * the ZSAdInfo string built in show, while load and play errors pass a ZSAdError tagged with the
 * request identity.
 */
package com.solratec.plugin.advert.tobid;

import android.app.Activity;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.solratec.listener.IZSInterstitialAdListener;
import com.solratec.plugin.advert.ZSAdError;
import com.solratec.plugin.advert.ZSAdInfo;
import com.solratec.plugin.advert.ZSAdReq;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSLog;

import java.util.HashMap;
import java.util.Map;

public class Interstitial implements WMInterstitialAdListener {

    private final String Tag = "TobidInterstitial";

    private final PluginModelTobid mPlugin;

    private ZSAdReq AdReq;
    private Activity activity;
    /**
     * Taken from the request on each show; when it is null, events are only logged.
     */
    private IZSInterstitialAdListener adlistent;

    private String codeId, openId, ADType;

    private WMInterstitialAd windInterstitialAd;

    private ZSAdInfo mAdinfo;

    public Interstitial(PluginModelTobid model) {
        mPlugin = model;
    }

    public void show(ZSAdReq req) {
        ZSLog.info(Tag, "ready show tobid Interstitial....");
        AdReq = req;
        activity = req.getActivity();
        AdReq = req;
        adlistent = req.getInterstitialAdListener();
        activity = req.getActivity();
        codeId = req.getAdvertisePlaceCode();
        openId = ZSDataCache.getInstance().getLoginOpenId();
        ADType = req.getADType();

        // Recreated for every show, so later callbacks report the placement code and identity of
        // the most recent request.
        mAdinfo = new ZSAdInfo(codeId, req.getIdentity());
        Map<String, Object> options = new HashMap<>();
        options.put("openId", "" + openId);
        // Each show destroys the previous ad object, creates a new one and registers this instance
        // as its listener.
        onDestroy();
        windInterstitialAd = new WMInterstitialAd(activity, new WMInterstitialAdRequest(codeId, openId, options));
        windInterstitialAd.setInterstitialAdListener(this);
        // loadAd returns before the ad is ready; playback starts from onInterstitialAdLoadSuccess.
        windInterstitialAd.loadAd();
    }

    @Override
    public void onInterstitialAdLoadSuccess(String placementId) {
        ZSLog.info(Tag, "onVideoAdLoadSuccess " + placementId);
        if (adlistent != null) {
            adlistent.onLoadSuccess(mAdinfo.toString());
        }
        // A ready ad is shown right away on the activity from the last show, with an empty option
        // map. If the ad is not ready, the listener has still been told of success and nothing
        // plays.
        if (windInterstitialAd != null && windInterstitialAd.isReady()) {
            HashMap option = new HashMap();
            windInterstitialAd.show(activity, option);
        }
    }

    @Override
    public void onInterstitialAdPlayStart(AdInfo adInfo) {
        ZSLog.info(Tag, "onInterstitialAdPlayStart " + adInfo.getPlacementId());
        if (adlistent != null) {
            adlistent.onPlayStart(mAdinfo.toString());
        }
    }

    @Override
    public void onInterstitialAdPlayEnd(AdInfo adInfo) {
        ZSLog.info(Tag, "onInterstitialAdPlayEnd " + adInfo.getPlacementId());
        if (adlistent != null) {
            adlistent.onPlayEnd(mAdinfo.toString());
        }
    }

    @Override
    public void onInterstitialAdClicked(AdInfo adInfo) {
        ZSLog.info(Tag, "onInterstitialAdClicked " + adInfo.getPlacementId());
        if (adlistent != null) {
            adlistent.onClicked(mAdinfo.toString());
        }
    }

    @Override
    public void onInterstitialAdClosed(AdInfo adInfo) {
        ZSLog.info(Tag, "onInterstitialAdClosed " + adInfo.getPlacementId());
        // Closing is only passed on; the ad object is kept until the next show or onDestroy
        // releases it.
        if (adlistent != null) {
            adlistent.onClosed(mAdinfo.toString());
        }
    }

    @Override
    public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
        ZSLog.error(Tag, "onInterstitialAdLoadError " + windMillError.toString());
        if (adlistent != null) {
            // AdReq is the last request given to show, so the error carries that request's
            // identity together with the SDK code and message.
            ZSAdError err = new ZSAdError(AdReq.getIdentity(), windMillError.getErrorCode(), windMillError.getMessage());
            adlistent.onError(err.toString());
        }
    }

    @Override
    public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {
        ZSLog.error(Tag, "onInterstitialAdPlayError " + windMillError.toString());
        if (adlistent != null) {
            ZSAdError err = new ZSAdError(AdReq.getIdentity(), windMillError.getErrorCode(), windMillError.getMessage());
            adlistent.onError(err.toString());
        }
    }

    /**
     * After the first call the field is null, so repeated calls do nothing until show creates a
     * new ad.
     */
    public void onDestroy() {
        if (windInterstitialAd != null) {
            windInterstitialAd.destroy();
            windInterstitialAd = null;
        }
    }
}
