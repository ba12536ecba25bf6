package com.windmill.sdk.reward;

import android.app.Activity;
import android.graphics.Color;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

import stubs.ads.BlankAd;

/**
 * Stand-in for ToBid's reward video (the SDK is not part of this build). loadAd:
 * onVideoAdLoadSuccess, and the ad is ready (an empty placement id: onVideoAdLoadError(1, ...)).
 * show() shows a blank full-screen ad: onVideoAdPlayStart, after it has played onVideoAdPlayEnd
 * and onVideoRewarded, then onVideoAdClosed; closed before that, only onVideoAdClosed. A tap is
 * onVideoAdClicked.
 */
public class WMRewardAd {
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private BlankAd ad;
    private boolean ready;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        BlankAd.log("WMRewardAd", "WMRewardAd", activity, request.placementId);
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        BlankAd.log("WMRewardAd", "setRewardedAdListener", listener);
        this.listener = listener;
    }

    /**
     * Unlike ToBid's SDK, which fetches a video from its networks, nothing is fetched here.
     */
    public void loadAd() {
        BlankAd.log("WMRewardAd", "loadAd");
        String id = request.placementId;
        BlankAd.load(id, () -> {
            ready = true;
            listener.onVideoAdLoadSuccess(id);
        }, () -> listener.onVideoAdLoadError(new WindMillError(1, "empty placement id"), id));
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Unlike ToBid's SDK, which plays the fetched video, a blank ad shows, and the options are
     * only logged.
     */
    public void show(Activity activity, HashMap<String, Object> options) {
        BlankAd.log("WMRewardAd", "show", activity, options);
        ready = false;
        AdInfo info = new AdInfo(request.placementId);
        ad = new BlankAd(activity, Color.rgb(74, 20, 140), () -> listener.onVideoAdPlayStart(info),
                () -> listener.onVideoAdClicked(info), () -> listener.onVideoAdClosed(info));
        ad.showFullScreen(activity, () -> {
            listener.onVideoAdPlayEnd(info);
            listener.onVideoRewarded(info, new WMRewardInfo());
        });
    }

    public void destroy() {
        BlankAd.log("WMRewardAd", "destroy");
        ready = false;
        if (ad != null) {
            ad.remove();
        }
    }
}
