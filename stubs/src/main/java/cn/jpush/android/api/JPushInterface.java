/*
 * Stand-in for the JPush client SDK's JPushInterface (the push service is not part of this build).
 * It does the device's part: init registers with the app key and answers a registration id (kept
 * in the app's preferences, as the SDK keeps it) through onRegister and onConnected; alias, tags
 * and mobile number are kept there too and each operation is answered with the caller's sequence;
 * stop and resume keep their state; notifications and local notifications are shown, removed and
 * cleared with the platform's NotificationManager. Results go to the receiver that the app's
 * manifest declares for RECEIVE_MESSAGE, on the main thread. Messages that the push service would
 * send are not simulated. Each call is logged.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    /** The tag of the notifications this SDK shows, so that it clears only its own. */
    private static final String NOTIFICATION_TAG = "jpush";
    /** Local notifications waiting for their broadcast time, by id, and those shown. */
    private static final Map<Long, Runnable> PENDING = new ConcurrentHashMap<>();
    private static final Set<Long> SHOWN_LOCAL = ConcurrentHashMap.newKeySet();

    public static String getVersion() {
        // A fixed string in this stub; the SDK reports the version of its own build.
        return "5.0.0-standin";
    }

    public static void init(Context context, JPushConfig config) {
        Log.i(TAG, "init " + config.getjAppKey());
        if (TextUtils.isEmpty(config.getjAppKey())) {
            Log.e(TAG, "no app key: not registered");
            return;
        }
        SharedPreferences state = state(context);
        String id = state.getString("registrationId", null);
        if (id == null) {
            // The registration id is made on the device from 19 random hex digits, whereas the SDK
            // gets it from the push server when it registers.
            StringBuilder hex = new StringBuilder();
            SecureRandom random = new SecureRandom();
            while (hex.length() < 19) {
                hex.append(Integer.toHexString(random.nextInt(16)));
            }
            id = hex.toString();
            state.edit().putString("registrationId", id).apply();
        }
        String registrationId = id;
        deliver(context, (receiver, app) -> receiver.onRegister(app, registrationId));
        // Connected is read only from the stored stop flag, not from any link to a push server.
        boolean connected = !state.getBoolean("stopped", false);
        deliver(context, (receiver, app) -> receiver.onConnected(app, connected));
    }

    public static void stopPush(Context context) {
        Log.i(TAG, "stopPush");
        state(context).edit().putBoolean("stopped", true).apply();
        deliver(context, (receiver, app) -> receiver.onConnected(app, false));
    }

    public static void resumePush(Context context) {
        Log.i(TAG, "resumePush");
        state(context).edit().putBoolean("stopped", false).apply();
        deliver(context, (receiver, app) -> receiver.onConnected(app, true));
    }

    public static boolean isPushStopped(Context context) {
        return state(context).getBoolean("stopped", false);
    }

    public static void setChannel(Context context, String channel) {
        Log.i(TAG, "setChannel " + channel);
        state(context).edit().putString("channel", channel).apply();
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "setAlias " + sequence + " " + alias);
        state(context).edit().putString("alias", alias).apply();
        getAlias(context, sequence);
    }

    public static void deleteAlias(Context context, int sequence) {
        Log.i(TAG, "deleteAlias " + sequence);
        state(context).edit().remove("alias").apply();
        getAlias(context, sequence);
    }

    public static void getAlias(Context context, int sequence) {
        // The error code is always 0, because every alias, tag and mobile number operation
        // succeeds locally; the SDK can answer failures from its server.
        JPushMessage answer = new JPushMessage(sequence, 0, state(context).getString("alias", null), null, null);
        deliver(context, (receiver, app) -> receiver.onAliasOperatorResult(app, answer));
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        Log.i(TAG, "setTags " + sequence + " " + tags);
        putTags(context, sequence, new TreeSet<>(tags));
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Log.i(TAG, "addTags " + sequence + " " + tags);
        Set<String> kept = tags(context);
        kept.addAll(tags);
        putTags(context, sequence, kept);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Log.i(TAG, "deleteTags " + sequence + " " + tags);
        Set<String> kept = tags(context);
        kept.removeAll(tags);
        putTags(context, sequence, kept);
    }

    public static void cleanTags(Context context, int sequence) {
        Log.i(TAG, "cleanTags " + sequence);
        putTags(context, sequence, new TreeSet<>());
    }

    public static void getAllTags(Context context, int sequence) {
        Set<String> kept = tags(context);
        deliver(context, (receiver, app) -> receiver.onTagOperatorResult(app, new JPushMessage(sequence, 0, null, kept, null)));
    }

    public static void setMobileNumber(Context context, int sequence, String mobileNumber) {
        Log.i(TAG, "setMobileNumber " + sequence + " " + mobileNumber);
        state(context).edit().putString("mobileNumber", mobileNumber).apply();
        JPushMessage answer = new JPushMessage(sequence, 0, null, null, mobileNumber);
        deliver(context, (receiver, app) -> receiver.onMobileNumberOperatorResult(app, answer));
    }

    public static void clearAllNotifications(Context context) {
        Log.i(TAG, "clearAllNotifications");
        for (StatusBarNotification shown : notifications(context).getActiveNotifications()) {
            if (NOTIFICATION_TAG.equals(shown.getTag())) {
                notifications(context).cancel(NOTIFICATION_TAG, shown.getId());
            }
        }
    }

    public static void clearNotificationById(Context context, int notificationId) {
        Log.i(TAG, "clearNotificationById " + notificationId);
        notifications(context).cancel(NOTIFICATION_TAG, notificationId);
    }

    /** Shows the notification at its broadcast time, under its id. */
    public static void addLocalNotification(Context context, JPushLocalNotification local) {
        Log.i(TAG, "addLocalNotification " + local.getNotificationId() + " " + local.getTitle() + " at " + local.getBroadcastTime());
        Context app = context.getApplicationContext();
        long id = local.getNotificationId(); // replaces one of the same id, pending or shown
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (!PENDING.remove(id, this)) {
                    return; // removed before its time
                }
                NotificationManager manager = notifications(app);
                Notification.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_TAG, "Push", NotificationManager.IMPORTANCE_DEFAULT));
                    builder = new Notification.Builder(app, NOTIFICATION_TAG);
                } else {
                    builder = new Notification.Builder(app);
                }
                builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(local.getTitle()).setContentText(local.getContent());
                manager.notify(NOTIFICATION_TAG, (int) id, builder.build());
                Log.i(TAG, "shown " + id + " " + local.getTitle());
                SHOWN_LOCAL.add(id);
            }
        };
        PENDING.put(id, show);
        new Handler(Looper.getMainLooper()).postDelayed(show, Math.max(0, local.getBroadcastTime() - System.currentTimeMillis()));
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        Log.i(TAG, "removeLocalNotification " + notificationId);
        PENDING.remove(notificationId);
        if (SHOWN_LOCAL.remove(notificationId)) {
            notifications(context).cancel(NOTIFICATION_TAG, (int) notificationId);
        }
    }

    public static void clearLocalNotifications(Context context) {
        Log.i(TAG, "clearLocalNotifications");
        PENDING.clear();
        for (long id : SHOWN_LOCAL) {
            notifications(context).cancel(NOTIFICATION_TAG, (int) id);
        }
        SHOWN_LOCAL.clear();
    }

    /** 1 when the user lets the app show notifications, else 0. */
    public static int isNotificationEnabled(Context context) {
        return notifications(context).areNotificationsEnabled() ? 1 : 0;
    }

    private static SharedPreferences state(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }

    private static Set<String> tags(Context context) {
        return new TreeSet<>(state(context).getStringSet("tags", new HashSet<>()));
    }

    private static void putTags(Context context, int sequence, Set<String> tags) {
        state(context).edit().putStringSet("tags", new HashSet<>(tags)).apply();
        getAllTags(context, sequence);
    }

    private static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Hands a result to each receiver that the app's manifest declares for RECEIVE_MESSAGE. */
    private static void deliver(Context context, BiConsumer<JPushMessageReceiver, Context> result) {
        Context app = context.getApplicationContext();
        Intent intent = new Intent(JPushMessageReceiver.RECEIVE_MESSAGE).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                JPushMessageReceiver receiver = (JPushMessageReceiver) Class.forName(info.activityInfo.name).newInstance();
                new Handler(Looper.getMainLooper()).post(() -> result.accept(receiver, app));
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "receiver " + info.activityInfo.name, e);
            }
        }
    }
}
