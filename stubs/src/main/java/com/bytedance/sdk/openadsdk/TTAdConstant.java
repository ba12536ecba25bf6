package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's constants (the SDK is not part of this build): the scene a reward video shows in. */
public class TTAdConstant {
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
