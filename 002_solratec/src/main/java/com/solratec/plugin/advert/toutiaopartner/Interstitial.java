/*
 * Loads one express interaction ad and shows it as a popup over the request's activity once
 * rendering succeeds. show stores the request, listener and activity and starts the load through
 * the plugin's TTAdNative. onNativeExpressAdLoad swaps in the new ad, binds this object as
 * interaction listener and renders it, and onRenderSuccess calls showInteractionExpressAd.
 * Dismiss, click and show events reach the listener as onClosed, onClicked and onPlayStart, while
 * load and render failures become onError with a ZSAdError.
 */
package com.solratec.plugin.advert.toutiaopartner;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solratec.listener.IZSInterstitialAdListener;
import com.solratec.plugin.advert.ZSAdError;
import com.solratec.plugin.advert.ZSAdInfo;
import com.solratec.plugin.advert.ZSAdReq;
import com.solratec.zslog.ZSLog;

import java.util.List;

public class Interstitial implements
		TTAdNative.NativeExpressAdListener, TTNativeExpressAd.AdInteractionListener {

	/**
	 * The single ad held; it is destroyed before a newer load replaces it.
	 */
	private TTNativeExpressAd mTTAd;

	private PluginModelToutiaopartner mTouTiao;
    private ZSAdInfo mAdinfo ;
    private IZSInterstitialAdListener adlistent;
	private Activity activity;
	private ZSAdReq AdReq ;
	private final String Tag = "toutiaopartnerInterstitial";
	/**
	 * Used as both width and height of the accepted express view size, so the request asks for a
	 * 300 by 300 view.
	 */
	private final int Interaction_W = 300;//交互广告尺寸


	public Interstitial(PluginModelToutiaopartner ttp) {
		mTouTiao = ttp;
	}


    public void onDestroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
			mTTAd = null ;
        }
    }

	/**
	 * Each call overwrites the stored request, listener and activity, so callbacks of an earlier
	 * load report against the latest request.
	 */
	public void show(ZSAdReq zar) {
		
		ZSLog.info(Tag,"ready show toutiaopartner Interstitial....");
		AdReq = zar;
		adlistent = zar.getInterstitialAdListener();
		activity = zar.getActivity();

		// get() throws a RuntimeException unless the plugin's init flag is set; the plugin's show
		// checks that flag first.
		mTouTiao.get().requestPermissionIfNecessary(activity);
		String codeId = zar.getAdvertisePlaceCode();
		mAdinfo = new ZSAdInfo(codeId, zar.getIdentity());

		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeId)
				.setSupportDeepLink(true)
				.setAdCount(1)
				.setExpressViewAcceptedSize(Interaction_W,Interaction_W)
				.build();

		ZSLog.info(Tag,"loadInteractionAd ");
		mTouTiao.getTTAdNative().loadInteractionExpressAd(adSlot, this);
	}

	@Override
	public void onError(int errCode, String msg) {
		
		ZSLog.error(Tag,"onError :"+errCode+" msg : "+msg);
		if(adlistent != null){
            ZSAdError err = new ZSAdError(AdReq.getIdentity(),errCode,msg);
            adlistent.onError(err.toString());
        }

	}

	@Override
	public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
		// A null or empty result is dropped without calling the listener.
		if (list == null || list.size() == 0) {
			return;
		}
		// The previous ad is destroyed before it is replaced.
		onDestroy();
		mTTAd = list.get(0);
		mTTAd.setExpressInteractionListener(this);//绑定交互监听器
		mTTAd.render();//广告渲染
        // Load success is reported before rendering ends, so onRenderFail can still follow it.
        if(adlistent != null){
            adlistent.onLoadSuccess(mAdinfo.toString());
        }
		
	}

	@Override
	public void onAdDismiss() {
		
		ZSLog.info(Tag,"广告被关闭");
		//广告被关闭
		if(adlistent != null){
            adlistent.onClosed(mAdinfo.toString());
        }

	}

	@Override
	public void onAdClicked(View view, int type) {
		
		ZSLog.info(Tag,"被点击");
		if(adlistent != null){
            adlistent.onClicked(mAdinfo.toString());
        }

	}

	@Override
	public void onAdShow(View view, int type) {
		ZSLog.info(Tag,"被展示");
        if(adlistent != null){
            adlistent.onPlayStart(mAdinfo.toString());
        }

	}

	@Override
	public void onRenderFail(View view, String msg, int code) {
		ZSLog.error(Tag,"广告播放失败"+code+msg);
		if(adlistent != null){
            ZSAdError err = new ZSAdError(AdReq.getIdentity(),code,msg);
            adlistent.onError(err.toString());
        }

	}

	/**
	 * The popup opens only once rendering has succeeded, using the activity stored by the latest
	 * show.
	 */
	@Override
	public void onRenderSuccess(View view, float width, float height) {
		ZSLog.info(Tag,"渲染成功");
		//返回view的宽高 单位 dp
		mTTAd.showInteractionExpressAd(activity);
	}

}
