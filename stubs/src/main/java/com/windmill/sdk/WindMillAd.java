package com.windmill.sdk;

import android.content.Context;

import stubs.ads.BlankAd;

/** Stand-in for ToBid's (WindMill) SDK entry, not part of this build: its settings and app id are logged. */
public class WindMillAd {
    private static final WindMillAd INSTANCE = new WindMillAd();

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public void setAdult(boolean adult) {
        BlankAd.log("WindMillAd", "setAdult", adult);
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        BlankAd.log("WindMillAd", "setPersonalizedAdvertisingOn", on);
    }

    public void setIsAgeRestrictedUser(WindMillUserAgeStatus status) {
        BlankAd.log("WindMillAd", "setIsAgeRestrictedUser", status);
    }

    public void setDebugEnable(boolean enable) {
        BlankAd.log("WindMillAd", "setDebugEnable", enable);
    }

    /**
     * Unlike ToBid's SDK, which starts its ad networks for the app id, nothing starts here.
     */
    public void startWithAppId(Context context, String appId) {
        BlankAd.log("WindMillAd", "startWithAppId", context, appId);
    }
}
