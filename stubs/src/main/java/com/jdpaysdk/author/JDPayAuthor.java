/*
 * Stand-in for JD Pay's JDPayAuthor (the billing service is not part of this build). author() gives
 * the calling activity, on the main thread, the result a finished pay screen gives it: resultCode
 * 1024 with the JSON extra "jdpay_Result". It answers unpaid ("JDP_PAY_FAIL"); only a test's own
 * call to answerPaid(true) makes it answer paid ("JDP_PAY_SUCCESS"). Each payment is logged.
 */
package com.jdpaysdk.author;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class JDPayAuthor {
    private static final String TAG = "JDPayAuthor";
    private static final int REQUEST_CODE = 1024;
    private static final int RESULT_CODE = 1024;
    private static boolean paid;

    /** For tests only: whether the payments after this call answer paid. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public void author(final Activity activity, String orderId, String merchant, String appId, String signData,
                       String extra) {
        Log.i(TAG, "author " + orderId + " " + merchant + " " + appId + " " + signData + " " + extra);
        JSONObject result = new JSONObject();
        try {
            result.put("payStatus", paid ? "JDP_PAY_SUCCESS" : "JDP_PAY_FAIL");
            result.put("errorCode", paid ? "" : "NOT_PAID");
            result.put("extraMsg", orderId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final Intent data = new Intent().putExtra("jdpay_Result", result.toString());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
                            Intent.class);
                    onResult.setAccessible(true);
                    onResult.invoke(activity, REQUEST_CODE, RESULT_CODE, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
