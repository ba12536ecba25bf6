/*
 * Update flow callbacks: the check result, then start with file size, progress, completion or
 * failure code, plus an init notice.
 */
package com.solratec.listener;

public interface IZSUpdateListener extends IZSBaseListener{
    /**
     * 触发检查更新回调
     * 如果为true，表示有新版本退出app进行安装
     * 如果为false，表示没有检测到新版本，进行游戏流程
     */
    void onCheckUpdateResult(boolean haveNewVersion);

    void onStartUpdating(int fileSize);

    void onUpdateProgress(int progress);

    void onUpdateCompleted();

    void onInitSdk();

    void onUpdateFailed(int errorCode);
}
