/*
 * Callback pair reporting success with a result string, or failure with an int code.
 */
package com.solratec.listener;

public interface IZSOpenListenter extends IZSBaseListener{
    void onSuccess(String result);    //获取信息成功回调

    void onFailed(int code); //获取信息失败回调
}
