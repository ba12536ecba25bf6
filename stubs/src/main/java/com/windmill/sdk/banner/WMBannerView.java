package com.windmill.sdk.banner;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import stubs.ads.BlankAd;

/**
 * Stand-in for ToBid's banner view (the SDK is not part of this build). loadAd puts a blank ad in
 * this view: onAdLoadSuccess, and it is ready (an empty placement id: onAdLoadError(1, ...)); then
 * onAdShown once it is on screen; a tap is onAdClicked, its Close button onAdClosed. The blank ad
 * does not refresh.
 */
public class WMBannerView extends FrameLayout {
    private WMBannerAdListener listener;
    private boolean ready;

    public WMBannerView(Activity activity) {
        super(activity);
        BlankAd.log("WMBannerView", "WMBannerView", activity);
    }

    public void setAdListener(WMBannerAdListener listener) {
        BlankAd.log("WMBannerView", "setAdListener", listener);
        this.listener = listener;
    }

    public void setAutoAnimation(boolean animate) {
        BlankAd.log("WMBannerView", "setAutoAnimation", animate);
    }

    /**
     * Unlike ToBid's SDK, no ad network is asked; a blank ad is used, and the request's user and
     * options go unused.
     */
    public void loadAd(WMBannerAdRequest request) {
        BlankAd.log("WMBannerView", "loadAd", request.placementId);
        String id = request.placementId;
        BlankAd.load(id, () -> {
            AdInfo info = new AdInfo(id);
            removeAllViews();
            addView(new BlankAd(getContext(), Color.rgb(74, 20, 140), () -> listener.onAdShown(info),
                    () -> listener.onAdClicked(info), () -> listener.onAdClosed(info)));
            ready = true;
            listener.onAdLoadSuccess(id);
        }, () -> listener.onAdLoadError(new WindMillError(1, "empty placement id"), id));
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        BlankAd.log("WMBannerView", "destroy");
        ready = false;
        removeAllViews();
    }
}
