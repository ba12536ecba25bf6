package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.graphics.Color;

import com.qq.e.comm.util.AdError;

import stubs.ads.BlankAd;

/**
 * Stand-in for GDT's reward video (the SDK is not part of this build). loadAD: onADLoad, then
 * onVideoCached (an empty placement id: onError(1, ...)). showAD shows a blank full-screen ad:
 * onADShow and onADExpose, after it has played onVideoComplete and onReward, then onADClose;
 * closed before that, only onADClose. A tap is onADClick.
 */
public class RewardVideoAD {
    private final Activity activity;
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener) {
        BlankAd.log("RewardVideoAD", "RewardVideoAD", activity, posId, listener);
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        BlankAd.log("RewardVideoAD", "loadAD");
        BlankAd.load(posId, () -> {
            listener.onADLoad();
            BlankAd.onMain(listener::onVideoCached);
        }, () -> listener.onError(new AdError(1, "empty placement id")));
    }

    public void showAD() {
        BlankAd.log("RewardVideoAD", "showAD");
        new BlankAd(activity, Color.rgb(13, 71, 161), () -> {
            listener.onADShow();
            listener.onADExpose();
        }, listener::onADClick, listener::onADClose).showFullScreen(activity, () -> {
            listener.onVideoComplete();
            listener.onReward();
        });
    }
}
