/*
 * Permission callbacks that pass a request id and the permission strings, split into granted and
 * denied.
 */
package com.solratec.listener;

public interface IZSPermissionListener {
    void onPermissionsGranted(int id, String... data);    //获取权限成功回调

    void onPermissionsDenied(int id, String... data); //获取权限失败回调
}
