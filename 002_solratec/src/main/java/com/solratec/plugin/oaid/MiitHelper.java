/*
 * Starts the MSA SDK with this object as its listener and turns each outcome into one of two
 * results: an OAID handed to the AppIdsUpdater given at construction, or a not-supported flag on
 * MiitAPI. The start can fail at once, inside getDeviceIds, or later, inside onSupport.
 */
package com.solratec.plugin.oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * OAID lookup for the "oaid" plugin (MiitAPI): asks the MSA SDK for the ids. The OAID goes to the
 * AppIdsUpdater; a refused start or an answer without an OAID goes to MiitAPI.setIsSupportOaid.
 */
public class MiitHelper implements IIdentifierListener {
    private static final String TAG = "MiitHelper";

    private final AppIdsUpdater appIdsUpdater;

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        int code;
        try {
            code = MdidSdkHelper.InitSdk(context, true, true, false, false, this);
        } catch (Error e) {
            e.printStackTrace();
            MiitAPI.setIsSupportOaid(false);
            return;
        }
        // 1008610: the ids come at once, 1008614: they come later; both through onSupport.
        if (code != 1008610 && code != 1008614) {
            Log.e(TAG, "InitSdk code: " + code);
            MiitAPI.setIsSupportOaid(false, code);
        }
    }

    @Override
    public void onSupport(IdSupplier supplier) {
        // A null supplier and an empty OAID are both treated as no OAID.
        String oaid = supplier == null ? null : supplier.getOAID();
        if (TextUtils.isEmpty(oaid)) {
            MiitAPI.setIsSupportOaid(false);
        } else {
            appIdsUpdater.OnIdsAvalid(oaid);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }
}
