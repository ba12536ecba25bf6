/*
 * Immutable record of one signed-in account: four strings set once in the constructor, plus the
 * sign-in time.
 */
package com.solratec.model;

/**
 * A platform account that signed in on this device, as ZSUserBeanMgr stores it.
 */
public class UserBean {
    private String openId;
    private String displayName;
    private String loginType;
    private String refreshToken;
    private long loginTime;

    public UserBean(String openId, String displayName, String loginType, String refreshToken) {
        this.openId = openId;
        this.displayName = displayName;
        this.loginType = loginType;
        this.refreshToken = refreshToken;
        // Taken from the wall clock when the object is built, in milliseconds since the epoch, so
        // it is always the creation time and never one passed in.
        this.loginTime = System.currentTimeMillis();
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getLoginTime() {
        return loginTime;
    }
}
