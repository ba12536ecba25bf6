package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.graphics.Color;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import stubs.ads.BlankAd;

/**
 * Stand-in for GDT's interstitial (the SDK is not part of this build). loadAD: onADReceive (an
 * empty placement id: onNoAD(1, ...)). show() shows a blank full-screen ad: onADOpened and
 * onADExposure; a tap is onADClicked; it closes after a short time, or through Close, back,
 * close() or destroy(): onADClosed. The blank ad is an image, not a video, so the media listener
 * is kept but never called.
 */
public class UnifiedInterstitialAD {
    /** Any pattern but a video's. */
    private static final int IMAGE = 0;
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private BlankAd ad;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        BlankAd.log("UnifiedInterstitialAD", "UnifiedInterstitialAD", activity, posId, listener);
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        BlankAd.log("UnifiedInterstitialAD", "setVideoOption", option);
    }

    public void setMinVideoDuration(int seconds) {
        BlankAd.log("UnifiedInterstitialAD", "setMinVideoDuration", seconds);
    }

    public void setMaxVideoDuration(int seconds) {
        BlankAd.log("UnifiedInterstitialAD", "setMaxVideoDuration", seconds);
    }

    public void setVideoPlayPolicy(int policy) {
        BlankAd.log("UnifiedInterstitialAD", "setVideoPlayPolicy", policy);
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        BlankAd.log("UnifiedInterstitialAD", "setMediaListener", mediaListener);
    }

    public int getAdPatternType() {
        return IMAGE;
    }

    /** The blank ad has no price level. */
    public String getECPMLevel() {
        return "";
    }

    /** The blank ad links nowhere, so it has no extras. */
    public Map<String, Object> getExt() {
        return new HashMap<>();
    }

    public void loadAD() {
        BlankAd.log("UnifiedInterstitialAD", "loadAD");
        BlankAd.load(posId, () -> {
            ad = new BlankAd(activity, Color.rgb(13, 71, 161), () -> {
                listener.onADOpened();
                listener.onADExposure();
            }, listener::onADClicked, listener::onADClosed);
            listener.onADReceive();
        }, () -> listener.onNoAD(new AdError(1, "empty placement id")));
    }

    public void show() {
        BlankAd.log("UnifiedInterstitialAD", "show");
        ad.showFullScreen(activity, () -> { });
    }

    public void close() {
        BlankAd.log("UnifiedInterstitialAD", "close");
        if (ad != null) {
            ad.remove();
        }
    }

    public void destroy() {
        BlankAd.log("UnifiedInterstitialAD", "destroy");
        if (ad != null) {
            ad.remove();
        }
    }
}
