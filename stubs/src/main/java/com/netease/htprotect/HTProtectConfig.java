/*
 * Stand-in for the NetEase HTProtect SDK's HTProtectConfig (the anti-cheat service is not part of
 * this build): the settings are logged and kept for HTProtect.init.
 */
package com.netease.htprotect;

import android.util.Log;

public class HTProtectConfig {
    private static final String TAG = "HTProtectConfig";
    int serverType;
    String channel;

    public void setServerType(int serverType) {
        Log.i(TAG, "setServerType " + serverType);
        this.serverType = serverType;
    }

    public void setChannel(String channel) {
        Log.i(TAG, "setChannel " + channel);
        this.channel = channel;
    }
}
