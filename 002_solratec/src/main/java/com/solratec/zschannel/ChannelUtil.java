/*
 * Acts as the single bridge between the game-facing SDK and the channel implementation that the
 * configuration selects. initApplication must run first: it looks up the class for the channel
 * name, builds the channel by reflection, pushes the stored game callbacks into it and passes its
 * config. Game callbacks may be set before or after that, as every setter rewraps all of them into
 * the channel. The do*, report and float-view calls need that channel to exist, while the
 * lifecycle forwards and the getters answer defaults without it.
 */
package com.solratec.zschannel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solratec.constants.ChannelConstants;
import com.solratec.listener.IZSAntiAddictionListener;
import com.solratec.listener.IZSListener;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.model.UserBean;
import com.solratec.opencore.ZSPayInfo;
import com.solratec.plugin.ZSPlugin;
import com.solratec.util.ZSInvokeHelper;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zscommon.ZSProperties;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 渠道入口: creates the channel that the "channelName" property names and hands it the game's
 * calls. The host reaches it by reflection, so every method is public with the exact parameter
 * types the host looks up. The game's callbacks are kept here and given to each channel created.
 */
public class ChannelUtil {
    private static final String TAG = "ChannelUtil";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ChannelUtil sChannelUtil;

    /**
     * Channel name to the class of that channel; only channels whose SDK is in the build.
     */
    private static final HashMap<String, String> CHANNEL_CLASSES = new HashMap<>();

    static {
        // Only the ChannelConstants.UC entry is registered, so any other channelName makes
        // initApplication return false.
        CHANNEL_CLASSES.put(ChannelConstants.UC, "com.solratec.zschannel.uc.UCChannel");
    }

    /**
     * Null until initApplication builds it; later initApplication calls keep this same object.
     */
    private ZSChannel mChannel;
    /**
     * Holds whatever the last initApplication read, even a name with no registered class, or null
     * when the properties file could not be read.
     */
    private String mChannelName = "";
    /**
     * The game's callbacks are kept as given; setChannelCallBacks wraps them before the channel
     * sees them, so they survive being set before the channel exists.
     */
    private IZSOpenListenter mLoginCallBack;
    private IZSListener mLogoutCallBack;
    private IZSListener mExitCallBack;
    private IZSListener mPayCallBack;
    private IZSOpenListenter mSwitchCallBack;
    private IZSAntiAddictionListener mAntiAddictionCallBack;

    public static ChannelUtil getInstance() {
        if (sChannelUtil == null) {
            sChannelUtil = new ChannelUtil();
        }
        return sChannelUtil;
    }

    /**
     * Creates the channel and gives it its config, the "channel" entry of the plugin property.
     * Returns false when the channel is unknown or its config is incomplete.
     */
    public boolean initApplication(Application app) {
        // A missing property or an unreadable file gives null, which finds no class below and ends
        // in false.
        mChannelName = ZSProperties.getValue(app, "channelName", ZSActionType.initApplication);
        String className = CHANNEL_CLASSES.get(mChannelName);
        if (className == null) {
            ZSLog.error(TAG, ZSActionType.initApplication, "no channel for channelName " + mChannelName);
            return false;
        }
        // A re-init of the SDK keeps the channel, whose SDK already knows it.
        if (mChannel == null) {
            try {
                // The channel name is the only constructor argument handed over, and the result is
                // cast to ZSChannel.
                mChannel = (ZSChannel) ZSInvokeHelper.newInstance(className, new Object[]{mChannelName});
            } catch (Exception e) {
                ZSLog.error(TAG, ZSActionType.initApplication, "create channel failed: " + e);
                return false;
            }
        }
        // Callbacks the game set before the channel existed reach it only here.
        setChannelCallBacks();
        JSONObject channelData = ZSPlugin.getInstance().getPluginData("channel", ZSActionType.initApplication);
        // A missing "channel" entry becomes an empty object, so the channel always gets a non-null
        // config.
        return mChannel.initApplication(app, channelData != null ? channelData : new JSONObject());
    }

    /**
     * The channel reports its init to the listener, at once or when its SDK answers.
     */
    public void initActivity(Activity activity, IZSListener listener) {
        if (mChannel == null) {
            // Without a channel the listener fails at once with 2050016 instead of waiting.
            listener.onFailed(2050016);
            return;
        }
        // No extra init parameters are passed: the map is always empty.
        mChannel.init(activity, new HashMap<String, Object>(), listener);
    }

    /**
     * Each wrapper reads the game's callback field when it fires, and a null game callback is
     * passed on as null so the channel gets no listener for it.
     */
    private void setChannelCallBacks() {
        if (mChannel == null) {
            return;
        }
        mChannel.setLoginCallBack(mLoginCallBack == null ? null : new IZSOpenListenter() {
            @Override
            public void onSuccess(String loginJson) {
                // Before the game hears of the login, the channel is given the display name of the
                // cached login user, or "" when there is none.
                UserBean user = ZSDataCache.getInstance().getLoginUser();
                mChannel.reportPlatformLogin(user == null ? "" : user.getDisplayName());
                mLoginCallBack.onSuccess(loginJson);
            }

            @Override
            public void onFailed(int code) {
                mLoginCallBack.onFailed(code);
            }
        });
        mChannel.setLogoutCallBack(adapt(mLogoutCallBack));
        mChannel.setExitCallBack(adapt(mExitCallBack));
        // The channel reports an order id, which first goes to the channel's own pay report; the
        // game then gets a bare success.
        mChannel.setPayCallBack(mPayCallBack == null ? null : new IZSOpenListenter() {
            @Override
            public void onSuccess(String orderId) {
                mChannel.reportPlatformPay(orderId);
                mPayCallBack.onSuccess();
            }

            @Override
            public void onFailed(int code) {
                mPayCallBack.onFailed(code);
            }
        });
        // Switch results already have the IZSOpenListenter shape and pass through unwrapped,
        // message included.
        mChannel.setSwitchCallBack(mSwitchCallBack);
    }

