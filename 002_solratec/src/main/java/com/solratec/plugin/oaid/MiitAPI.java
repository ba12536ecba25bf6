/*
 * Static entry point for device-identifier lookup: initApplication initializes JLibrary with a
 * context, and getDeviceIds stores the caller's listener and starts a MiitHelper whose id callback
 * forwards to that listener. Both setIsSupportOaid overloads report support status to the same
 * stored listener.
 */
package com.solratec.plugin.oaid;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.solratec.listener.IZSOaidListenter;
import com.solratec.zslog.ZSLog;

import org.jetbrains.annotations.NotNull;

public class MiitAPI {

    private static String Tag = "MiitAPI";
    /**
     * Set only by getDeviceIds and read by the id callback and both setIsSupportOaid overloads, so
     * getDeviceIds must run first or those calls find it null.
     */
    private static IZSOaidListenter OaidBack_listener;

    private static boolean isSupportOaid = true;
    private static MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(@NotNull String ids) {
            OaidBack_listener.onOnIdsAvalid(ids);
        }
    };

    public static void initApplication(Context context) {
        try{
            JLibrary.InitEntry(context);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void getDeviceIds(Context context, IZSOaidListenter listener){

        OaidBack_listener = listener;
        MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
        miitHelper.getDeviceIds(context);

    }

    public static void setIsSupportOaid(boolean _isSupportOaid){
        isSupportOaid = _isSupportOaid;
        ZSLog.info(Tag,"setIsSupportOaid:"+_isSupportOaid);
        // Without an explicit code, supported maps to 0 and unsupported to -1.
        int ErrorCode = _isSupportOaid ? 0 : -1;
        OaidBack_listener.onSupportOaid(isSupportOaid,ErrorCode);
    }

    public static void setIsSupportOaid(boolean _isSupportOaid,int ErrorCode){
        isSupportOaid = _isSupportOaid;
        ZSLog.info(Tag,"setIsSupportOaid:"+_isSupportOaid);
        ZSLog.info(Tag,"setIsSupportOaid ErrorCode:"+ErrorCode);
        OaidBack_listener.onSupportOaid(isSupportOaid,ErrorCode);
    }

}
