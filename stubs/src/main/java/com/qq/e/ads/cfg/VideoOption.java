package com.qq.e.ads.cfg;

import stubs.ads.BlankAd;

/** Stand-in for GDT's video settings (the SDK is not part of this build); the blank ads play no video. */
public class VideoOption {
    public static class Builder {
        private Builder log(String method, Object value) {
            BlankAd.log("VideoOption", "Builder." + method, value);
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return log("setAutoPlayMuted", muted);
        }

        public Builder setAutoPlayPolicy(int policy) {
            return log("setAutoPlayPolicy", policy);
        }

        public Builder setDetailPageMuted(boolean muted) {
            return log("setDetailPageMuted", muted);
        }

        public VideoOption build() {
            BlankAd.log("VideoOption", "Builder.build");
            return new VideoOption();
        }
    }
}
