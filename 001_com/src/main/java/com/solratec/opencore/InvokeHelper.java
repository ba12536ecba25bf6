/*
 * Loads a jar from the app's private files directory through a DexClassLoader and calls into its
 * classes by reflection. copySdkToSandboxIfNotExists must run first: it copies the bundled asset
 * jar into the files directory when the jar is missing or the bundled version is newer. It then
 * records the jar path in shared preferences and sets the download path. initClassLoader builds
 * the loader from that stored path, and invokeMethod builds it lazily on first use; the other
 * reflection helpers assume it already exists. replaceOldJarFile swaps a downloaded jar in at the
 * stored path, which the loader reads only when it is next created.
 */
package com.solratec.opencore;

import android.content.Context;
import android.text.TextUtils;

import com.solratec.common.ZSVersions;
import com.solratec.util.PropertiesUtil;
import com.solratec.util.ZSOpenLog;
import com.solratec.util.ZSSharedPreferencesUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

public class InvokeHelper {
    private static final String TAG = "InvokeHelper";

    private static final String JAR_DEX_FILE_DOWNLOAD_NAME = "zsopensdk_dx_download.jar";
    private static final String JAR_DEX_FILE_NAME = "zsopensdk_dx.jar";
    /**
     * Shared by every reflection helper; stays null until initClassLoader runs, and nothing shown
     * resets it.
     */
    static DexClassLoader mClassLoader;
    /**
     * Empty until copySdkToSandboxIfNotExists runs, so getDownloadJarPath and replaceOldJarFile
     * depend on that call.
     */
    private static String sDownloadJarPath = "";
    /**
     * Only a cache: getsJarPath overwrites it from preferences on every read, so the stored
     * preference is what counts.
     */
    private static String sJarPath = "";
    private static String sJarPathKey = "ZS_OPEN_CORE_JAR_PATH";


