/*
 * Stand-in for the MSA OAID SDK's MdidSdkHelper (the device id service is not part of this build).
 * InitCert accepts a text that parses as an X.509 certificate. InitSdk answers "result comes
 * later" and then hands the listener, on the main thread, an OAID for this device: a name-based
 * UUID of the build fingerprint and the Android id. Every call is logged.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.UUID;

public class MdidSdkHelper {
    private static final String TAG = "MdidSdkHelper";
    public static final int SDK_VERSION_CODE = 20220815;
    private static final int RESULT_DELAY = 1008614;

    public static boolean InitCert(Context context, String pem) {
        Log.i(TAG, "InitCert " + pem);
        try {
            CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
            return true;
        } catch (CertificateException e) {
            return false;
        }
    }

    public static void setGlobalTimeout(long timeoutMs) {
        Log.i(TAG, "setGlobalTimeout " + timeoutMs);
    }

    public static int InitSdk(Context context, boolean logOn, boolean getOaid, boolean getVaid, boolean getAaid,
                              final IIdentifierListener listener) {
        Log.i(TAG, "InitSdk " + logOn + " " + getOaid + " " + getVaid + " " + getAaid);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The real SDK takes the OAID from the phone maker's identifier service rather than
        // deriving it from the build fingerprint and Android id as done here.
        String oaid = UUID.nameUUIDFromBytes((Build.FINGERPRINT + androidId).getBytes(StandardCharsets.UTF_8))
                .toString();
        final IdSupplierImpl supplier = getOaid ? new IdSupplierImpl(oaid) : new IdSupplierImpl();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSupport(supplier);
                }
            });
        }
        return RESULT_DELAY;
    }
}
