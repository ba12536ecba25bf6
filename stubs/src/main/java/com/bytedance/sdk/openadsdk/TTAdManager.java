package com.bytedance.sdk.openadsdk;

import android.content.Context;

import stubs.ads.BlankAd;

/** Stand-in for Pangle's ad manager (the SDK is not part of this build): makes ad loaders. */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        BlankAd.log("TTAdManager", "createAdNative", context);
        return new TTAdNative(context);
    }

    /** The stand-in needs no permission; the call is only logged. */
    public void requestPermissionIfNecessary(Context context) {
        BlankAd.log("TTAdManager", "requestPermissionIfNecessary", context);
    }
}
