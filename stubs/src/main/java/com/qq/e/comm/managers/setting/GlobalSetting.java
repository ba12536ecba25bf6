package com.qq.e.comm.managers.setting;

import stubs.ads.BlankAd;

/** Stand-in for GDT's global settings (the SDK is not part of this build): the settings are logged. */
public class GlobalSetting {
    public static void setChannel(int channel) {
        BlankAd.log("GlobalSetting", "setChannel", channel);
    }

    public static void setEnableMediationTool(boolean enable) {
        BlankAd.log("GlobalSetting", "setEnableMediationTool", enable);
    }
}
