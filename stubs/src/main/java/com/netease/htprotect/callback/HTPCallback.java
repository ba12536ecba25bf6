/*
 * Stand-in for the NetEase HTProtect SDK's init callback (the anti-cheat service is not part of
 * this build).
 */
package com.netease.htprotect.callback;

public interface HTPCallback {
    void onReceive(int code, String message);
}
