/*
 * Callback pair reporting success with no data, or failure with an int code.
 */
package com.solratec.listener;

public interface IZSListener extends IZSBaseListener{
    void onSuccess();    //获取权限成功回调

    void onFailed(int code); //获取权限失败回调
}
