/*
 * Loads one express banner ad through the plugin's TTAdNative and places it in a container
 * supplied by the request, with this object handling load, interaction and dislike callbacks. show
 * stores the request, listener, activity and container, clears the container and starts an
 * asynchronous load. onNativeExpressAdLoad swaps in the new ad, binds listeners and renders it,
 * and onRenderSuccess then puts the rendered view into the container. Errors, clicks, shows and
 * dislike choices go to the request's banner listener. show must run before any callback, because
 * the callbacks read the container, ad info and request that it sets.
 */
package com.solratec.plugin.advert.toutiaopartner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solratec.listener.IZSBannerAdListener;
import com.solratec.plugin.advert.ZSAdError;
import com.solratec.plugin.advert.ZSAdInfo;
import com.solratec.plugin.advert.ZSAdReq;
import com.solratec.zslog.ZSLog;

import java.util.List;

public class Banner implements
		TTAdNative.NativeExpressAdListener,
		TTNativeExpressAd.ExpressAdInteractionListener, TTAdDislike.DislikeInteractionCallback {

    /**
     * Taken from the request in show; emptied on a load error, before each newly rendered view is
     * added, and after a dislike choice.
     */
    private FrameLayout mExpressContainer ;
    /**
     * The single ad currently held; onNativeExpressAdLoad releases it through onDestroy before
     * storing a newer one, so at most one is kept.
     */
    private TTNativeExpressAd mTTAd;

	private PluginModelToutiaopartner mTouTiao;
    /**
     * Built in show from the place code and request identity; its string form is what each
     * success, click, show and close event hands to the listener.
     */
    private ZSAdInfo mAdinfo ;
    /**
     * May be null, so every callback checks it before forwarding.
     */
    private IZSBannerAdListener adlistent;
	private ZSAdReq AdReq;
	private Activity activity;
	private final String Tag = "toutiaopartnerBanner";
	/**
	 * Width and height passed to setExpressViewAcceptedSize in show; the size actually rendered
	 * arrives later in onRenderSuccess.
	 */
	private final int BANNER_W = 640;
	private final int BANNER_H = 100;

	/**
	 * Keeps the plugin for the permission request and for the TTAdNative loader used in show.
	 */
	public Banner(PluginModelToutiaopartner ttp) {
		mTouTiao = ttp;
	}

	/**
	 * Each call overwrites the stored request, listener, activity and container, so callbacks
	 * still pending from an earlier load report against the newest request.
	 */
	public void show(ZSAdReq zar) {
		
		ZSLog.info(Tag,"ready show toutiaopartner Banner....");
		AdReq = zar;
		adlistent = zar.getBannerAdListener();
		activity = zar.getActivity();
		mExpressContainer = zar.getExpressContainer();
		// Cleared at once so an old banner is not left visible while the new one loads.
		mExpressContainer.removeAllViews();

		// get() throws a RuntimeException unless the plugin's init flag is set; the plugin's show
		// checks that flag before dispatching here.
		mTouTiao.get().requestPermissionIfNecessary(activity);
		String codeId = zar.getAdvertisePlaceCode();
		mAdinfo = new ZSAdInfo(codeId, zar.getIdentity());

		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeId)
				.setSupportDeepLink(true)
				.setAdCount(1)
				.setExpressViewAcceptedSize(BANNER_W,BANNER_H)
				.build();

		// Asynchronous; the result comes back as onError or onNativeExpressAdLoad on this object.
		mTouTiao.getTTAdNative().loadBannerExpressAd(adSlot, this);
	}

    /**
     * The field is nulled after destroy, so repeat calls, including the one from
     * onNativeExpressAdLoad, do nothing.
     */
    public void onDestroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
			mTTAd = null ;
        }
    }

	@Override
	public void onError(int errCode, String msg) {

		ZSLog.error(Tag,"onError :"+errCode+" msg : "+msg);
		// Removes any banner shown so far, then reports a ZSAdError built from the request
		// identity and the SDK's code and message.
		mExpressContainer.removeAllViews();
		if(adlistent != null){
            ZSAdError err = new ZSAdError(AdReq.getIdentity(),errCode,msg);
            adlistent.onError(err.toString());
        }

	}

	@Override
	public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {

		// A null or empty result returns without telling the listener, so the caller gets neither
		// success nor error in that case.
		if (list == null || list.size() == 0) {
			return;
		}
		// The previous ad is destroyed before it is replaced.
		onDestroy();
		mTTAd = list.get(0);
		bindAdListener(mTTAd);
		// Rendering finishes asynchronously; the view is attached only in onRenderSuccess, while
		// load success is reported right away.
		mTTAd.render();
        if(adlistent != null){
            adlistent.onLoadSuccess(mAdinfo.toString());
        }

	}

	/**
	 * Routes interaction and dislike events to this object; download progress for download-type
	 * ads is only logged.
	 */
	private void bindAdListener(TTNativeExpressAd ad) {

        ad.setExpressInteractionListener(this);
        //dislike设置
        bindDislike(ad, false);
        //可选，下载监听设置（4为下载类广告）
		if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    ZSLog.info("toutiaopartnerBanner","点击开始下载");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    ZSLog.info("toutiaopartnerBanner","下载中，点击暂停");
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    ZSLog.info("toutiaopartnerBanner","下载暂停，点击继续");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    ZSLog.info("toutiaopartnerBanner","下载失败，点击重新下载");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    ZSLog.info("toutiaopartnerBanner","安装完成，点击图片打开");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    ZSLog.info("toutiaopartnerBanner","下载完成");
                }
            });
        }
	}

    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
		// false is the only value passed here, so the default dislike popup is always bound to the
		// activity stored by show, answering to onSelected and onCancel.
		if (!customStyle) {
			//使用默认模板中默认dislike弹出样式
			ad.setDislikeCallback(activity, this);
		}
    }
    @Override
    public void onAdClicked(View view, int type) {

        ZSLog.info("toutiaopartnerBanner","onAdClicked....");
        if(adlistent != null){
            adlistent.onAdClicked(mAdinfo.toString());
        }
    }

    @Override
    public void onAdShow(View view, int type) {

        ZSLog.info("toutiaopartnerBanner","onAdShow....");
        if(adlistent != null){
            adlistent.onAdShown(mAdinfo.toString());
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {

        ZSLog.error("toutiaopartnerBanner","onRenderFail....");
        // A render failure is reported as an error; the container stays as show left it, already
        // cleared.
        if(adlistent != null){
            ZSAdError err = new ZSAdError(AdReq.getIdentity(),code,msg);
            adlistent.onError(err.toString());
        }
    }

	@Override
	public void onRenderSuccess(View view, float width, float height) {

		ZSLog.info("toutiaopartnerBanner","onRenderSuccess....");
		// Whatever the container holds is replaced by the rendered view.
		mExpressContainer.removeAllViews();
		mExpressContainer.addView(view);

	}

	// dislike
    @Override
    public void onSelected(int position, String value) {
		ZSLog.info("toutiaopartnerBanner","点击 "+value);
        //用户选择不喜欢原因后，移除广告展示
        mExpressContainer.removeAllViews();
        // A dislike choice is reported to the listener as a close.
        if(adlistent != null){
            adlistent.onAdClosed(mAdinfo.toString());
        }

    }

    @Override
    public void onCancel() {
		ZSLog.info("toutiaopartnerBanner","点击取消 ");
    }

}
