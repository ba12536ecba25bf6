package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.BlankAd;

/**
 * Stand-in for Pangle's ad loader (the SDK is not part of this build). Loads blank ads on the main
 * thread: reward video loaded, then cached; express ads as a list of adCount. A slot without a
 * code id fails with onError(1, ...).
 */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        BlankAd.log("TTAdNative", "loadRewardVideoAd", slot.codeId, listener);
        BlankAd.load(slot.codeId, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            BlankAd.onMain(listener::onRewardVideoCached);
        }, () -> listener.onError(1, "empty code id"));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        BlankAd.log("TTAdNative", "loadBannerExpressAd", slot.codeId, listener);
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        BlankAd.log("TTAdNative", "loadInteractionExpressAd", slot.codeId, listener);
        loadExpress(slot, listener);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        BlankAd.load(slot.codeId, () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new TTNativeExpressAd(context, slot));
            }
            listener.onNativeExpressAdLoad(ads);
        }, () -> listener.onError(1, "empty code id"));
    }
}
