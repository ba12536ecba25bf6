/*
 * Stand-in for the NetEase HTProtect SDK's token callback (the anti-cheat service is not part of
 * this build).
 */
package com.netease.htprotect.callback;

import com.netease.htprotect.result.AntiCheatResult;

public interface GetTokenCallback {
    void onResult(AntiCheatResult result);
}
