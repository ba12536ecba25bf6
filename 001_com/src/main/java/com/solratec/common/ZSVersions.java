/*
 * Resolves the SDK version once and keeps it both in memory and in shared preferences, so later
 * reads skip the lookup. The first read tries the stored value, then a reflective call into the
 * channel utility class, then a built-in default. setSdkVersion overrides both copies. The
 * Application used for the reflective call comes from ZSApplication at construction and can be
 * replaced with setApplication.
 */
package com.solratec.common;

import android.app.Application;
import android.text.TextUtils;

import com.solratec.opencore.InvokeHelper;
import com.solratec.opencore.ZSApplication;
import com.solratec.util.ZSSharedPreferencesUtil;

/**
 * @description sdk版本管理
 */
public class ZSVersions {
    private static ZSVersions sZSVersions;

    private Application mApplication;
    //sdk 版本
    private String mSdkVersion;
    //默认sdk版本
    private final static String mDefaultSdkVersion = "2.00.00";
    /**
     * Shared-preferences key under which the resolved version persists across launches.
     */
    private final static String sOpenCoreVersionKey = "ZSOpenCoreVersion";

    private ZSVersions(){
        mApplication = ZSApplication.getApplication();
    }

    public static ZSVersions getInstance(){
        if(sZSVersions == null) {
            synchronized (ZSDataCache.class) {
                if(sZSVersions == null) {
                    sZSVersions = new ZSVersions();
                }
            }
        }
        return sZSVersions;
    }

    public String getSdkVersion() {
        // Only getSdkVersion and setSdkVersion assign this field, so once it is filled the lookup
        // below never runs again in this process.
        if (this.mSdkVersion == null) {
            String sdkVersion = ZSSharedPreferencesUtil.getParam(sOpenCoreVersionKey, "");

            // An empty stored value leads to a lookup. Whatever is found, including the default,
            // is saved, so later launches read it from preferences.
            if(TextUtils.isEmpty(sdkVersion)) {
                sdkVersion = (String) invokeMethodChannelUtil("getVersion");
                if(sdkVersion == null) {
                    sdkVersion = mDefaultSdkVersion;
                }
                ZSSharedPreferencesUtil.saveParam(sOpenCoreVersionKey, sdkVersion);

                this.mSdkVersion = sdkVersion;
            } else {
                this.mSdkVersion = sdkVersion;
            }
        }
        return this.mSdkVersion;
    }

    /**
     * The Application is only used by the reflective lookup, which runs only while no version is
     * cached.
     */
    public void setApplication(Application application) {
        this.mApplication = application;
    }

    /**
     * Writes to preferences as well, so the next launch starts with this version instead of
     * querying ChannelUtil.
     */
    public void setSdkVersion(String version) {
        this.mSdkVersion = version;
        ZSSharedPreferencesUtil.saveParam(sOpenCoreVersionKey, version);
    }

    private Object invokeMethodChannelUtil(String methodName) {
        return invokeMethodChannelUtil(methodName, new Object[0], new Class[0]);
    }

    /**
     * Asks InvokeHelper to call the named method on com.solratec.zschannel.ChannelUtil, passing
     * this Application and this class's name.
     */
    private Object invokeMethodChannelUtil(String methodName, Object[] paramsVal, Class<?>[] paramsSign) {
        return InvokeHelper.invokeMethod(this.mApplication,
                getClass().getName(), "com.solratec.zschannel.ChannelUtil",
                methodName, paramsVal, paramsSign);
    }
}
