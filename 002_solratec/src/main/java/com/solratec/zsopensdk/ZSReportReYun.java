/*
 * Prepares OAID lookup and logs the configured channel name at application start and again at
 * activity start. `initApplication` hands the Application to `OaidUtil`. `initActivity` also
 * starts an OAID request. `getOaid` returns the value `OaidUtil` currently reports.
 */
package com.solratec.zsopensdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.solratec.listener.IZSOaidListenter;
import com.solratec.util.OaidUtil;
import com.solratec.zscommon.ZSProperties;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

public class ZSReportReYun {
    final static String TAG = "ZSReportReYun";

    public static String getOaid() {
        return OaidUtil.getOaid();
    }

    public static void initApplication(Application app) {
        OaidUtil.initApplication(app);
        String cname = ZSProperties.getValue(app, "channelName", ZSActionType.initApplication);
        ZSLog.debug(TAG, "getChannelName :" + cname);
    }

    private static void initMitt(Context app, ZSActionType actionType) {

        // Both listener methods are empty, so the request is made only for its effect inside
        // `OaidUtil`. Its results are not used here.
        IZSOaidListenter listenter = new IZSOaidListenter() {
            @Override
            public void onSupportOaid(boolean isSupportOaid, int code) {}

            @Override
            public void onOnIdsAvalid(String oaid) {}
        };
        OaidUtil.getOaid(listenter, actionType);
    }

    public static void initActivity(Activity activity) {
        //初始化
        String cname = ZSProperties.getValue(activity, "channelName", ZSActionType.initApplication);
        ZSLog.debug(TAG, "getChannelName :" + cname);

        initMitt(activity, ZSActionType.initActivity);
    }

}
