/*
 * A static facade for push features: each operation forwards to the ZSPushInterface stored by
 * setPushModel, and when none is stored it logs an error and returns a fallback or does nothing.
 * Events flow the other way: setUnityMsgReceiver wraps a string-based receiver in a
 * ZSPushMessageReceiverInterfaces adapter that turns Object payloads into JSON through Gson. That
 * adapter is then stored as the receiver that getReceiver returns. All state lives in static
 * fields, so setPushModel must run before the operations take effect, and setUnityMsgReceiver
 * replaces any receiver stored by setReceiver.
 */
package com.solratec.push;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Set;

public class ZSPush{
    private static final String TAG = "ZSPush";
    /**
     * Package-private, so other classes in com.solratec.push can read it directly.
     */
    static  ZSPushInterface mPush;
    /**
     * Returned by getReceiver; each setReceiver or setUnityMsgReceiver call overwrites it.
     */
    private  static ZSPushMessageReceiverInterfaces m_receiver;
    /**
     * The adapter reads this field at each event instead of capturing it once, so a later
     * setUnityMsgReceiver call also redirects adapters built earlier.
     */
    private static IZSPushMessageReceiver4Unity uReceiver;

    /**
     * Stores the receiver without a null check; passing null makes getReceiver return null.
     */
    public static void setReceiver(ZSPushMessageReceiverInterfaces receiver){

        m_receiver=receiver;
    }
    /**
     * Stores the string-based receiver, then installs an adapter as the stored receiver; the
     * adapter turns Object payloads into JSON text and passes strings, booleans, ints and the
     * Intent through unchanged.
     */
    public static void setUnityMsgReceiver(IZSPushMessageReceiver4Unity receiver){
        uReceiver=receiver;
        setReceiver(new ZSPushMessageReceiverInterfaces() {
            @Override
            public void onMessage(Object message) {
                // A null payload is sent on as an empty string instead of going through Gson.
                if(message == null){
                    uReceiver.onMessage("");
                    return;
                }
                Gson gson = new Gson();
                // Gson writes the payload as JSON, so a String payload hi arrives as the quoted
                // text "hi", and an object arrives as its fields inside braces.
                uReceiver.onMessage(gson.toJson(message));
            }

            @Override
            public boolean onNotifyMessageOpened(Object message) {
                if(message == null){
                    // The receiver's boolean is returned unchanged, so the string-based receiver
                    // decides whether the opened message counts as handled.
                    return uReceiver.onNotifyMessageOpened("");
                }
                Gson gson = new Gson();
                return uReceiver.onNotifyMessageOpened(gson.toJson(message));
            }

            @Override
            public void onMultiActionClicked(Intent intent) {
                // The Intent is forwarded as it is, with no JSON conversion.
                uReceiver.onMultiActionClicked(intent);
            }

            @Override
            public void onNotifyMessageArrived(Object message) {
                if(message == null){
                    uReceiver.onNotifyMessageArrived("");
                    return;
                }

                Gson gson = new Gson();
                uReceiver.onNotifyMessageArrived(gson.toJson(message));
            }

            @Override
            public void onNotifyMessageDismiss(Object message) {
                if(message == null){
                    uReceiver.onNotifyMessageDismiss("");
                    return;
                }
                Gson gson = new Gson();
                uReceiver.onNotifyMessageDismiss(gson.toJson(message));
            }

            @Override
            public void onRegister(String registrationId) {
                uReceiver.onRegister(registrationId);
            }

            @Override
            public void onConnected(boolean isConnected) {
                uReceiver.onConnected(isConnected);
            }

            @Override
            public void onCommandResult(Object commandResult) {
                if(commandResult == null){
                    uReceiver.onCommandResult("");
                    return;
                }
                Gson gson = new Gson();
                uReceiver.onCommandResult(gson.toJson(commandResult));
            }

            @Override
            public void onTagOperatorResult(int sequence, boolean isSuccess, Object tags) {
                if(tags == null){
                    // The sequence number and success flag are still forwarded when tags are null;
                    // only the payload becomes empty.
                    uReceiver.onTagOperatorResult(sequence,isSuccess,"");
                    return;
                }
                Gson gson = new Gson();
                uReceiver.onTagOperatorResult(sequence,isSuccess,gson.toJson(tags));
            }

            @Override
            public void onCheckTagOperatorResult(int sequence, boolean isSuccess, Object tags) {
                if(tags == null){
                    uReceiver.onCheckTagOperatorResult(sequence,isSuccess,"");
                    return;
                }
                Gson gson = new Gson();
                uReceiver.onCheckTagOperatorResult(sequence,isSuccess,gson.toJson(tags));
            }

            @Override
            public void onAliasOperatorResult(int sequence, boolean isSuccess, Object alias) {
                if(alias == null){
                    uReceiver.onAliasOperatorResult(sequence,isSuccess,"");
                    return;
                }
                Gson gson = new Gson();
                // An alias String is JSON-encoded as well, so alias a1 arrives as "a1" with
                // quotes, unlike mobileNumber below.
                uReceiver.onAliasOperatorResult(sequence,isSuccess,gson.toJson(alias));
            }

            @Override
            public void onMobileNumberOperatorResult(int sequence, boolean isSuccess, String mobileNumber) {
                // mobileNumber is already declared as a String, so it is passed raw without Gson.
                uReceiver.onMobileNumberOperatorResult(sequence,isSuccess,mobileNumber);
            }

            @Override
            public void onNotificationSettingsCheck(boolean isOn, int source) {
                // isOn and source map to the receiver's enabled and code parameters, in that
                // order.
                uReceiver.onNotificationSettingsCheck(isOn, source);
            }
        });
    }
    /**
     * Returns whichever receiver was stored last, or null if no setter has run.
     */
    public static ZSPushMessageReceiverInterfaces getReceiver() {
        return m_receiver;
    }

