/*
 * Plugin model that exposes a channel lookup. setFunctionMap registers getChannel with a single
 * Context parameter, callFunction hands names and arguments to the base class's callFunctionEX,
 * and the init methods only keep the activity and the application.
 */
package com.solratec.plugin.oauth.read;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.solratec.plugin.BasePlugModel;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class PluginModelOauthRead extends BasePlugModel {

    private Application app;

    public PluginModelOauthRead(@NotNull String modelType) {
        super(modelType);
    }

    @Override
    protected void setFunctionMap() {
        functionMap.put("getChannel",new Class[]{ Context.class});
    }

    @Override
    protected void parseData(JSONObject data) {

    }
    @Override
    public Object callFunction(String funcName, Object... args) {
        return callFunctionEX(funcName, args);
    }

    @Override
    public void initActivity(Activity activity) {
        logi("initActivity");
        mActivity = activity;
    }

    @Override
    public void initApplication(Application application, JSONObject json) {
        logi("initApplication");
        app = application;

    }

    /**
     * Returns HumeSDK.getChannel's value, or an empty string if either SDK call throws; a failure
     * in getVersion after getChannel succeeds still resets the channel to empty, and the version
     * itself is only logged.
     */
    public static String getChannel(Context context) {

        String channel = "";
        String version = "";
        try {
            channel = HumeSDK.getChannel(context);
            version = HumeSDK.getVersion();
            Log.i("PluginModelOauthRead", "channel is :" + channel);
            Log.i("PluginModelOauthRead", "version is :" + version);
        } catch (Exception e) { // 如果获取失败
            e.printStackTrace();
            channel = "";
        }

        return channel;
    }
}
