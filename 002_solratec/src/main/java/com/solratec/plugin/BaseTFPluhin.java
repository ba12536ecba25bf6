/*
 * Extends the reflective plugin base with tracking hooks for purchases, registration, login,
 * logout, exit and generic actions, plus gates that subclasses check before acting. isEnabled
 * depends on mInitSuccess, and isPayEnabled adds the per-type pay switch read from ZSTfUtil.
 */
package com.solratec.plugin;

import com.solratec.zslog.ZSLog;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public abstract class BaseTFPluhin extends BasePlugModel {

    /**
     * Starts false and nothing here sets it, so isEnabled returns false and logs until a subclass
     * marks initialization done.
     */
    protected boolean mInitSuccess;
    protected boolean mConfigSuccess;
    protected ZSTfUtil.ADTYPE mTfType;
    protected boolean hasActive;

    public BaseTFPluhin(@NotNull String modelType) {
        super(modelType);
    }

    public abstract void logAction(String action,JSONObject params);
    public abstract void onPurchase(String sdkorderId,String cporderId,String openID,String type,String name,String id,String channel,int value);
    public abstract void onRegister(String accountId,String method);
    public abstract void onLogin(String accountId,String method);
    public void onLogout() {}
    public void onExit() {}

    protected boolean isEnabled(){
        boolean status = true;
        if(!mInitSuccess){
            status = false;
            ZSLog.info(TAG,"not init finish.");
        }
        return status;
    }

    /**
     * Checks initialization first, so ZSTfUtil is asked only once the plugin is ready; mTfType
     * picks which pay switch is read.
     */
    protected boolean isPayEnabled(){
        boolean status = false;
        if(!isEnabled())
        {
            status = false;
        }else{
            status = ZSTfUtil.getInstance().isPayEnabled(mTfType);
            ZSLog.info(TAG,"the pay switch status :"+status);
        }
        return status;
    }
}
