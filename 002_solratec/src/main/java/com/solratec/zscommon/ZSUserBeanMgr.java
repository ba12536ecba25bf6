package com.solratec.zscommon;

import android.app.Application;

import com.google.gson.Gson;
import com.solratec.model.UserBean;
import com.solratec.util.ZSCoreUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地账号管理: the accounts stored on this device, by open id.
 */
public class ZSUserBeanMgr {
    private static final String ACCOUNTS_KEY = "zs_user_beans";
    private static ZSUserBeanMgr sInstance;
    private final Map<String, UserBean> mAccounts = new HashMap<>();

    public static synchronized ZSUserBeanMgr getInstance() {
        if (sInstance == null) {
            sInstance = new ZSUserBeanMgr();
        }
        return sInstance;
    }

    /**
     * Loads the stored accounts, a JSON array of UserBean.
     */
    public void initApplication(Application app) {
        UserBean[] accounts = new Gson().fromJson(ZSCoreUtil.getParam(ACCOUNTS_KEY, "[]"), UserBean[].class);
        mAccounts.clear();
        for (UserBean account : accounts) {
            mAccounts.put(account.getOpenId(), account);
        }
    }

    public UserBean getAccount(String openId) {
        return mAccounts.get(openId);
    }
}
