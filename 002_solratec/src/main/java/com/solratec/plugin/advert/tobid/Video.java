/*
 * Loads a WindMill rewarded video for a request, plays it once loaded, and passes each SDK
 * callback on to the request's reward listener. show copies the request's listener, activity,
 * placement code and reward settings into fields, releases any earlier ad, then creates and loads
 * a new WMRewardAd with this instance as its listener. A load success triggers the show; play
 * start, end, click, close and reward pass on the ZSAdInfo string built in show. Load and play
 * errors pass a ZSAdError tagged with the request identity.
 */
package com.solratec.plugin.advert.tobid;

import android.app.Activity;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;
import com.solratec.listener.IZSRewardAdListener;
import com.solratec.plugin.advert.ZSAdError;
import com.solratec.plugin.advert.ZSAdInfo;
import com.solratec.plugin.advert.ZSAdReq;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSLog;

import java.util.HashMap;
import java.util.Map;

public class Video implements WMRewardAdListener {

    private final String Tag = "TobidVideo";

    private final PluginModelTobid mPlugin;

    private ZSAdReq AdReq;
    private Activity activity;
    /**
     * Replaced on every show; when it is null, callbacks are only logged.
     */
    private IZSRewardAdListener adlistent;

    private String codeId, openId, ADType;

    private WMRewardAd windRewardedVideoAd;
    private String rewardName = "";
    private int rewardCount = 0;

    private ZSAdInfo mAdinfo;

    public Video(PluginModelTobid model) {
        mPlugin = model;
    }

    public void show(ZSAdReq req) {
        ZSLog.info(Tag, "ready show tobid Video....");
        AdReq = req;
        adlistent = req.getRewardAdListener();
        activity = req.getActivity();
        codeId = req.getAdvertisePlaceCode();
        openId = ZSDataCache.getInstance().getLoginOpenId();
        // The reward name and count are copied from the request on each show.
        rewardName = req.getRewardName();
        rewardCount = req.getRewardCount();
        ADType = req.getADType();

        // Recreated for every show, so callbacks describe the latest request's placement code and
        // identity.
        mAdinfo = new ZSAdInfo(codeId, req.getIdentity());

        Map<String, Object> options = new HashMap<>();
        options.put("openId", "" + openId);
        // Each show destroys the stored ad object and replaces it with a new one listened to by
        // this instance.
        onDestroy();
        windRewardedVideoAd = new WMRewardAd(activity, new WMRewardAdRequest(codeId, openId, options));
        windRewardedVideoAd.setRewardedAdListener(this);
        // loadAd is asynchronous; onVideoAdLoadSuccess does the actual show.
        windRewardedVideoAd.loadAd();
    }

    @Override
    public void onVideoAdLoadSuccess(String placementId) {
        ZSLog.info(Tag, "onVideoAdLoadSuccess " + placementId);
        if (adlistent != null) {
            adlistent.onLoadSuccess(mAdinfo.toString());
        }
        // A ready ad is shown immediately on the stored activity with an empty option map; if it
        // is not ready, only the load-success event is delivered.
        if (windRewardedVideoAd != null && windRewardedVideoAd.isReady()) {
            HashMap option = new HashMap();
            windRewardedVideoAd.show(activity, option);
        }
    }

    @Override
    public void onVideoAdLoadError(WindMillError windMillError, String placementId) {
        ZSLog.error(Tag, "onVideoAdLoadError :" + windMillError.toString() + " msg : " + placementId);
        if (adlistent != null) {
            // The identity comes from the last request given to show, and the code and message
            // come from the SDK error.
            ZSAdError err = new ZSAdError(AdReq.getIdentity(), windMillError.getErrorCode(), windMillError.getMessage());
            adlistent.onError(err.toString());
        }
    }

    @Override
    public void onVideoAdPlayStart(AdInfo adInfo) {
        ZSLog.info(Tag, "onVideoAdPlayStart " + adInfo.getPlacementId());
        if (adlistent != null) {
            adlistent.onPlayStart(mAdinfo.toString());
        }
    }

    @Override
    public void onVideoAdPlayError(WindMillError windMillError, String placementId) {
        ZSLog.error(Tag, "onVideoAdPlayError :" + windMillError.toString() + " msg : " + placementId);
        // Play errors use the same onError path and error shape as load errors.
        if (adlistent != null) {
            ZSAdError err = new ZSAdError(AdReq.getIdentity(), windMillError.getErrorCode(), windMillError.getMessage());
            adlistent.onError(err.toString());
        }
    }

    @Override
    public void onVideoAdPlayEnd(AdInfo adInfo) {
        ZSLog.info(Tag, "onVideoAdPlayEnd " + adInfo.getPlacementId());
        if (adlistent != null) {
            adlistent.onPlayEnd(mAdinfo.toString());
        }
    }

    @Override
    public void onVideoAdClicked(AdInfo adInfo) {
        ZSLog.info(Tag, "onVideoAdClicked " + adInfo.getPlacementId());
        if (adlistent != null) {
            adlistent.onClicked(mAdinfo.toString());
        }
    }

    @Override
    public void onVideoAdClosed(AdInfo adInfo) {
        ZSLog.info(Tag, "onVideoAdClosed " + adInfo.getPlacementId());
        // Closing does not release the ad; it stays until the next show or onDestroy.
        if (adlistent != null) {
            adlistent.onClosed(mAdinfo.toString());
        }
    }

    @Override
    public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
        // The SDK's WMRewardInfo is not passed on; the listener gets only the ZSAdInfo string, the
        // same payload as the other events.
        ZSLog.info(Tag, "onVideoRewarded " + adInfo.getPlacementId());
        if (adlistent != null) {
            adlistent.onRewarded(mAdinfo.toString());
        }
    }

    /**
     * The ad is destroyed and the field nulled, so a second call does nothing and the next show
     * starts from a new ad.
     */
    public void onDestroy() {
        if (windRewardedVideoAd != null) {
            windRewardedVideoAd.destroy();
            windRewardedVideoAd = null;
        }
    }
}
