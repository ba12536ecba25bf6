package com.bytedance.sdk.openadsdk;

import android.content.Context;

import stubs.ads.BlankAd;

/** Stand-in for Pangle's (ByteDance ads) SDK entry, not part of this build: init and the manager. */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    /**
     * Only logs; Pangle's init sets up its SDK.
     */
    public static void init(Context context, TTAdConfig config) {
        BlankAd.log("TTAdSdk", "init", context, config);
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
