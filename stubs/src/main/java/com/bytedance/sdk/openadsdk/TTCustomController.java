package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's privacy controller (the SDK is not part of this build): the app says what the SDK may use. */
public abstract class TTCustomController {
    public abstract boolean isCanUseLocation();
}
