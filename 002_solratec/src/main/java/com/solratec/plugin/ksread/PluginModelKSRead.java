/*
 * Reads an install channel through TurboHelper and exposes it as the plugin function getChannel.
 * getChannel is static and takes a Context, logging the package name and APK path before returning
 * the channel string. No config is read, and initActivity only stores the activity.
 */
package com.solratec.plugin.ksread;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.kwai.monitor.payload.TurboHelper;
import com.solratec.plugin.BasePlugModel;
import com.solratec.zslog.ZSLog;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class PluginModelKSRead extends BasePlugModel {

    /**
     * 构造函数，modelType:模块名字
     */
    public PluginModelKSRead(@NotNull String modelType) {
        super(modelType);
    }

    @Override
    protected void setFunctionMap() {
        // Registered with a Context parameter to match the static getChannel below.
        functionMap.put("getChannel", new Class[] {Context.class});

    }

    /**
     * Nothing is read, so initApplication has no effect beyond this call.
     */
    @Override
    protected void parseData(JSONObject object) {
    }

    /**
     * 调用插件里的方法
     */
    @Override
    public Object callFunction(@NotNull String funName, Object... infos) {
        return callFunctionEX(funName, infos);
    }

    /**
     * init activity 时调用的方法
     */
    @Override
    public void initActivity(@NotNull Activity activity) {
        mActivity = activity;
    }

    /**
     * init Application 时调用的方法
     */
    @Override
    public void initApplication(@NotNull Application application, @NotNull JSONObject object) {
        parseData(object);
    }


    public static String getChannel(Context context) {
        ZSLog.info("PluginModelKSRead", "getChannel pkg: " + context.getPackageName());
        // sourceDir is the installed APK path, logged next to the package name.
        ZSLog.info("PluginModelKSRead", "getChannel pkg2: " + context.getApplicationInfo().sourceDir);
        String channel = TurboHelper.getChannel(context);
        ZSLog.info("PluginModelKSRead", "getChannel: " + channel);
        return channel;
    }




}
