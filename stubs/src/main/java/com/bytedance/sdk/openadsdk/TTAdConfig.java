package com.bytedance.sdk.openadsdk;

import java.util.Arrays;

import stubs.ads.BlankAd;

/** Stand-in for Pangle's SDK settings (the SDK is not part of this build): what the builder was given. */
public class TTAdConfig {
    private final String given;

    private TTAdConfig(String given) {
        this.given = given;
    }

    @Override
    public String toString() {
        return "TTAdConfig{" + given + "}";
    }

    public static class Builder {
        private final StringBuilder given = new StringBuilder();

        private Builder set(String name, Object value) {
            BlankAd.log("TTAdConfig", "Builder." + name, value);
            given.append(given.length() == 0 ? "" : ", ").append(name).append('=').append(value);
            return this;
        }

        public Builder appId(String appId) {
            return set("appId", appId);
        }

        public Builder useTextureView(boolean use) {
            return set("useTextureView", use);
        }

        public Builder appName(String appName) {
            return set("appName", appName);
        }

        public Builder titleBarTheme(int theme) {
            return set("titleBarTheme", theme);
        }

        public Builder allowShowNotify(boolean allow) {
            return set("allowShowNotify", allow);
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return set("allowShowPageWhenScreenLock", allow);
        }

        public Builder debug(boolean debug) {
            return set("debug", debug);
        }

        public Builder directDownloadNetworkType(int... types) {
            return set("directDownloadNetworkType", Arrays.toString(types));
        }

        public Builder supportMultiProcess(boolean support) {
            return set("supportMultiProcess", support);
        }

        public Builder needClearTaskReset() {
            return set("needClearTaskReset", "");
        }

        public Builder customController(TTCustomController controller) {
            return set("customController", controller);
        }

        public TTAdConfig build() {
            BlankAd.log("TTAdConfig", "Builder.build");
            return new TTAdConfig(given.toString());
        }
    }
}
