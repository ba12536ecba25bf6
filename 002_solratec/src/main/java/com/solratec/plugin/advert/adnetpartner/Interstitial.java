/*
 * Each show call replaces the previous interstitial object, applies the video limits and starts a
 * load. From then on the SDK drives the flow through callbacks on this object, which forward load,
 * play start, click, play end, close and error events to the request's IZSInterstitialAdListener
 * with a ZSAdInfo for the placement. iad is shared state read by onADReceive, onVideoCached,
 * onADExposure and onADClicked. A video ad (pattern type 2) reports play start from onVideoStart
 * and play end from onVideoComplete, while other ads report play start on exposure.
 */
package com.solratec.plugin.advert.adnetpartner;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.solratec.listener.IZSInterstitialAdListener;
import com.solratec.plugin.advert.ZSAdError;
import com.solratec.plugin.advert.ZSAdInfo;
import com.solratec.plugin.advert.ZSAdReq;
import com.solratec.zslog.ZSLog;

import java.util.Locale;

/**
 * Loads a GDT interstitial and shows it as soon as it is received, or a video ad once its video
 * is cached. The same object is also registered as the media listener for video ads.
 */
public class Interstitial implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    private final String Tag = "AdnetpartnerInterstitial";
    /**
     * These two values are passed to the SDK as the shortest and longest video durations accepted
     * for this interstitial.
     */
    final int minVideoDuration = 10;
    final int maxVideoDuration = 30;
    private IZSInterstitialAdListener adlistent;
    private UnifiedInterstitialAD iad;
    private Activity activity;
    private ZSAdInfo mAdinfo;
    private ZSAdReq AdReq;

    public void show(ZSAdReq req) {
        ZSLog.info(Tag, "ready show adnetpartner Interstitial....");
        AdReq = req;
        adlistent = req.getInterstitialAdListener();
        activity = req.getActivity();
        String codeId = req.getAdvertisePlaceCode();
        mAdinfo = new ZSAdInfo(codeId, req.getIdentity());
        // getIAD must run before setVideoOption, which configures the iad it creates, and both
        // must run before loadAD so the options apply to this load.
        getIAD(codeId);
        setVideoOption();
        iad.loadAD();
    }

    private UnifiedInterstitialAD getIAD(String codeId) {
        // An earlier ad is closed and destroyed first, so a second show on the same object
        // releases the first ad.
        if (iad != null) {
            onDestroy();
        }
        iad = new UnifiedInterstitialAD(activity, codeId, this);
        return iad;
    }

    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        // Autoplay starts muted, while the detail page plays with sound.
        VideoOption option = builder.setAutoPlayMuted(true).setAutoPlayPolicy(1).setDetailPageMuted(false).build();

        iad.setVideoOption(option);
        iad.setMinVideoDuration(minVideoDuration);
        iad.setMaxVideoDuration(maxVideoDuration);
        iad.setVideoPlayPolicy(1);
    }

    public void onDestroy() {
        if (null != iad) {
            iad.close();
            iad.destroy();
            iad = null;
        }
    }

    @Override
    public void onADReceive() {
        ZSLog.info(Tag, "广告加载成功...插屏半屏广告加载完毕.");
        // 视频类广告需要监听视频播放
        if (iad.getAdPatternType() == 2) {
            iad.setMediaListener(this);
        }
        ZSLog.info(Tag, "eCPMLevel = " + iad.getECPMLevel());
        // A video ad is shown once its video is cached (onVideoCached), any other ad here, before
        // onLoadSuccess is reported.
        if (iad.getAdPatternType() != 2) {
            iad.show();
        }
        // onLoadSuccess is reported for both kinds of ad; for a video ad it comes before the ad is
        // actually displayed.
        if (adlistent != null) {
            adlistent.onLoadSuccess(mAdinfo.toString());
        }
    }

    @Override
    public void onVideoCached() {
        ZSLog.info(Tag, "onVideoCached =视频素材下载完成 ");
        // A video ad is displayed only here, after its video has finished downloading.
        iad.show();
    }

    @Override
    public void onNoAD(AdError adError) {
        String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
        ZSLog.error(Tag, msg);
        if (adlistent != null) {
            // Load failures, and video errors in onVideoError, both reach the listener through
            // onError with the partner identity and the SDK's code and message.
            ZSAdError error_code = new ZSAdError(AdReq.getIdentity(), adError.getErrorCode(), adError.getErrorMsg());
            adlistent.onError(error_code.toString());
        }
    }

    @Override
    public void onADOpened() {
        ZSLog.info(Tag, "onADOpened =展开 ");

    }

    @Override
    public void onADExposure() {
        ZSLog.info(Tag, "onADExposure 曝光= ");
        // A video ad reports onPlayStart from onVideoStart instead.
        if (adlistent != null && iad.getAdPatternType() != 2) {
            adlistent.onPlayStart(mAdinfo.toString());
        }
    }

    @Override
    public void onADClicked() {
        ZSLog.info(Tag, "onADClicked : " + (iad.getExt() != null ? (String) iad.getExt().get("clickUrl") : ""));
        if (adlistent != null) {
            adlistent.onClicked(mAdinfo.toString());
        }
    }

    @Override
    public void onADLeftApplication() {
        ZSLog.info(Tag, "onADLeftApplication = ");
    }

    @Override
    public void onADClosed() {
        ZSLog.info(Tag, "onADClosed = ");
        if (adlistent != null) {
            adlistent.onClosed(mAdinfo.toString());
        }
    }


    @Override
    public void onVideoInit() {
        ZSLog.info(Tag, "onVideoInit = ");
    }

    @Override
    public void onVideoLoading() {
        ZSLog.info(Tag, "onVideoLoading = ");
    }

    @Override
    public void onVideoReady(long duration) {
        ZSLog.info(Tag, "onVideoReady = " + duration);
    }

    @Override
    public void onVideoStart() {
        ZSLog.info(Tag, "onVideoStart = ");
        if (adlistent != null) {
            adlistent.onPlayStart(mAdinfo.toString());
        }
    }

    @Override
    public void onVideoPause() {
        ZSLog.info(Tag, "onVideoPause = ");
    }

    @Override
    public void onVideoComplete() {
        ZSLog.info(Tag, "onVideoComplete = ");
        if (adlistent != null) {
            adlistent.onPlayEnd(mAdinfo.toString());
        }
    }

    @Override
    public void onVideoError(AdError adError) {
        String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
        ZSLog.error(Tag, msg);
        if (adlistent != null) {
            ZSAdError error_code = new ZSAdError(AdReq.getIdentity(), adError.getErrorCode(), adError.getErrorMsg());
            adlistent.onError(error_code.toString());
        }
    }

    @Override
    public void onVideoPageOpen() {
     ZSLog.info(Tag, "onVideoPageOpen = ");
    }

    @Override
    public void onVideoPageClose() {
        ZSLog.info(Tag, "onVideoPageClose = ");
    }
}
