package com.windmill.sdk.interstitial;

import android.app.Activity;
import android.graphics.Color;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

import stubs.ads.BlankAd;

/**
 * Stand-in for ToBid's interstitial (the SDK is not part of this build). loadAd:
 * onInterstitialAdLoadSuccess, and the ad is ready (an empty placement id:
 * onInterstitialAdLoadError(1, ...)). show() shows a blank full-screen ad:
 * onInterstitialAdPlayStart, after it has played onInterstitialAdPlayEnd, then
 * onInterstitialAdClosed; closed before that, only onInterstitialAdClosed. A tap is
 * onInterstitialAdClicked.
 */
public class WMInterstitialAd {
    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private BlankAd ad;
    private boolean ready;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        BlankAd.log("WMInterstitialAd", "WMInterstitialAd", activity, request.placementId);
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        BlankAd.log("WMInterstitialAd", "setInterstitialAdListener", listener);
        this.listener = listener;
    }

    /**
     * Unlike ToBid's SDK, which fetches an ad from its networks, nothing is fetched here.
     */
    public void loadAd() {
        BlankAd.log("WMInterstitialAd", "loadAd");
        String id = request.placementId;
        BlankAd.load(id, () -> {
            ready = true;
            listener.onInterstitialAdLoadSuccess(id);
        }, () -> listener.onInterstitialAdLoadError(new WindMillError(1, "empty placement id"), id));
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Unlike ToBid's SDK, which plays the fetched ad, a blank ad shows, and the options are only
     * logged.
     */
    public void show(Activity activity, HashMap<String, Object> options) {
        BlankAd.log("WMInterstitialAd", "show", activity, options);
        ready = false;
        AdInfo info = new AdInfo(request.placementId);
        ad = new BlankAd(activity, Color.rgb(74, 20, 140), () -> listener.onInterstitialAdPlayStart(info),
                () -> listener.onInterstitialAdClicked(info), () -> listener.onInterstitialAdClosed(info));
        ad.showFullScreen(activity, () -> listener.onInterstitialAdPlayEnd(info));
    }

    public void destroy() {
        BlankAd.log("WMInterstitialAd", "destroy");
        ready = false;
        if (ad != null) {
            ad.remove();
        }
    }
}
