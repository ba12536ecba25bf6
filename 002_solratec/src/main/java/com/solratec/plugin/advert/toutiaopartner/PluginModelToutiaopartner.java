/*
 * Initialises the TT ad SDK and routes ad requests to banner, rewarded video or interaction
 * handlers. initApplication reads the app id and initialises the SDK when the id is present;
 * initActivity then creates the TTAdNative loader and sets mInitSuccess, which both show and get()
 * depend on. show rejects a request with an error when init has not succeeded, the user is not
 * logged in or no activity is given, then dispatches on the ad type string to a handler created on
 * first use and reused afterwards. The handlers call back into getTTAdNative and get, and
 * onDestroy releases the banner and interstitial ads.
 */
package com.solratec.plugin.advert.toutiaopartner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.solratec.listener.IZSAdListener;
import com.solratec.plugin.BasePlugModel;
import com.solratec.plugin.advert.ZSAdError;
import com.solratec.plugin.advert.ZSAdReq;
import com.solratec.util.DeviceUtil;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSActionType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class PluginModelToutiaopartner extends BasePlugModel {
	
    /**
     * Read from the appId config field; when it is empty the SDK is never initialised and show
     * reports the init error.
     */
    private String mAppId ;
	/**
	 * True only after initActivity created a non-null loader; every initApplication resets it to
	 * false.
	 */
	private boolean mInitSuccess = false ;
	private TTAdNative mTTAdNative ;
	/**
	 * Handlers are created on the first request of their type and reused for later ones.
	 */
	private Banner mBanner ;
	private Interstitial mInterstitial ;
	private Video mVedio ;

    public PluginModelToutiaopartner(@NotNull String name) {

        super(name);

    }

	@Override
	public Object callFunction(@NotNull String functionName, Object... args) {

		// Delegates to the base-class dispatcher, which uses the names registered in
		// setFunctionMap.
		return callFunctionEX(functionName,args);
	}

	@Override
	protected void setFunctionMap() {
		// Registers "show" with one ZSAdReq parameter so callFunction can reach show.
		functionMap.put("show",new Class[]{ZSAdReq.class});
	}


    /**
     * @return TTAdConfig 穿山甲SDK初始化配置
     */
    private TTAdConfig buildConfig(Context context,ZSActionType at) {

	    // Only called when mAppId is non-empty; location use is turned off through the custom
	    // controller and debug follows the cached debug mode.
	    return new TTAdConfig.Builder()
                .appId(mAppId)                                             //appId在平台申请
                .useTextureView(true)                                       //使用TextureView播放视频
                .appName(DeviceUtil.getAppName(at))                                 //App名称
                .titleBarTheme(1)                                           //落地页主题
                .allowShowNotify(true)                                      //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true)                          //允许在锁屏页展示激励视频广告
                .debug(ZSDataCache.getInstance().isDebugMode())            //调试模式
                .directDownloadNetworkType(4, 3, 5, 1) //允许直接下载的网络状态集合
                .supportMultiProcess(false)                                 //是否支持多进程
                .needClearTaskReset()
	            .customController(new TTCustomController() {

		            @Override
		            public boolean isCanUseLocation() {
			            return false;
		            }
	            })
                .build();

    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing appId key leaves mAppId empty, which makes initApplication skip SDK init and
        // initActivity return early.
        mAppId = data.optString("appId");//获取平台申请的appId
        logi("data config appid : "+mAppId, ZSActionType.initApplication);
    }

    @Override
    public void initActivity(@NotNull Activity activity) {

	    // The activity is stored even when the app id is empty and no SDK setup follows.
	    mActivity = activity ;
	    // SDK只在appId有效时初始化，此时get()尚不可用
	    if (TextUtils.isEmpty(mAppId)) {
		    return;
	    }
	    // Relies on initApplication having run TTAdSdk.init with the same app id.
	    TTAdManager manager = TTAdSdk.getAdManager();
        mTTAdNative = manager.createAdNative(activity.getApplicationContext());
        manager.requestPermissionIfNecessary(activity);      //调用TTAdManager中的requestPermissionIfNecessary方法
        // The init flag turns on only when a loader was actually created.
        if(mTTAdNative != null){
            mInitSuccess = true ;
        }

    }

    @Override
    public void initApplication(@NotNull Application application, @NotNull JSONObject data) {

	    parseData(data);

        // Reset here so show keeps failing until initActivity runs again after this init.
        mInitSuccess = false;
        if (!TextUtils.isEmpty(mAppId)) {
            TTAdSdk.init(application, buildConfig(application,ZSActionType.initApplication));
        }

    }


	/**
	 * Three checks run in order, each reporting its own ZSAdError code to the general listener and
	 * returning; a request that passes all of them with an unrecognised type is ignored silently.
	 */
	public void show(ZSAdReq zar) {
		
		IZSAdListener zas = zar.getAdListener();
		if (!mInitSuccess) {
			if (zas != null) {
				//第三方广告初始化失败
				ZSAdError zerr = new ZSAdError(2050014);
				zas.onError(zerr.toString());
			}
			return;
		}
		
		if(!ZSDataCache.getInstance().isLoginStatus()){
			if (zas != null) {
				//还没获取到openid，不让广告拉取
				ZSAdError zerr = new ZSAdError(2050020);
				zas.onError(zerr.toString());
			}
			return;
		}
		
		if (zar.getActivity() == null) {
			if (zas != null) {
				ZSAdError zerr = new ZSAdError(2010001);
				zas.onError(zerr.toString());
			}
			return;
		}

		// Type strings must match exactly; each selects one handler.
		if ("BannerExpressAd".equals(zar.getADType())){
			showBanner(zar);
		} else if("TTRewardVideoAd".equals(zar.getADType())){
			showVideo(zar);
		} else if("InteractionExpressAd".equals(zar.getADType())){
		    showInteraction(zar);
        }
		
	}

	public TTAdNative getTTAdNative() {
		return mTTAdNative;
	}

	private void showVideo(ZSAdReq zar){
		if(mVedio == null)
			mVedio = new Video(this);
		mVedio.show(zar);
	}

    /**
     * Throws a RuntimeException while the init flag is false; the handlers call this from their
     * show, which is reached only after the same check in show here.
     */
    public TTAdManager get() {
        if (!mInitSuccess) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

	private void showBanner(ZSAdReq zar){
		if(mBanner == null)
			mBanner = new Banner(this);
		mBanner.show(zar);
	}

	private void showInteraction(ZSAdReq zar){
		if(mInterstitial == null)
			mInterstitial = new Interstitial(this);
		mInterstitial.show(zar);
	}

	@Override
	public void onDestroy(Activity activity) {

		// The banner and interstitial ads are destroyed and their handlers dropped, so the next
		// request of those types creates fresh ones.
		if(mBanner != null){
			mBanner.onDestroy();
			mBanner = null ;
		}

		if(mInterstitial != null){
            mInterstitial.onDestroy();
			mInterstitial = null ;
        }
	}
}
