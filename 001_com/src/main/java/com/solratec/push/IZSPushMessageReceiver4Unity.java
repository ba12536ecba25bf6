package com.solratec.push;

import android.content.Intent;

/**
 * String-only mirror of ZSPushMessageReceiverInterfaces. ZSPush.setUnityMsgReceiver turns each
 * object payload into Gson JSON, or an empty string when it is null.
 */
public interface IZSPushMessageReceiver4Unity {
    /**
     * 收到一条消息时触发
     * @param message 透传消息
     */
    void onMessage(String message);

    /**
     * Gets the Intent directly, with no conversion.
     */
    void onMultiActionClicked(Intent intent);
    /**
     * 显示通知时被调用
     * @param message 通知消息
     */
    void onNotifyMessageArrived(String message);
    /**
     * 点击通知时触发
     * @param message   通知消息
     * @return  当前消息是否被处理
     */
    boolean onNotifyMessageOpened(String message);

    /**
     * 客户端注册成功
     * @param registrationId    客户端的Id
     */
    void onRegister(String registrationId);
    /**
     * 连接状态改变
     * @param connected 是否连接
     */
    void onConnected(boolean connected);
    /**
     * 命令结果回调
     */
    void onCommandResult(String result);
    /**
     * 标签操作结果回调
     */
    void onTagOperatorResult(int sequence,boolean isSuccess,String tags);


    /**
     * The string is the alias as JSON, or empty when the alias was null.
     */
    void onAliasOperatorResult(int sequence, boolean success, String alias);
    /**
     * Gets the mobile number unchanged, with no JSON conversion.
     */
    void onMobileNumberOperatorResult(int sequence, boolean success, String mobileNumber);

    void onCheckTagOperatorResult(int sequence, boolean success, String tags);

    /**
     * 通知被清除时触发
     * @param notificationId 通知信息
     */
    void onNotifyMessageDismiss(String notificationId);

    /**
     *
     * 通知权限设置回调
     *
     * @param enabled 权限是否打开
     * @param code 返回码
     */
    void onNotificationSettingsCheck(boolean enabled, int code);
}
