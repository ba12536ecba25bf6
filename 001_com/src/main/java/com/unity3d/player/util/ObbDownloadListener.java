/*
 * Callbacks through which an OBB download reports completion, a failure status and progress.
 */
package com.unity3d.player.util;

public interface ObbDownloadListener {
    //成功
    void onCompleted();

    //失败
    void onFailed(int status);

    //更新进度
    void onProgress(int progress, int current, int total);
}
