/*
 * Defines the contract a push implementation fulfils so that ZSPush can forward to it. It covers
 * the version, stopping, resuming and stop status, channel, alias, tag and mobile-number
 * operations keyed by a caller-chosen int sequence, and clearing notifications, local
 * notifications and a permission query. Each method except getVersion takes the caller's Activity.
 */
package com.solratec.push;

import android.app.Activity;

import java.util.Set;

public interface ZSPushInterface {
    public String getVersion();
    public void  stopPush(Activity context);
    public void  resumePush(Activity context);
    //获取推送是否已停止
    public boolean  isPushStopped(Activity context);
    public void    setChannel(Activity context, String channel);
    /**
     * Alias, tag and mobile-number methods return nothing; their sequence value is the only
     * per-call identifier passed in.
     */
    public void    setAlias(Activity context, int sequence, String alias);
    public void    deleteAlias(Activity context,int sequence);
    public void    getAlias(Activity context,int sequence);
    public void    setTags(Activity context,int sequence, Set<String> tags);
    public void    addTags(Activity context,int sequence, Set<String> tags);
    public void    deleteTags(Activity context,int sequence, Set<String> tags);
    public void    cleanTags(Activity context,int sequence);
    public void    getAllTags (Activity context,int sequence);
    public void    setMobileNumber (Activity context,int sequence, String mobileNumber);
    public void clearAllNotifications(Activity context);
    public void clearNotificationById(Activity context, int notificationId);
    public void addLocalNotification(Activity context, ZSPushLocalNotification zsPushLocalNotification);
    public void removeLocalNotification(Activity context, long notificationId);
    public void clearLocalNotifications(Activity context);
    /**
     * Returns an int; ZSPush substitutes -1 when no implementation is set.
     */
    public int isNotificationEnabled(Activity context);
}
