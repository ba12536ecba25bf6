/*
 * Writes two app values into the SDK's key-value store under fixed keys; nothing here reads them
 * back.
 */
package com.solratec.zscommon;

import com.solratec.util.ZSCoreUtil;

/**
 * 持久化的应用信息: 实际使用的分包号和校验通过的 APK 注释.
 */
public class ZSAppPreference {

    public static void setPackageNo(String packageNo) {
        ZSCoreUtil.saveParam("zs_app_package_no", packageNo);
    }

    public static void setAnnotation(String annotation) {
        ZSCoreUtil.saveParam("zs_app_annotation", annotation);
    }
}
