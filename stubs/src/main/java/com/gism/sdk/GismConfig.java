/*
 * Stand-in for the GISM SDK's GismConfig and its builder (the attribution service is not part of
 * this build): each setting is logged; the context is kept for GismSDK.
 */
package com.gism.sdk;

import android.content.Context;
import android.util.Log;

public class GismConfig {
    private static final String TAG = "GismConfig";
    final Context context;

    GismConfig(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        Log.i(TAG, "newBuilder " + context.getPackageName());
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public Builder appID(String appId) {
            Log.i(TAG, "appID " + appId);
            return this;
        }

        public Builder appName(String appName) {
            Log.i(TAG, "appName " + appName);
            return this;
        }

        public Builder appChannel(String channel) {
            Log.i(TAG, "appChannel " + channel);
            return this;
        }

        public GismConfig build() {
            return new GismConfig(context);
        }
    }
}
