/*
 * Callback contract through which two kinds of play limits are reported, each with a message.
 */
package com.solratec.listener;

public interface IZSAntiAddictionListener {
    void onTimeLimitNotify(String message);     //时长限制
    void onLoginLimitNotify(String message);    //登录限制
}
