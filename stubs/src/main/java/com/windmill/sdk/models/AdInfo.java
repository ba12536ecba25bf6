package com.windmill.sdk.models;

/** Stand-in for ToBid's ad info (the SDK is not part of this build): which placement an event is for. */
public class AdInfo {
    private final String placementId;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
