/*
 * Keeps the device's account list both in memory and in one SharedPreferences entry.
 * initApplication loads the list, and each later save rewrites the whole JSON array. Every public
 * method is synchronized on the singleton, so reads never see a half-updated map.
 */
package com.solratec.zscommon;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solratec.model.UserBean;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 本机登录过的账号: the platform accounts that signed in on this device, newest last, kept in
 * SharedPreferences as JSON.
 */
public class ZSUserBeanMgr {
    private static final String TAG = "ZSUserBeanMgr";
    private static final String PREFS = "zs_accounts";
    private static final String KEY = "accounts";
    private static ZSUserBeanMgr sUserBeanMgr;
    /**
     * Keyed by openId; insertion order is the list order, so the last entry is the newest account.
     */
    private final LinkedHashMap<String, UserBean> mAccounts = new LinkedHashMap<>();
    private SharedPreferences mPrefs;

    public static synchronized ZSUserBeanMgr getInstance() {
        if (sUserBeanMgr == null) {
            sUserBeanMgr = new ZSUserBeanMgr();
        }
        return sUserBeanMgr;
    }

    public synchronized void initApplication(Application app) {
        mPrefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mAccounts.clear();
        // A missing entry reads as the empty array "[]"; saved accounts that share an openId
        // collapse to the last one read.
        List<UserBean> saved = new Gson().fromJson(mPrefs.getString(KEY, "[]"), new TypeToken<List<UserBean>>() {
        }.getType());
        for (UserBean user : saved) {
            mAccounts.put(user.getOpenId(), user);
        }
        ZSLog.info(TAG, ZSActionType.initApplication, "accounts on this device: " + mAccounts.size());
    }

    public synchronized UserBean getAccount(String openId) {
        return mAccounts.get(openId);
    }

    /** Stores the account, replacing an earlier one with the same openId, as the newest. */
    public synchronized void saveAccount(UserBean user) {
        // Removing first moves an existing openId to the end, which a plain put would not do;
        // before initApplication the account is kept in memory only.
        mAccounts.remove(user.getOpenId());
        mAccounts.put(user.getOpenId(), user);
        if (mPrefs != null) {
            mPrefs.edit().putString(KEY, new Gson().toJson(getAccounts())).commit();
        }
    }

    public synchronized List<UserBean> getAccounts() {
        return new ArrayList<>(mAccounts.values());
    }
}