    /**
     * Installs the implementation that every forwarding method uses; a later call replaces it.
     */
    public static void setPushModel(ZSPushInterface push){
        mPush=push;
    }

    /**
     * Returns the implementation's version, or an empty string after logging an error when none is
     * set.
     */
    public static String getVersion(){
        if(mPush!=null)
          return mPush.getVersion();
        else
            Log.e(TAG,"缺少推送插件实例");
        // Reached only when mPush is null, because the if branch returns.
        return "";
    }
    /**
     * This and the calls below share one pattern: when an implementation exists, forward the same
     * arguments to it; otherwise log and do nothing.
     */
    public static void stopPush(Activity context){
        if(mPush!=null)
            mPush.stopPush(context);
        else
            Log.e(TAG,"缺少推送插件实例");
    }
    public static void resumePush(Activity context){
        if(mPush!=null)
            mPush.resumePush(context);
        else
            Log.e(TAG,"缺少推送插件实例");
    }
    /**
     * Returns false both when the implementation reports false and when none is set, so a false
     * result alone doesn't show that an instance exists.
     */
    public static boolean isPushStopped(Activity context){
        if(mPush!=null)
            return mPush.isPushStopped(context);
        else
            Log.e(TAG,"缺少推送插件实例");
        return false;
    }

    public static void setChannel(Activity context, String channel){
        if(mPush!=null)
            mPush.setChannel(context,channel);
        else
            Log.e(TAG,"缺少推送插件实例");
    }

    /**
     * The caller's sequence number goes to the implementation unchanged.
     */
    public static void setAlias(Activity context, int sequence, String alias){
        if(mPush!=null)
            mPush.setAlias(context,sequence,alias);
        else
            Log.e(TAG,"缺少推送插件实例");
    }

    public static void deleteAlias(Activity context, int sequence){
        if(mPush!=null)
            mPush.deleteAlias(context,sequence);
        else
            Log.e(TAG,"缺少推送插件实例");
    }

    public static void getAlias(Activity context, int sequence){
        if(mPush!=null)
            mPush.getAlias(context,sequence);
        else
            Log.e(TAG,"缺少推送插件实例");
    }

    /**
     * setTags, addTags and deleteTags pass on the caller's Set itself, not a copy.
     */
    public static void setTags(Activity context, int sequence, Set<String> tags){
        if(mPush!=null)
            mPush.setTags(context,sequence,tags);
        else
            Log.e(TAG,"缺少推送插件实例");
    }
    public static void addTags(Activity context, int sequence, Set<String> tags){
        if(mPush!=null)
            mPush.addTags(context,sequence,tags);
        else
            Log.e(TAG,"缺少推送插件实例");
    }
    public static void deleteTags(Activity context, int sequence, Set<String> tags){
        if(mPush!=null)
            mPush.deleteTags(context,sequence,tags);
        else
            Log.e(TAG,"缺少推送插件实例");
    }

    public static void cleanTags(Activity context, int sequence){
        if(mPush!=null)
            mPush.cleanTags(context,sequence);
        else
            Log.e(TAG,"缺少推送插件实例");
    }

    public static void getAllTags(Activity context, int sequence){
        if(mPush!=null)
            mPush.getAllTags(context,sequence);
        else
            Log.e(TAG,"缺少推送插件实例");
    }
    public static void setMobileNumber(Activity context, int sequence, String mobileNumber){
        if(mPush!=null)
            mPush.setMobileNumber(context,sequence,mobileNumber);
        else
            Log.e(TAG,"缺少推送插件实例");
    }

    public static void clearAllNotifications(Activity context) {
        if(mPush!=null)
            mPush.clearAllNotifications(context) ;
        else
            Log.e(TAG,"缺少推送插件实例") ;
    }

    public static void clearNotificationById(Activity context, int notificationId) {
        if(mPush!=null)
            mPush.clearNotificationById(context,notificationId) ;
        else
            Log.e(TAG,"缺少推送插件实例") ;
    }

    public static void addLocalNotification(
            Activity context,
            ZSPushLocalNotification zsPushLocalNotification
    ) {
        if(mPush!=null)
            mPush.addLocalNotification(context, zsPushLocalNotification) ;
        else
            Log.e(TAG,"缺少推送插件实例") ;
    }

    /**
     * Takes a long id, matching ZSPushLocalNotification's long NotificationId, whereas
     * clearNotificationById takes an int.
     */
    public static void removeLocalNotification(Activity context, long notificationId) {
        if(mPush!=null)
            mPush.removeLocalNotification(context, notificationId) ;
        else
            Log.e(TAG,"缺少推送插件实例") ;
    }

    public static void clearLocalNotifications(Activity context) {
        if(mPush!=null)
            mPush.clearLocalNotifications(context) ;
        else
            Log.e(TAG,"缺少推送插件实例") ;
    }

    /**
     * Returns the implementation's int result, or -1 after logging when no implementation is set.
     */
    public static int isNotificationEnabled(Activity context) {
        if(mPush!=null)
            return mPush.isNotificationEnabled(context) ;
        else
            Log.e(TAG,"缺少推送插件实例") ;
        return -1;
    }
}
