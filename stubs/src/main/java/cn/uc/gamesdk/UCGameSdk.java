package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the UC game SDK, a sign-in and billing service that is not part of this build.
 * It keeps its UC accounts in memory: a login signs in the current UC account (one default
 * account) and answers a fresh session id for it. Results go, on the main thread and after the
 * call has returned, to the registered receivers' {@link Subscribe} methods with the event's
 * number: 1 init succeeded; 4 login (sid); 13 logout, 14 logout failed (no one signed in);
 * 15 exit, 16 exit cancelled (the player answers a dialog); 23 the player switched UC account;
 * 7 paid (Bundle), 8 pay failed. Pay answers unpaid unless a test has called {@link #setPaid}; a
 * paid order is first told to the game's server at the order's notify_url.
 */
public class UCGameSdk {
    private static final UCGameSdk SDK = new UCGameSdk();
    /** UC account name to its account id, which stays the same for that account. */
    private static final Map<String, String> accountIds = new HashMap<>();
    /** Session id to the account id it was answered for; only open sessions. */
    private static final Map<String, String> sessions = new HashMap<>();
    private static String currentAccount = "player";
    private static volatile String currentSid;
    private static boolean paid;

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private boolean initialised;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    /** For tests only: whether pay answers paid (true) or unpaid (false, the default). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * For tests only: the player signs in to another UC account in the SDK. A session that was
     * open ends, and the receivers get the switch event; the next login answers for this account.
     */
    public static synchronized void switchAccount(String account) {
        currentAccount = account;
        if (endSession()) {
            SDK.post(23, account);
        }
    }

    /** The account id of an open session, as UC's server answers a game server; null if unknown. */
    public static synchronized String accountOf(String sid) {
        return sessions.get(sid);
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    /**
     * The params are ignored in this stub, and init always succeeds without contacting a server.
     */
    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("no activity");
        }
        initialised = true;
        post(1, null);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        // Signs in at once, with no login screen, and ignores the params.
        post(4, signIn());
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(endSession() ? 13 : 14, null);
    }

    /** Asks the player through a dialog: "Exit" gives event 15, "Cancel" (or back) event 16. */
    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post(15, "exit");
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post(16, "cancel");
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        post(16, "cancel");
                    }
                })
                .show();
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (currentSid == null) {
            post(8, "not signed in");
            return;
        }
        // No payment screen is shown; the result depends only on setPaid and whether a session is
        // open.
        if (!paid) {
            post(8, "unpaid");
            return;
        }
        final Bundle data = new Bundle();
        data.putString("cp_order_id", (String) params.get("cp_order_id"));
        data.putString("order_amount", (String) params.get("order_amount"));
        final String notifyUrl = (String) params.get("notify_url");
        final String notice = "{\"cp_order_id\":\"" + data.getString("cp_order_id") + "\",\"order_amount\":\""
                + data.getString("order_amount") + "\",\"accountId\":\"" + accountOf(currentSid) + "\"}";
        // As UC's billing server does, the game's server hears of the payment at its notify URL
        // before the game does.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.getOutputStream().write(notice.getBytes(StandardCharsets.UTF_8));
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                post(7, data);
            }
        }).start();
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException("no activity");
        }
        if (!initialised) {
            throw new AliNotInitException("not initialised");
        }
    }

    /** Opens a session for the current UC account, ending the one before, and answers its id. */
    private static synchronized String signIn() {
        endSession();
        String id = accountIds.get(currentAccount);
        if (id == null) {
            id = String.valueOf(10001 + accountIds.size());
            accountIds.put(currentAccount, id);
        }
        currentSid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(currentSid, id);
        return currentSid;
    }

    /** Ends the open session, if any; true when there was one. */
    private static synchronized boolean endSession() {
        if (currentSid == null) {
            return false;
        }
        sessions.remove(currentSid);
        currentSid = null;
        return true;
    }

    /** Hands the result to each receiver's methods marked with this event, on the main thread. */
    private void post(final int event, final Object value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : receivers) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe == null || subscribe.event() != event) {
                            continue;
                        }
                        method.setAccessible(true);
                        try {
                            method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0] : new Object[]{value});
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException("event " + event, e);
                        }
                    }
                }
            }
        });
    }
}
