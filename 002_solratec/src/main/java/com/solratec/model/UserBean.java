package com.solratec.model;

/**
 * 本地保存的账号
 */
public class UserBean {
    private String openId;

    public String getOpenId() {
        return openId;
    }
}
