/*
 * Holds one process-wide set of app settings and login session values, reached through
 * getInstance: app key and secret, package codes, payment app ids, token and login open id. Fields
 * start as empty strings or false and change only through the setters. The channel and product
 * codes are not stored but are cut from the package code on each call. getLoginUser joins this
 * cache with ZSUserBeanMgr by looking up the stored account for the current login open id.
 */
package com.solratec.zscommon;

import android.text.TextUtils;

import com.solratec.model.UserBean;

/**
 * 静态对象,全局配置文件,APP对应的参数
 */

public class ZSDataCache {
    static ZSDataCache sZsDataCache;
    private String appScret = "";
    private String appKey = "";
    private String thirdpartyOpenId = "";
    private boolean loginStatus = false;
    private String loginOpenId = "";
    private String accessToken = "";
    private String tokenType = "";
    private String packageCode = ""; //游戏渠道参数
    private String oripackageCode = "";//游戏原始渠道参数
    private String wxAppId = "";
    private String alipayAppId = "";
    private boolean debugMode = false;
    private String serverType = "ww";//产品对应服务器类型

    private ZSDataCache() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static ZSDataCache getInstance() {
        if (null == sZsDataCache) {
            synchronized (ZSDataCache.class) {
                if (null == sZsDataCache) {
                    sZsDataCache = new ZSDataCache();
                }
            }
        }
        return sZsDataCache;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * 获取渠道标识 玩家登录渠道标识
     * @return
     */
    public String getPackageCode() {
        return packageCode;
    }

    public String getOriginalPackageCode() {
        return oripackageCode;
    }

    public void setOriginalPackageCode(String originalPackageCode) {
        oripackageCode = originalPackageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    /**
     * 获取渠道code 玩家渠道编号
     * @return
     */
    public String getChannelCode() {
        String packcode = getPackageCode();
        // Drops the last three characters of the package code, so "ABCDE123" gives "ABCDE". A code
        // of three characters or fewer, including the empty default, gives an empty string.
        return packcode.length() > 3 ? packcode.substring(0, packcode.length() - 3):"";
    }

    /**
     * 获取产品code
     * @return
     */
    public String getProductCode() {
        String packcode = getPackageCode();
        // Takes the first four characters once the code is longer than three: "ABCDE123" gives
        // "ABCD", "ABCD" gives itself, and "ABC" gives an empty string.
        return packcode.length() > 3 ? packcode.substring(0, 4) : "";
    }

    public String getAppScret(){
        return appScret;
    }

    public void setAppScret(String appScret){
        this.appScret =appScret;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String appId) {
        this.wxAppId = appId;
    }

    public String getAlipayAppId() {
        return alipayAppId;
    }

    public void setAlipayAppId(String alipayAppId) {
        this.alipayAppId = alipayAppId;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getLoginOpenId() {
        return loginOpenId;
    }

    /**
     * Returns null when no login open id is set, when the account manager has no entry for it, or
     * when that entry's open id differs from the stored one; only an exact match is returned.
     */
    public UserBean getLoginUser(){
        UserBean ub = null;
        if (TextUtils.isEmpty(loginOpenId)){
            ub = null;
        }
        else {
            ub = ZSUserBeanMgr.getInstance().getAccount(loginOpenId);
            if (ub == null ||!ub.getOpenId().equals(loginOpenId))
            {
                ub = null;
            }
        }
        return ub;
    }

    /**
     * Only the id is stored; getLoginUser resolves the account afresh on each call.
     */
    public void setLoginOpenId(String loginOpenId) {
        this.loginOpenId = loginOpenId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }


    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    //第三方openid
    public String getThirdpartyOpenId() {
        return thirdpartyOpenId;
    }

    public void setThirdpartyOpenId(String thirdpartyOpenId) {
        this.thirdpartyOpenId = thirdpartyOpenId;
    }
}
