/*
 * Interstitial ad callbacks that add play start, play end, close and click events per slot id to
 * the load callbacks.
 */
package com.solratec.listener;

public interface IZSInterstitialAdListener extends IZSAdListener {
    void onPlayStart(String slotId);

    void onPlayEnd(String slotId);

    void onClosed(String slotId);

    void onClicked(String slotId);

}
