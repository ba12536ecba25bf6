/*
 * Loads a rewarded video from the ad SDK and shows it automatically once its video is cached. show
 * copies the request's placement code, reward fields and IZSRewardAdListener into this object and
 * creates a new RewardVideoAD. The SDK then calls back here, and each callback forwards to the
 * stored listener with a ZSAdInfo for the placement. The reward is reported through onRewarded,
 * separately from play end.
 */
package com.solratec.plugin.advert.adnetpartner;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.solratec.listener.IZSRewardAdListener;
import com.solratec.plugin.advert.ZSAdError;
import com.solratec.plugin.advert.ZSAdInfo;
import com.solratec.plugin.advert.ZSAdReq;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSLog;

import java.util.Locale;

public class Video implements RewardVideoADListener {

    private Activity activity;
    private String codeId;
    /**
     * Read again from the login cache on each show; an empty value stops the load.
     */
    private String openId = "";
    private IZSRewardAdListener adlistent;
    private ZSAdInfo mAdinfo;
    private final String Tag = "AdnetpartnerVideo";
    private ZSAdReq AdReq;

    private RewardVideoAD rewardVideoAD;
    private String rewardName;
    private int rewardCount;
    public void show(ZSAdReq req) {
        ZSLog.info(Tag,"ready show adnetpartner Video....");
        AdReq = req;
        activity = req.getActivity();
        codeId = req.getAdvertisePlaceCode();
        rewardName = req.getRewardName();
        rewardCount = req.getRewardCount();
        adlistent = req.getRewardAdListener();
        mAdinfo = new ZSAdInfo(codeId, req.getIdentity());
        openId = ZSDataCache.getInstance().getLoginOpenId();

        // Without an open id the listener receives error 2010001, and no ad object is created.
        if (TextUtils.isEmpty(openId)){
            if (adlistent != null) {
                ZSAdError error_code = new ZSAdError(2010001);
                adlistent.onError(error_code.toString());
            }
        }else {
            // Each show creates a new ad object. The field holds only the latest one, which is the
            // one onVideoCached displays.
            rewardVideoAD = new RewardVideoAD(activity, codeId, this);
            rewardVideoAD.loadAD();
        }
    }



    @Override
    public void onADLoad() {
        ZSLog.info(Tag,"onADLoad....");
        if (adlistent != null) {
            adlistent.onLoadSuccess(mAdinfo.toString());
        }
    }

    @Override
    public void onVideoCached() {
        ZSLog.info(Tag,"onVideoCached....");
        // Display starts as soon as the video has downloaded, with no further call needed from the
        // caller.
        rewardVideoAD.showAD();
    }

    @Override
    public void onADShow() {
        ZSLog.info(Tag,"onADShow....");
    }

    @Override
    public void onADExpose() {
        ZSLog.info(Tag,"onADExpose..曝光..");
        // Exposure, not onADShow, is what reports play start to the listener.
        if (adlistent != null) {
            adlistent.onPlayStart(mAdinfo.toString());
        }
    }

    @Override
    public void onReward() {
        ZSLog.info(Tag,"onReward....");
        if (adlistent != null) {
            adlistent.onRewarded(mAdinfo.toString());
        }
    }

    @Override
    public void onADClick() {
        ZSLog.info(Tag,"onADClick....");
        if (adlistent != null) {
            adlistent.onClicked(mAdinfo.toString());
        }
    }

    @Override
    public void onVideoComplete() {
        ZSLog.info(Tag,"onVideoComplete....");
        if (adlistent != null) {
            adlistent.onPlayEnd(mAdinfo.toString());
        }
    }

    @Override
    public void onADClose() {
        ZSLog.info(Tag,"onADClose....");
        if (adlistent != null) {
            adlistent.onClosed(mAdinfo.toString());
        }
    }

    @Override
    public void onError(AdError adError) {
        String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
        ZSLog.error(Tag,msg);
        if (adlistent != null) {
            // The error string carries the partner identity together with the SDK's own error code
            // and message.
            ZSAdError error_code = new ZSAdError(AdReq.getIdentity(),adError.getErrorCode(), adError.getErrorMsg());
            adlistent.onError(error_code.toString());
        }
    }



}
