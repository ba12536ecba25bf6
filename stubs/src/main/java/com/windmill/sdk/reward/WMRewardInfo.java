package com.windmill.sdk.reward;

/** Stand-in for ToBid's reward details (the SDK is not part of this build); the code reads none. */
public class WMRewardInfo {
}
