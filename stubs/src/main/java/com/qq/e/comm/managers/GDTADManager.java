package com.qq.e.comm.managers;

import android.content.Context;

import stubs.ads.BlankAd;

/** Stand-in for GDT's ad SDK manager (the SDK is not part of this build): takes the app id. */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public void initWith(Context context, String appId) {
        BlankAd.log("GDTADManager", "initWith", context, appId);
    }
}
