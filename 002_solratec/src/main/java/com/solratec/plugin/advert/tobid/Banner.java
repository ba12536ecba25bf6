/*
 * Loads a WindMill banner into the request's container and passes SDK callbacks on to the
 * request's banner listener. show stores the request state, clears the container, releases any
 * earlier view, then creates and loads a new WMBannerView with this instance as its listener. On
 * load success the view is attached only if it reports ready, and closing empties the container
 * again. Events carry the ZSAdInfo built in show, and errors carry a ZSAdError tagged with the
 * request identity.
 */
package com.solratec.plugin.advert.tobid;

import android.app.Activity;
import android.widget.FrameLayout;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.banner.WMBannerAdListener;
import com.windmill.sdk.banner.WMBannerAdRequest;
import com.windmill.sdk.banner.WMBannerView;
import com.windmill.sdk.models.AdInfo;
import com.solratec.listener.IZSBannerAdListener;
import com.solratec.plugin.advert.ZSAdError;
import com.solratec.plugin.advert.ZSAdInfo;
import com.solratec.plugin.advert.ZSAdReq;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The class implements the SDK banner listener itself, so one instance handles both loading and
 * every callback for the view it last created.
 */
public class Banner implements WMBannerAdListener {

    private final String Tag = "TobidBanner";

    private final PluginModelTobid mPlugin;

    private Activity activity;
    private IZSBannerAdListener adlistent;

    private String codeId, openId, ADType;

    private FrameLayout mExpressContainer;
    private WMBannerView mBannerView;

    private ZSAdReq AdReq;

    /**
     * Rebuilt on each show from the placement code and request identity; the success, shown,
     * clicked and closed callbacks all send its toString to the listener.
     */
    private ZSAdInfo mAdinfo;

    public Banner(PluginModelTobid model) {
        mPlugin = model;
    }

    /**
     * Expects the request to carry a non-null express container, because it is emptied here before
     * any null check.
     */
    public void show(ZSAdReq req) {
        ZSLog.info(Tag, "ready show tobid Banner....");
        mExpressContainer = req.getExpressContainer();
        mExpressContainer.removeAllViews();

        activity = req.getActivity();
        AdReq = req;
        adlistent = req.getBannerAdListener();
        activity = req.getActivity();
        codeId = req.getAdvertisePlaceCode();
        openId = ZSDataCache.getInstance().getLoginOpenId();
        ADType = req.getADType();

        mAdinfo = new ZSAdInfo(codeId, req.getIdentity());

        Map<String, Object> options = new HashMap<>();
        // String concatenation turns a null openId into the text "null", so the option value is a
        // non-null string.
        options.put("openId", "" + openId);
        // The previous banner view is destroyed before it is replaced.
        onDestroy();
        mBannerView = new WMBannerView(activity);
        mBannerView.setAdListener(this);
        mBannerView.setAutoAnimation(true);
        // Loading is asynchronous; the view reaches the container later, from onAdLoadSuccess.
        mBannerView.loadAd(new WMBannerAdRequest(codeId, openId, options));
    }

    public void onDestroy() {
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }

        if (mExpressContainer != null) {
            mExpressContainer.removeAllViews();
        }
    }

    @Override
    public void onAdLoadSuccess(String placementId) {
        ZSLog.info(Tag, "onAdLoadSuccess " + placementId);
        if (adlistent != null) {
            adlistent.onLoadSuccess(mAdinfo.toString());
        }
        // The listener is told of success even when the view is missing or not ready, and in that
        // case nothing is attached.
        if (mBannerView != null && mBannerView.isReady()) {
            mExpressContainer.removeAllViews();
            mExpressContainer.addView(mBannerView);
        }
    }

    @Override
    public void onAdLoadError(WindMillError windMillError, String placementId) {
        ZSLog.error(Tag, "onAdLoadError " + windMillError.toString());
        if (adlistent != null) {
            ZSAdError err = new ZSAdError(AdReq.getIdentity(), windMillError.getErrorCode(), windMillError.getMessage());
            adlistent.onError(err.toString());
        }
    }

    @Override
    public void onAdShown(AdInfo adInfo) {
        ZSLog.info(Tag, "onAdShown " + adInfo.getPlacementId());
        if (adlistent != null) {
            adlistent.onAdShown(mAdinfo.toString());
        }
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
        ZSLog.info(Tag, "onAdClicked " + adInfo.getPlacementId());
        if (adlistent != null) {
            adlistent.onAdClicked(mAdinfo.toString());
        }
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        ZSLog.info(Tag, "onAdClosed " + adInfo.getPlacementId());

        // Closing only empties the container; the view object stays in mBannerView until the next
        // show or onDestroy.
        if (mExpressContainer != null) {
            mExpressContainer.removeAllViews();
        }

        if (adlistent != null) {
            adlistent.onAdClosed(mAdinfo.toString());
        }
    }

    /**
     * Refreshes are only logged, and the listener is not told.
     */
    @Override
    public void onAdAutoRefreshed(AdInfo adInfo) {
        ZSLog.info(Tag, "onAdAutoRefreshed " + adInfo.getPlacementId());
    }

    @Override
    public void onAdAutoRefreshFail(WindMillError windMillError, String placementId) {
        ZSLog.error(Tag, "onAdAutoRefreshFail " + windMillError.toString());
        // Refresh failures reach the listener through the same onError as load failures, with the
        // same error shape.
        if (adlistent != null) {
            ZSAdError err = new ZSAdError(AdReq.getIdentity(), windMillError.getErrorCode(), windMillError.getMessage());
            adlistent.onError(err.toString());
        }
    }
}
