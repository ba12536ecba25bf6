/*
 * Shows a banner from the ad SDK inside the container carried by a ZSAdReq and relays the SDK's
 * banner callbacks to the request's IZSBannerAdListener. show stores the request's listener,
 * Activity and container, and getBanner replaces any earlier banner view with a new
 * self-refreshing one. Callbacks report through the stored listener with a ZSAdInfo built from the
 * placement code and identity. Because these fields are overwritten on each show, callbacks report
 * against the most recent request.
 */
package com.solratec.plugin.advert.adnetpartner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.solratec.listener.IZSBannerAdListener;
import com.solratec.plugin.advert.ZSAdError;
import com.solratec.plugin.advert.ZSAdInfo;
import com.solratec.plugin.advert.ZSAdReq;
import com.solratec.zslog.ZSLog;

import java.util.Locale;

public class Banner implements UnifiedBannerADListener {

    private final String Tag = "adnetpartnerBanner";
    private Activity activity;
    private IZSBannerAdListener adlistent;
    private UnifiedBannerView bv;
    private FrameLayout bannerContainer;
    private ZSAdInfo mAdinfo;
    private ZSAdReq AdReq;
    //设置高宽  640*100
    private final int BANNER_W = 640;
    private final int BANNER_H = 100;
    //设置广告刷新时间
    private final int refertime = 30;


    public void show(ZSAdReq req) {
        ZSLog.info(Tag,"ready show adnetpartner Banner....");
        AdReq = req;
        adlistent= req.getBannerAdListener();
        activity = req.getActivity();
        bannerContainer = req.getExpressContainer();
        // The container is emptied before the new banner is added, so only the new banner view
        // remains in it.
        bannerContainer.removeAllViews();
        String codeId = req.getAdvertisePlaceCode();
        mAdinfo = new ZSAdInfo(codeId, req.getIdentity());
        getBanner(codeId).loadAD();
    }

    public void onDestroy() {
        if (null != bv) {
            bv.destroy();
            bv = null;
        }
    }


    private UnifiedBannerView getBanner(String codeId) {
        // A previous banner is detached and destroyed before its replacement is created, so
        // repeated show calls do not leave old views refreshing.
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        bv = new UnifiedBannerView(activity, codeId, this);
        bv.setRefresh(refertime);
        // FrameLayout.LayoutParams takes pixels, so the banner is laid out at 640 by 100 pixels
        // whatever the screen density.
        bannerContainer.addView(bv, new FrameLayout.LayoutParams(BANNER_W, BANNER_H));
        return bv;
    }

    @Override
    public void onNoAD(AdError adError) {
        ZSLog.info(Tag,"onNoAD....");
        String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
        ZSLog.error(Tag,msg);
        if (adlistent != null) {
            // The error string carries the partner identity together with the SDK's own error code
            // and message.
            ZSAdError error_code = new ZSAdError(AdReq.getIdentity(),adError.getErrorCode(), adError.getErrorMsg());
            adlistent.onError(error_code.toString());
        }
    }


    @Override
    public void onADReceive() {
        ZSLog.info(Tag,"onADReceive....");
        if (adlistent != null) {
            adlistent.onLoadSuccess(mAdinfo.toString());
        }
    }

    @Override
    public void onADExposure() {
        ZSLog.info(Tag,"onADExposure....");
        if (adlistent != null) {
            adlistent.onAdShown(mAdinfo.toString());
        }
    }

    @Override
    public void onADClosed() {
        // Closing empties the container and destroys the view before the listener is told, so a
        // new show is needed to get another banner.
        bannerContainer.removeAllViews();
        onDestroy();
        if (adlistent != null) {
            adlistent.onAdClosed(mAdinfo.toString());
        }
    }

    @Override
    public void onADClicked() {
        ZSLog.info(Tag,"onADClicked : " + (bv.getExt() != null ? (String) bv.getExt().get("clickUrl") : ""));
        if (adlistent != null) {
            adlistent.onAdClicked(mAdinfo.toString());
        }
    }

    @Override
    public void onADLeftApplication() {
        ZSLog.info(Tag,"onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        ZSLog.info(Tag,"onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        ZSLog.info(Tag,"onADCloseOverlay");
    }
}
