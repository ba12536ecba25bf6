package com.bytedance.sdk.openadsdk;

import stubs.ads.BlankAd;

/** Stand-in for Pangle's ad request (the SDK is not part of this build): the code id and what the ad needs. */
public class AdSlot {
    String codeId = "";
    String rewardName = "";
    int rewardAmount;
    int adCount = 1;
    float width;
    float height;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        private Builder log(String method, Object... args) {
            BlankAd.log("AdSlot", "Builder." + method, args);
            return this;
        }

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return log("setCodeId", codeId);
        }

        public Builder setSupportDeepLink(boolean support) {
            return log("setSupportDeepLink", support);
        }

        public Builder setRewardName(String name) {
            slot.rewardName = name;
            return log("setRewardName", name);
        }

        public Builder setRewardAmount(int amount) {
            slot.rewardAmount = amount;
            return log("setRewardAmount", amount);
        }

        public Builder setUserID(String userId) {
            return log("setUserID", userId);
        }

        public Builder setMediaExtra(String extra) {
            return log("setMediaExtra", extra);
        }

        public Builder setOrientation(int orientation) {
            return log("setOrientation", orientation);
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return log("setAdCount", count);
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.width = width;
            slot.height = height;
            return log("setExpressViewAcceptedSize", width, height);
        }

        public AdSlot build() {
            log("build");
            return slot;
        }
    }
}