    /**
     * Returns the invoked method's result, or null both on any reflection failure and when the
     * method itself returns null, so callers can't tell these apart.
     */
    public static Object invokeMethod(Context context, String callerClassName, String clzName, String methodName, Object[] arrayOfParamObjects, Class<?>[] arrayOfParamClasses) {
        ZSOpenLog.info(TAG,"invokeMethod:" + methodName);
        if (mClassLoader == null) {
            initClassLoader(context);
        }
        try {
            ZSOpenLog.info(TAG,"invokeMethod22:" + methodName);
            Class tClass = mClassLoader.loadClass(clzName);
            // The receiver comes from the class's public no-arg static getInstance; if that lookup
            // fails the receiver is null, and only static targets can then succeed.
            Object receiver = invokeStaticMethod(mClassLoader, clzName, "getInstance");
            // getMethod looks up public methods by exact parameter types, so arrayOfParamClasses
            // must match the declaration, not subclasses of it.
            return tClass.getMethod(methodName, arrayOfParamClasses).invoke(receiver, arrayOfParamObjects);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void initClassLoader(Context context) {
        // The optimized dex output goes to a private directory created by getDir, separate from
        // the jar's own location.
        String odexPath = context.getApplicationContext().getDir("Jar", Context.MODE_PRIVATE).getAbsolutePath();
        // The jar path comes from preferences, so it is empty if no copy was ever recorded; the
        // app's class loader is the parent, so classes it can resolve are taken from the app
        // first.
        mClassLoader = new DexClassLoader(getsJarPath(), odexPath, null, context.getClassLoader());
        ZSOpenLog.info(TAG,"classLoader:" + mClassLoader.hashCode());
    }

    /**
     * Calls a no-arg static method; the object handed to invoke is ignored for static methods.
     */
    private static Object invokeStaticMethod(DexClassLoader classloader, String clzName, String methodName) {
        try {
            Class tClass = classloader.loadClass(clzName);
            return tClass.getMethod(methodName).invoke(tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike invokeMethod this never builds the loader, so called before initClassLoader it fails
     * inside the try and returns null.
     */
    public static Object invokeStaticMethod(String clzName, String methodName, Class<?>[] arrayOfParamClasses, Object... parameters) {
        try {
            Class tClass = mClassLoader.loadClass(clzName);
            return tClass.getMethod(methodName, arrayOfParamClasses).invoke(tClass, parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setClassStaticFieldValue(String clzName, String fieldName, Object value) {
        try {
            Class clz = mClassLoader.loadClass(clzName);
            Field field = clz.getDeclaredField(fieldName);
            // setAccessible lets private static fields be written; passing null to set works only
            // because the field is static.
            field.setAccessible(true);
            field.set(null, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param context
     * @return true表示sdk已经存在sandbox中(覆盖安装情况下SDK需要进行覆盖操作，返回true)，进行正常流程
     * false表示没有，可能会进行手动在线加载，或者出错了
     */
    public static boolean copySdkToSandboxIfNotExists(Context context) {
        String dirPath = context.getFilesDir().getPath();
        String outDexPath = dirPath + File.separator + JAR_DEX_FILE_NAME;
        // Set on every call, before any early return, so the download path is known even when no
        // copy happens.
        sDownloadJarPath = dirPath + File.separator + JAR_DEX_FILE_DOWNLOAD_NAME;

        File jarFile = new File(outDexPath);
        String assetsSdkVersion = PropertiesUtil.getPropertiesValue("openSdkVersion");
        ZSOpenLog.info(TAG,"assets zsopensdk version is:" + assetsSdkVersion);
        // "0" when no jar exists, so a bundled version such as 2.0 compares as newer (2 > 0) and
        // triggers a copy.
        String sandboxSdkVersion = "0";
        if (jarFile.exists()) {
            // Reads the version saved at the last copy, not anything inside the jar.
            sandboxSdkVersion = ZSVersions.getInstance().getSdkVersion();
        }
        ZSOpenLog.info(TAG,"current version is:" + sandboxSdkVersion);
        boolean isCoverInstall = false;
        if (!TextUtils.isEmpty(assetsSdkVersion)) {
            try {
                // Compared part by part, a missing part counting as 0, so 3.0 is newer than 2.03.06.
                String[] assetsSdkVersionParts = assetsSdkVersion.split("\\.");
                // An empty stored version becomes "-1", so any bundled first part of 0 or more
                // counts as newer.
                String[] sandboxSdkVersionParts = (TextUtils.isEmpty(sandboxSdkVersion) ? "-1" : sandboxSdkVersion).split("\\.");
                for (int i = 0; i < Math.max(assetsSdkVersionParts.length, sandboxSdkVersionParts.length); i++) {
                    // Equal versions such as 2.1 and 2.1.0 never differ part by part, so
                    // isCoverInstall stays false and the jar is kept.
                    int assetsSdkVersionValue = i < assetsSdkVersionParts.length ? Integer.parseInt(assetsSdkVersionParts[i]) : 0;
                    int sandboxSdkVersionValue = i < sandboxSdkVersionParts.length ? Integer.parseInt(sandboxSdkVersionParts[i]) : 0;
                    if (assetsSdkVersionValue != sandboxSdkVersionValue) {
                        isCoverInstall = assetsSdkVersionValue > sandboxSdkVersionValue;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (TextUtils.isEmpty(assetsSdkVersion)) {
                ZSOpenLog.info(TAG,"not found openSdkVersion key in the zsopencore.properties");
            }
        }
        // On this path the stored jar path and version are left as they were.
        if (jarFile.exists() && !isCoverInstall) {
            return true;
        }

        if (isCoverInstall) {
            ZSOpenLog.info(TAG,"is cover install,begin copy operation");
        } else {
            ZSOpenLog.info(TAG,"sdk not exists in the sanbox files directory,begin copy operation");
        }
        try {
            ClassLoader classLoader = context.getClass().getClassLoader();
            // The asset is read as a class-path resource under assets/ through the app class's
            // loader rather than through the asset manager.
            InputStream is = classLoader.getResourceAsStream("assets/" + JAR_DEX_FILE_NAME);
            if (is == null) {
                ZSOpenLog.err(TAG,JAR_DEX_FILE_NAME + " not exists in the assets directory,stop copy operation");
                return  false;
            }
            // The old jar is removed first so the copy starts from an empty file.
            if (jarFile.exists()) {
                jarFile.delete();
            }
            // Both streams are closed by try-with-resources, including on a failed read or write.
            try (InputStream in = is; FileOutputStream fos = new FileOutputStream(new File(outDexPath))) {
                byte[] buffer = new byte[1024];
                int byteCount;
                while ((byteCount = in.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
            }
            // The path and version are recorded only after the whole copy finished; any failure
            // falls through to return false.
            setsJarPath(outDexPath);
            ZSVersions.getInstance().setSdkVersion(assetsSdkVersion);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true only when both jars exist, the current one is deleted and the rename succeeds;
     * the current jar is deleted first so the rename target at the stored path is free.
     */
    public static boolean replaceOldJarFile() {
        File downloadJarFile = new File(getDownloadJarPath());
        File sourceJarFile = new File(getsJarPath());
        if (downloadJarFile.exists() && sourceJarFile.exists()) {
            if (sourceJarFile.delete()) {
                return downloadJarFile.renameTo(new File(getsJarPath()));
            }
        }
        return false;
    }

    static String getsJarPath() {
        // Reread from preferences on each call, so a path saved earlier in the process is seen at
        // once.
        sJarPath = ZSSharedPreferencesUtil.getParam(sJarPathKey, "");
        return sJarPath;
    }

    static String getDownloadJarPath() {
        return sDownloadJarPath;
    }

    static boolean setsJarPath(String sJarPath) {
        InvokeHelper.sJarPath = sJarPath;
        // Returns whether the preference save reported success; the cached field is updated either
        // way.
        return ZSSharedPreferencesUtil.saveParam(sJarPathKey, sJarPath);
    }

}
