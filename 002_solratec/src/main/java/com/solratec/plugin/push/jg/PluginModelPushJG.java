/*
 * Adapts ZSPushInterface to the JPush SDK. initApplication only reads the app key from the plugin
 * config; initActivity starts the SDK with it the first time an activity arrives while a key is
 * present. Every other method passes its arguments straight to the matching JPushInterface call
 * and does not check whether the start happened. The alias, tag and mobile-number calls return
 * nothing; their results arrive later through the receiver.
 */
package com.solratec.plugin.push.jg;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.solratec.plugin.BasePlugModel;
import com.solratec.push.ZSPushInterface;
import com.solratec.push.ZSPushLocalNotification;
import com.solratec.zslog.ZSActionType;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import cn.jpush.android.api.JPushConfig;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

/**
 * The push model behind ZSPush ("jpush"): each call goes to the JPush SDK. The SDK starts with the
 * first activity, after the player has agreed; its events reach the game through the receiver
 * that the manifest declares (ZSJPushMessageReceiver).
 */
public class PluginModelPushJG extends BasePlugModel implements ZSPushInterface {
    /**
     * Empty until parseData runs; while it is empty, initActivity never starts the SDK.
     */
    private String mAppKey = "";
    /**
     * Set only after JPushInterface.init returns, so every later initActivity returns at once.
     */
    private boolean mInitSuccess = false;

    public PluginModelPushJG(@NotNull String modelType) {
        super(modelType);
    }

    /**
     * Leaves the function map empty; this model does its work through its ZSPushInterface methods.
     */
    @Override
    protected void setFunctionMap() {
    }

    @Override
    protected void parseData(JSONObject data) {
        // optString yields "" for a missing key, which keeps the SDK from starting.
        mAppKey = data.optString("appKey");
        logi("data config appKey : " + mAppKey, ZSActionType.initApplication);
    }

    @Override
    public Object callFunction(@NotNull String funcName, Object... infos) {
        return callFunctionEX(funcName, infos);
    }

    @Override
    public void initApplication(@NotNull Application application, @NotNull JSONObject config) {
        parseData(config);
    }

    @Override
    public void initActivity(@NotNull Activity activity) {
        // Kept on every call, including the early returns, so mActivity always follows the latest
        // activity.
        mActivity = activity;
        // Runs once; without an app key the SDK is not started.
        if (mInitSuccess || TextUtils.isEmpty(mAppKey)) {
            return;
        }
        // Because mInitSuccess stays false while the key is empty, a later call made after a key
        // is parsed still reaches this start.
        JPushConfig config = new JPushConfig();
        config.setjAppKey(mAppKey);
        // The application context is passed, so the SDK keeps no reference to this activity.
        JPushInterface.init(activity.getApplicationContext(), config);
        mInitSuccess = true;
    }

    @Override
    public String getVersion() {
        return JPushInterface.getVersion();
    }

    @Override
    public void stopPush(Activity context) {
        JPushInterface.stopPush(context);
    }

    @Override
    public void resumePush(Activity context) {
        JPushInterface.resumePush(context);
    }

    @Override
    public boolean isPushStopped(Activity context) {
        return JPushInterface.isPushStopped(context);
    }

    @Override
    public void setChannel(Activity context, String channel) {
        JPushInterface.setChannel(context, channel);
    }

    @Override
    public void setAlias(Activity context, int sequence, String alias) {
        // sequence is handed to JPush unchanged; the answer comes back carrying the same number,
        // which is how callers match answers to requests.
        JPushInterface.setAlias(context, sequence, alias);
    }

    @Override
    public void deleteAlias(Activity context, int sequence) {
        JPushInterface.deleteAlias(context, sequence);
    }

    @Override
    public void getAlias(Activity context, int sequence) {
        JPushInterface.getAlias(context, sequence);
    }

    @Override
    public void setTags(Activity context, int sequence, Set<String> tags) {
        JPushInterface.setTags(context, sequence, tags);
    }

    @Override
    public void addTags(Activity context, int sequence, Set<String> tags) {
        JPushInterface.addTags(context, sequence, tags);
    }

    @Override
    public void deleteTags(Activity context, int sequence, Set<String> tags) {
        JPushInterface.deleteTags(context, sequence, tags);
    }

    @Override
    public void cleanTags(Activity context, int sequence) {
        JPushInterface.cleanTags(context, sequence);
    }

    @Override
    public void getAllTags(Activity context, int sequence) {
        JPushInterface.getAllTags(context, sequence);
    }

    @Override
    public void setMobileNumber(Activity context, int sequence, String mobileNumber) {
        JPushInterface.setMobileNumber(context, sequence, mobileNumber);
    }

    @Override
    public void clearAllNotifications(Activity context) {
        JPushInterface.clearAllNotifications(context);
    }

    @Override
    public void clearNotificationById(Activity context, int notificationId) {
        JPushInterface.clearNotificationById(context, notificationId);
    }

    @Override
    public void addLocalNotification(Activity context, ZSPushLocalNotification zsPushLocalNotification) {
        // Copies the six fields one by one; a field added to ZSPushLocalNotification reaches JPush
        // only once it is copied here too.
        JPushLocalNotification local = new JPushLocalNotification();
        local.setBuilderId(zsPushLocalNotification.getBuilderId());
        local.setContent(zsPushLocalNotification.getContent());
        local.setTitle(zsPushLocalNotification.getTitle());
        local.setNotificationId(zsPushLocalNotification.getNotificationId());
        local.setBroadcastTime(zsPushLocalNotification.getBroadcastTime());
        local.setExtras(zsPushLocalNotification.getExtras());
        JPushInterface.addLocalNotification(context, local);
    }

    @Override
    public void removeLocalNotification(Activity context, long notificationId) {
        JPushInterface.removeLocalNotification(context, notificationId);
    }

    @Override
    public void clearLocalNotifications(Activity context) {
        JPushInterface.clearLocalNotifications(context);
    }

    @Override
    public int isNotificationEnabled(Activity context) {
        return JPushInterface.isNotificationEnabled(context);
    }
}
