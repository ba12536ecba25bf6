package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import stubs.ads.BlankAd;

/**
 * Stand-in for GDT's banner view (the SDK is not part of this build). loadAD puts a blank ad in
 * this view: onADReceive, then onADExposure once it is on screen; a tap is onADClicked, its Close
 * button onADClosed. An empty placement id: onNoAD(1, ...). The blank ad does not refresh.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        BlankAd.log("UnifiedBannerView", "UnifiedBannerView", activity, posId, listener);
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
        BlankAd.log("UnifiedBannerView", "setRefresh", seconds);
    }

    public void loadAD() {
        BlankAd.log("UnifiedBannerView", "loadAD");
        BlankAd.load(posId, () -> {
            listener.onADReceive();
            removeAllViews();
            addView(new BlankAd(getContext(), Color.rgb(13, 71, 161), listener::onADExposure,
                    listener::onADClicked, listener::onADClosed));
        }, () -> listener.onNoAD(new AdError(1, "empty placement id")));
    }

    /** The blank ad links nowhere, so it has no extras. */
    public Map<String, Object> getExt() {
        return new HashMap<>();
    }

    public void destroy() {
        BlankAd.log("UnifiedBannerView", "destroy");
        removeAllViews();
    }
}
