/*
 * Records only the placement id; user id and options are just logged.
 */
package com.windmill.sdk.reward;

import java.util.Map;

import stubs.ads.BlankAd;

/** Stand-in for ToBid's reward video request (the SDK is not part of this build): the placement, user and options. */
public class WMRewardAdRequest {
    final String placementId;

    public WMRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        BlankAd.log("WMRewardAdRequest", "WMRewardAdRequest", placementId, userId, options);
        this.placementId = placementId;
    }
}
