/*
 * Reward video callbacks with no arguments, covering close, reward and completion.
 */
package com.solratec.listener;

public interface IZSRewardVideoListener extends IZSBaseListener{
    void onClose();//弹出激励视频广告关闭回调
    void onReward();//下载类激励视频广告有效触达回调
    void onComplete();//弹出激励视频广告完成回调
}
