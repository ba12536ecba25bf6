/*
 * Declares string constants that name event kinds; the value of each constant equals its own name.
 */
package com.solratec.plugin.gism;

public interface GismEventType {
    /**
     * 自定义事件
     */
    String CUSTOM = "CUSTOM";

    /**
     * 付费事件
     */
    String PAY    = "PAY";

    /**
     * 注册事件
     */
    String REGISTER = "REGISTER";

    String ROLE = "ROLE";

    /**
     * 升级事件
     */
    String UPGRADE = "UPGRADE";
}
