package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;

import stubs.ads.BlankAd;

/**
 * Stand-in for Pangle's reward video (the SDK is not part of this build). Shows a blank full-screen
 * ad: onAdShow, then after it has played onVideoComplete, onRewardVerify(true, the slot's amount
 * and name) and onAdClose; closed before that, onSkippedVideo and onAdClose. A tap is
 * onAdVideoBarClick.
 */
public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    private boolean played;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        BlankAd.log("TTRewardVideoAd", "setRewardAdInteractionListener", listener);
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        BlankAd.log("TTRewardVideoAd", "showRewardVideoAd", activity, scene, sceneName);
        new BlankAd(activity, Color.rgb(0, 100, 0), () -> listener.onAdShow(),
                () -> listener.onAdVideoBarClick(), this::closed).showFullScreen(activity, () -> {
                    played = true;
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
                });
    }

    private void closed() {
        if (!played) {
            listener.onSkippedVideo();
        }
        listener.onAdClose();
    }
}
