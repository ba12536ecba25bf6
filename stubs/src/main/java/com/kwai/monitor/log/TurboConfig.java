/*
 * Stand-in for the Kuaishou turbo SDK's TurboConfig and its builder (the attribution service is not
 * part of this build): each setting is logged; the OAID proxy is kept for TurboAgent.init.
 */
package com.kwai.monitor.log;

import android.content.Context;
import android.util.Log;

public class TurboConfig {
    private static final String TAG = "TurboConfig";
    final OAIDProxy oaidProxy;

    TurboConfig(OAIDProxy oaidProxy) {
        this.oaidProxy = oaidProxy;
    }

    public static class TurboConfigBuilder {
        private OAIDProxy oaidProxy;

        public static TurboConfigBuilder create(Context context) {
            Log.i(TAG, "create " + context.getPackageName());
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            Log.i(TAG, "setAppId " + appId);
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            Log.i(TAG, "setAppName " + appName);
            return this;
        }

        public TurboConfigBuilder setAppChannel(String channel) {
            Log.i(TAG, "setAppChannel " + channel);
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean debug) {
            Log.i(TAG, "setEnableDebug " + debug);
            return this;
        }

        public TurboConfigBuilder setOAIDProxy(OAIDProxy proxy) {
            Log.i(TAG, "setOAIDProxy " + proxy);
            oaidProxy = proxy;
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig(oaidProxy);
        }
    }
}