    /**
     * The channel answers with a message that the game's listener has no room for.
     */
    private static IZSOpenListenter adapt(final IZSListener listener) {
        // Null stays null rather than becoming a wrapper that would call a missing listener.
        if (listener == null) {
            return null;
        }
        return new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                listener.onSuccess();
            }

            @Override
            public void onFailed(int code) {
                listener.onFailed(code);
            }
        };
    }

    public void setLoginCallBack(IZSOpenListenter callBack) {
        mLoginCallBack = callBack;
        // Rewraps every callback, not just this one, so the channel's set always matches the
        // stored fields; before the channel exists it only stores the field.
        setChannelCallBacks();
    }

    public void setLogoutCallBack(IZSListener callBack) {
        mLogoutCallBack = callBack;
        setChannelCallBacks();
    }

    public void setExitCallBack(IZSListener callBack) {
        mExitCallBack = callBack;
        setChannelCallBacks();
    }

    public void setPayCallBack(IZSListener callBack) {
        mPayCallBack = callBack;
        setChannelCallBacks();
    }

    public void setSwitchCallBack(IZSOpenListenter callBack) {
        mSwitchCallBack = callBack;
        setChannelCallBacks();
    }

    public void setAntiAddictionCallBack(IZSAntiAddictionListener callBack) {
        mAntiAddictionCallBack = callBack;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public int getChannelType() {
        // Always 0, whatever channel is loaded.
        return 0;
    }

    public String getVersion() {
        // Null, not "", before a channel exists, unlike the other string getters.
        return mChannel == null ? null : mChannel.getVersion();
    }

    public String getAdvertCode() {
        return mChannel == null ? "" : mChannel.getAdvertCode();
    }

    public String getUserOrigin() {
        return mChannel == null ? "" : mChannel.getUserOrigin();
    }

    public boolean isShowExitDialog() {
        return mChannel != null && mChannel.isShowExitDialog();
    }

    public boolean isStartFromGameCenter() {
        return mChannel != null && mChannel.isStartFromGameCenter();
    }

    public void doLogin(Bundle bundle) {
        // A null bundle becomes an empty one, so the channel always receives a Bundle.
        mChannel.doLogin(bundle == null ? new Bundle() : bundle);
    }

    public void doLogout() {
        mChannel.doLogout();
    }

    public void doSwitchAccount() {
        mChannel.doSwitchAccount();
    }

    public void doExit() {
        mChannel.doExit();
    }

    public void doPay(ZSPayInfo payInfo) {
        if (payInfo == null) {
            // A null order fails through the game's pay callback with 2050017, or without any
            // report when no pay callback is set; the channel is never called.
            if (mPayCallBack != null) {
                mPayCallBack.onFailed(2050017);
            }
            return;
        }
        mChannel.doPay(payInfo);
    }

    public void enterPlatform(Activity activity, IZSListener listener) {
        // The listener is adapted like logout and exit, so the channel's message is dropped.
        mChannel.enterPlatform(activity, adapt(listener));
    }

    public void doRealNameVerify(IZSListener listener) {
        mChannel.doRealNameVerify(adapt(listener));
    }

    public void showFloatView(Activity activity) {
        mChannel.showFloatView(activity);
    }

    public void dismissFloatView(Activity activity) {
        mChannel.dismissFloatView(activity);
    }

    public void reportData(Activity activity, HashMap maps) {
        mChannel.reportData(activity, maps);
    }

    public void setAntiAddictGameStart() {
        mChannel.setAntiAddictGameStart();
    }

    public void setAntiAddictGameEnd() {
        mChannel.setAntiAddictGameEnd();
    }

    public void doQueryPurchasesThird() {
        mChannel.doQueryPurchasesThird();
    }

    public Object callFunction(String functionKey, Object[] infos) {
        // Unlike the action methods, this and isSupportPluginFunction answer null or false when no
        // channel exists.
        return mChannel == null ? null : mChannel.callFunction(functionKey, infos);
    }

    public Boolean isSupportPluginFunction(String functionKey) {
        // The boxed Boolean matches the signature the host looks up; the && expression means it is
        // never null.
        return mChannel != null && mChannel.isSupport(functionKey);
    }

    public void onCreate(Activity activity) {
        // Each lifecycle forward below is skipped quietly when no channel exists, so it may be
        // called after a failed initApplication.
        if (mChannel != null) {
            mChannel.onCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        if (mChannel != null) {
            mChannel.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        if (mChannel != null) {
            mChannel.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (mChannel != null) {
            mChannel.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (mChannel != null) {
            mChannel.onStop(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (mChannel != null) {
            mChannel.onRestart(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (mChannel != null) {
            mChannel.onDestroy(activity);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (mChannel != null) {
            mChannel.onConfigurationChanged(newConfig);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (mChannel != null) {
            mChannel.onNewIntent(activity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mChannel != null) {
            mChannel.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (mChannel != null) {
            mChannel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
