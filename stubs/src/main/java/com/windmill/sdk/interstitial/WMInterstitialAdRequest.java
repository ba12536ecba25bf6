package com.windmill.sdk.interstitial;

import java.util.Map;

import stubs.ads.BlankAd;

/** Stand-in for ToBid's interstitial request (the SDK is not part of this build): the placement, user and options. */
public class WMInterstitialAdRequest {
    final String placementId;

    public WMInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        BlankAd.log("WMInterstitialAdRequest", "WMInterstitialAdRequest", placementId, userId, options);
        this.placementId = placementId;
    }
}
