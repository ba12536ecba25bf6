/*
 * Banner ad callbacks that add click, close and shown events per slot id to the load callbacks.
 */
package com.solratec.listener;

public interface IZSBannerAdListener extends IZSAdListener{
    void onAdClicked(String slotId);

    void onAdClosed(String slotId);

    void onAdShown(String slotId);
}
