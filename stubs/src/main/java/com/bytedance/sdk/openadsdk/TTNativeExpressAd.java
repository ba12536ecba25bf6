package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import stubs.ads.BlankAd;

/**
 * Stand-in for Pangle's express ad (the SDK is not part of this build). render() gives a blank
 * view through onRenderSuccess; it reports onAdShow once it is on screen and onAdClicked on a tap.
 * As a banner, its Close button is a dislike: onSelected(0, "Close"). Shown as an interstitial, it
 * closes by itself after playing or through Close or back: onAdDismiss.
 */
public class TTNativeExpressAd {
    /** The blank ad opens nothing and downloads nothing. */
    private static final int INTERACTION_TYPE = 0;
    private final AdSlot slot;
    private final BlankAd view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private boolean fullScreen;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = new BlankAd(context, Color.rgb(0, 100, 0), this::shown, this::clicked, this::closed);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        BlankAd.log("TTNativeExpressAd", "setExpressInteractionListener", listener);
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        BlankAd.log("TTNativeExpressAd", "setDownloadListener", listener);
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        BlankAd.log("TTNativeExpressAd", "setDislikeCallback", activity, callback);
        dislike = callback;
    }

    public void render() {
        BlankAd.log("TTNativeExpressAd", "render");
        BlankAd.onMain(() -> listener.onRenderSuccess(view, slot.width, slot.height));
    }

    public void showInteractionExpressAd(Activity activity) {
        BlankAd.log("TTNativeExpressAd", "showInteractionExpressAd", activity);
        fullScreen = true;
        view.showFullScreen(activity, () -> { });
    }

    public void destroy() {
        BlankAd.log("TTNativeExpressAd", "destroy");
        view.remove();
    }

    private void shown() {
        listener.onAdShow(view, INTERACTION_TYPE);
    }

    private void clicked() {
        listener.onAdClicked(view, INTERACTION_TYPE);
    }

    private void closed() {
        if (fullScreen && listener instanceof AdInteractionListener) {
            ((AdInteractionListener) listener).onAdDismiss();
        } else if (!fullScreen && dislike != null) {
            dislike.onSelected(0, "Close");
        }
    }
}
