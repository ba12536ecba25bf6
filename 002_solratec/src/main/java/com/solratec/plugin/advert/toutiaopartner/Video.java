/*
 * Loads a rewarded video for a request and plays it as soon as it has cached. show gathers the
 * place code, logged-in open id, reward name and count and a media-extra string, chooses
 * orientation from the activity's current configuration and starts the load. onRewardVideoAdLoad
 * keeps the ad and binds this object as interaction listener, and onRewardVideoCached shows it and
 * drops the reference. Playback events reach the listener as onPlayStart, onClosed, onPlayEnd,
 * onRewarded (only when verified) and onError.
 */
package com.solratec.plugin.advert.toutiaopartner;

import android.app.Activity;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.solratec.listener.IZSRewardAdListener;
import com.solratec.plugin.advert.ZSAdError;
import com.solratec.plugin.advert.ZSAdInfo;
import com.solratec.plugin.advert.ZSAdReq;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSLog;

public class Video implements
		TTAdNative.RewardVideoAdListener,
		TTRewardVideoAd.RewardAdInteractionListener {

	/**
	 * Held only between load and caching; cleared after showing, so another cached callback logs
	 * instead of showing twice.
	 */
	private TTRewardVideoAd mttRewardVideoAd;
	/**
	 * Copied from the request in show and sent in the AdSlot; rewardName also appears in the
	 * onRewardVerify log.
	 */
	private String rewardName ="";
	private int rewardCount =0;
	private String ADType ;

	private PluginModelToutiaopartner mTouTiao;
    private ZSAdInfo mAdinfo ;
    private IZSRewardAdListener adlistent;
	private Activity activity;
	private String codeId ;
	private String openId ;
	private ZSAdReq AdReq;
	private final String Tag = "toutiaopartnerBanner";

	public Video(PluginModelToutiaopartner ttp) {
		mTouTiao = ttp;
	}
	
	/**
	 * Every call overwrites the per-request fields, so pending callbacks report against the latest
	 * request.
	 */
	public void show(ZSAdReq zar) {
		
		ZSLog.info(Tag,"ready show toutiaopartner Video....");
		AdReq = zar ;
		adlistent = zar.getRewardAdListener();
		activity = zar.getActivity();

		mTouTiao.get().requestPermissionIfNecessary(activity);
		codeId = zar.getAdvertisePlaceCode() ;
		// Taken from the cache; the plugin's show requires login status before reaching here.
		openId = ZSDataCache.getInstance().getLoginOpenId() ;
		mAdinfo = new ZSAdInfo(codeId, zar.getIdentity());
		// A landscape activity makes getOrientation true and keeps 2; any other orientation
		// switches to 1.
		int orientation = 2 ;
		if(!getOrientation(activity)){
			orientation = 1 ;
		}

		rewardName = zar.getRewardName() ;
		rewardCount = zar.getRewardCount() ;
		ADType = zar.getADType() ;

		// Built as packageNo=<package
		// code>&identity=toutiaopartner&advertisePlaceCode=<codeId>&isBU=true and passed unchanged
		// to setMediaExtra.
		String mediaExtra = "packageNo="+ZSDataCache.getInstance().getPackageCode()+"&identity=toutiaopartner&advertisePlaceCode="+codeId+"&isBU=true";

		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeId)
				.setSupportDeepLink(true)
				.setRewardName(rewardName)  //奖励的名称
				.setRewardAmount(rewardCount)  //奖励的数量
				.setUserID(openId)//用户id
				.setMediaExtra(mediaExtra) //附加参数
				.setOrientation(orientation)//期望视频的播放方向：2 横屏，1 竖屏
				.build();

		mTouTiao.getTTAdNative().loadRewardVideoAd(adSlot, this);
	}

	/**
	 * True only for landscape; portrait, square or undefined configurations all give false.
	 */
	private boolean getOrientation(Activity context) {
		Configuration cf = context.getResources().getConfiguration();
		return cf.orientation == Configuration.ORIENTATION_LANDSCAPE;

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
	public void onRewardVideoAdLoad (TTRewardVideoAd ttRewardVideoAd) {
		ZSLog.info(Tag,"onRewardVideoAdLoad");
		mttRewardVideoAd = ttRewardVideoAd;
		// Bound before the ad is shown in onRewardVideoCached, so every playback event reaches
		// this object.
		mttRewardVideoAd.setRewardAdInteractionListener(this);
        // Load success is reported before caching, so playback starts only later, in
        // onRewardVideoCached.
        if(adlistent != null){
            adlistent.onLoadSuccess(mAdinfo.toString());
        }

	}

	@Override
	public void onRewardVideoCached () {

		ZSLog.info(Tag,"广告缓存完毕");
		// Showing needs both a completed load and a completed cache; the activity used is the one
		// stored by the latest show.
		if (mttRewardVideoAd != null) {
			//视频缓存完成后展示广告
			mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES,  "test");
			mttRewardVideoAd = null;
		} else {
			ZSLog.info(Tag,"请先加载广告");
		}
	}

	@Override
	public void onAdShow() {
		ZSLog.info(Tag,"onAdShow");
		if(adlistent != null){
            adlistent.onPlayStart(mAdinfo.toString());
        }

	}

	@Override
	public void onAdVideoBarClick() {
		ZSLog.info(Tag,"onAdVideoBarClick");
	}

	@Override
	public void onAdClose() {
		ZSLog.info(Tag,"onAdClose");
		if(adlistent != null){
            adlistent.onClosed(mAdinfo.toString());
        }
	}

	@Override
	public void onVideoComplete() {
		ZSLog.info(Tag,"onVideoComplete");
        if(adlistent != null){
            adlistent.onPlayEnd(mAdinfo.toString());
        }
	}

	@Override
	public void onVideoError() {
		ZSLog.error(Tag,"onVideoError :");
        if(adlistent != null){
            // This callback supplies no code or message, so the error is built with -1 and an
            // empty message.
            ZSAdError err = new ZSAdError(AdReq.getIdentity(),-1,"");
            adlistent.onError(err.toString());
        }
	}

	@Override
	public void onRewardVerify(boolean rewardVerify, int rewardAmount, String name) {

		// logs the reward name requested in the AdSlot
		String printParameter = "verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName;
		ZSLog.info(Tag,"Callback onRewardVerify --> " + printParameter);

		// The listener receives only the ad info, not the amount; an unverified reward is logged
		// and dropped.
		if(rewardVerify && adlistent != null){
            adlistent.onRewarded(mAdinfo.toString());
        }
	}

	@Override
	public void onSkippedVideo() {
		ZSLog.info(Tag,"onSkippedVideo--> ");
	}

}
