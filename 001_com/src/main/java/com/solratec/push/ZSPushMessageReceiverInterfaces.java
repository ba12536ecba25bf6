package com.solratec.push;

import android.content.Intent;

/**
 * Object-payload callbacks. ZSPush's Unity adapter turns each Object into Gson JSON and maps null
 * to an empty string.
 */
public interface ZSPushMessageReceiverInterfaces {
    /**
     * 收到一条消息时触发
     * @param message 透传消息
     */
    void onMessage( Object message);

    void onMultiActionClicked(Intent intent);
    /**
     * 显示通知时被调用
     * @param message 通知消息
     */
    void onNotifyMessageArrived(Object message);
    /**
     * 点击通知时触发
     * @param message   通知消息
     * @return  当前消息是否被处理
     */
    boolean onNotifyMessageOpened(Object message);

    /**
     * 客户端注册成功
     * @param registrationId    客户端的Id
     */
    void onRegister( String registrationId);
    /**
     * 连接状态改变
     * @param isConnected 是否连接
     */
    void onConnected( boolean isConnected);
    /**
     * 命令结果回调
     */
    void onCommandResult( Object commandResult);
    /**
     * 标签操作结果回调
     */
    void onTagOperatorResult(int sequence, boolean isSuccess,Object tags);


    /**
     * The isBind flag is forwarded unchanged as the Unity receiver's success flag.
     */
    void onCheckTagOperatorResult(int sequence, boolean isBind,Object tags);
    void onAliasOperatorResult(int sequence, boolean isSuccess,Object alias);
    /**
     * Already a String, so the Unity adapter forwards it without conversion.
     */
    void onMobileNumberOperatorResult(int sequence, boolean isSuccess,String mobileNumber);

    /**
     * 通知被清除时触发
     * @param notificationId 通知信息
     */
    void onNotifyMessageDismiss(Object notificationId);

    /**
     *
     * 通知权限设置回调
     *
     * @param isOn 权限是否打开
     * @param source 返回码
     */
    void onNotificationSettingsCheck(boolean isOn, int source);
}
