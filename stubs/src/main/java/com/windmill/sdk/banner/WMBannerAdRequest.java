package com.windmill.sdk.banner;

import java.util.Map;

import stubs.ads.BlankAd;

/** Stand-in for ToBid's banner request (the SDK is not part of this build): the placement, user and options. */
public class WMBannerAdRequest {
    final String placementId;

    public WMBannerAdRequest(String placementId, String userId, Map<String, Object> options) {
        BlankAd.log("WMBannerAdRequest", "WMBannerAdRequest", placementId, userId, options);
        this.placementId = placementId;
    }
}
