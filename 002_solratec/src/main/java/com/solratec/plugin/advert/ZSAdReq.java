/*
 * Mutable description of one ad request: the caller sets the ad type, activity, listeners and
 * optional reward or container details, and ZSADHttp later fills identity and advertisePlaceCode
 * from the server reply before the request is shown. getAdListener picks which of the three stored
 * listeners receives callbacks by matching ADType.
 */
package com.solratec.plugin.advert;

import android.app.Activity;
import android.widget.FrameLayout;

import com.solratec.listener.IZSAdListener;
import com.solratec.listener.IZSBannerAdListener;
import com.solratec.listener.IZSInterstitialAdListener;
import com.solratec.listener.IZSRewardAdListener;

public class ZSAdReq {

    /**
     * Must not be null: getAdListener switches on it, and a string switch on null throws
     * NullPointerException.
     */
    private String ADType = "";
    private IZSRewardAdListener RewardAdListener;
    private IZSBannerAdListener BannerAdListener;
    private IZSInterstitialAdListener InterstitialAdListener;
    /**
     * Empty until ZSADHttp copies the reply's "component" into it.
     */
    private String identity ="";
    /**
     * Empty until ZSADHttp copies the reply's "placementId" into it.
     */
    private String advertisePlaceCode ="";
    private Activity activity;
    private FrameLayout expressContainer = null;
    private String rewardName ="";
    private int rewardCount =0;

    public String getADType() {
        return ADType;
    }

    public void setADType(String aDType) {
        ADType = aDType;
    }

    public IZSRewardAdListener getRewardAdListener() {
        return RewardAdListener;
    }

    public void setRewardAdListener(IZSRewardAdListener callback) {
        this.RewardAdListener = callback;
    }

    public IZSBannerAdListener getBannerAdListener() {
        return BannerAdListener;
    }

    public void setBannerAdListener(IZSBannerAdListener callback) {
        this.BannerAdListener = callback;
    }
    public IZSInterstitialAdListener getInterstitialAdListener() {
        return InterstitialAdListener;
    }

    public void setInterstitialAdListener(IZSInterstitialAdListener callback) {
        this.InterstitialAdListener = callback;
    }

    /**
     * Only "TTRewardVideoAd", "BannerExpressAd" and "InteractionExpressAd" map to a listener; any
     * other ADType, including the empty default, returns null even when listeners are set, so
     * callers must check for null.
     */
    public IZSAdListener getAdListener(){
        IZSAdListener listener = null;
        switch (ADType) {
            case "TTRewardVideoAd":
                listener = RewardAdListener;
                break;
            case "BannerExpressAd":
                listener = BannerAdListener;
                break;
            case "InteractionExpressAd":
                listener = InterstitialAdListener;
                break;
           default:
                break;

        }
        return listener;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getAdvertisePlaceCode() {
        return advertisePlaceCode;
    }

    public void setAdvertisePlaceCode(String advertisePlaceCode) {
        this.advertisePlaceCode = advertisePlaceCode;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public FrameLayout getExpressContainer() {
        return expressContainer;
    }

    public void setExpressContainer(FrameLayout expressContainer) {
        this.expressContainer = expressContainer;
    }
}
