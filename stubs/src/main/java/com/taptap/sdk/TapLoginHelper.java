/*
 * Stand-in for the TapTap login SDK's TapLoginHelper (the sign-in service is not part of this
 * build). A login after init answers the registered callback, on the main thread, with a new access
 * token: a key id made from the client id and a random MAC key; it stays current until logout.
 * A login before init answers an error. Every call is logged.
 */
package com.taptap.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

public class TapLoginHelper {
    private static final String TAG = "TapLoginHelper";
    private static final int ERROR_NOT_INITIALISED = -1;
    private static String clientId;
    private static TapLoginResultCallback loginCallback;
    private static AccessToken currentAccessToken;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    public static void init(Activity activity, String id) {
        Log.i(TAG, "init " + id);
        clientId = id;
    }

    public static AccessToken getCurrentAccessToken() {
        Log.i(TAG, "getCurrentAccessToken");
        return currentAccessToken;
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        Log.i(TAG, "registerLoginCallback " + callback);
        loginCallback = callback;
    }

    /**
     * No sign-in happens, unlike the TapTap SDK, which sends the player to TapTap to sign in; the
     * token is made on the device and the permissions are only logged.
     */
    public static void startTapLogin(Activity activity, String... permissions) {
        Log.i(TAG, "startTapLogin " + Arrays.toString(permissions));
        final TapLoginResultCallback callback = loginCallback;
        final AccessToken token;
        if (clientId == null) {
            token = null;
        } else {
            byte[] macKey = new byte[20];
            new SecureRandom().nextBytes(macKey);
            token = new AccessToken();
            token.kid = UUID.nameUUIDFromBytes((clientId + System.nanoTime()).getBytes(StandardCharsets.UTF_8))
                    .toString();
            token.mac_key = String.format("%040x", new BigInteger(1, macKey));
            currentAccessToken = token;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    callback.onLoginError(new AccountGlobalError(ERROR_NOT_INITIALISED, "login before init"));
                } else {
                    callback.onLoginSuccess(token);
                }
            }
        });
    }

    public static void logout() {
        Log.i(TAG, "logout");
        currentAccessToken = null;
    }
}
