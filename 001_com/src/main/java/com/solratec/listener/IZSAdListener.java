/*
 * Callback contract for ad loading: success reports the slot id, failure reports a message.
 */
package com.solratec.listener;

public interface IZSAdListener {
    void onLoadSuccess(String slotId);  //广告加载成功

    void onError(String message); //广告加载失败
}
