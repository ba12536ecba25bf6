/*
 * Manages a Unity app's OBB expansion files on external storage. It builds the main and patch
 * paths from the package name and version code, and checks that an existing OBB contains the build
 * id from the manifest. Downloads and size queries go to FBDownloader, with the main path as
 * target. getObbPath lists candidate paths whether or not the files exist, while getExistObbPath
 * lists only files that are present; status checks use the latter and downloads the former.
 * restartApplication relaunches the app after a short delay by killing the current process.
 */
package com.unity3d.player.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FBObbUtil {
    private static String TAG = "FBObbUtil";

    /**
     * Results of getObbStatus: STATUS_OK when an OBB exists and contains this build's id,
     * FILE_NOT_EXIT when none exists, and FILE_NOT_MATCH when the build id is empty or not found.
     */
    public static final int STATUS_OK = 0;

    public static final int FILE_NOT_EXIT = 1;

    public static final int FILE_NOT_MATCH = 2;

    //重启应用
    public static void restartApplication(Context context) {
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The relaunched activity can read the REBOOT extra to tell this start from a normal
        // launch.
        intent.putExtra("REBOOT","reboot");
        PendingIntent restartIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The alarm must be scheduled before killProcess, which ends the process at once. RTC does
        // not wake the device, so a sleeping device relaunches when it wakes.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后通过restartIntent重启应用

        android.os.Process.killProcess(android.os.Process.myPid());   //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前

    }

    public static void downloadObb(Context context, String filePath, ObbDownloadListener obbDownloadListener) {
        // No path without mounted storage: the download fails as one that got no response.
        if (getObbPath(context).length == 0) {
            obbDownloadListener.onFailed(-1);
            return;
        }
        // The shared FBDownloader gets the URL and target path before doDownload; the target is
        // always the main OBB path at index 0.
        FBDownloader.getInstance().setUrl(filePath);
        FBDownloader.getInstance().setPath(getObbPath(context)[0]);
        FBDownloader.getInstance().doDownload(obbDownloadListener);
    }

    public static int getObbStatus(Context context) {
        String[] obbPaths = getExistObbPath(context);
        if(obbPaths.length == 0) {
            return FILE_NOT_EXIT;
        }

        // An empty build id, from a failed manifest lookup, counts as a mismatch rather than a
        // missing file.
        String buildId = getMetaUnityBuildId(context);
        if (buildId.equals("")) {
            return FILE_NOT_MATCH;
        }

        // Only the first existing file is checked: the main OBB when present, otherwise the patch
        // OBB.
        if (!isBuildExistInObbFile(context, obbPaths[0], buildId)) {
            return FILE_NOT_MATCH;
        }

        return STATUS_OK;
    }

    public static int getObbDownloadSize(Context context) {
        // 0 when storage is not mounted or the package info is unavailable; otherwise FBDownloader
        // reports the size for the main path.
        if (getObbPath(context).length == 0) {
            return 0;
        }
        FBDownloader.getInstance().setPath(getObbPath(context)[0]);
        return FBDownloader.getInstance().getObbDownloadSize();
    }

    private static boolean isBuildExistInObbFile(Context context, String obbPath, String buildId) {
        try (ZipFile zipFile = new ZipFile(obbPath)) {
            Enumeration entries;

            entries = zipFile.entries();
            while (entries.hasMoreElements())   {

                ZipEntry entry = (ZipEntry) entries.nextElement();
                // Matches by substring on entry paths, so the build id may appear in a directory
                // name or in a file name.
                if (entry.getName().contains(buildId)) {
                    return true;
                }
            }
        } catch (IOException e) {
            // A file that cannot be opened as a zip is treated as not containing the build.
            e.printStackTrace();
        }

        return false;
    }


    private static String getMetaUnityBuildId(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);//GET_META_DATA是指xml中meta-data标签

            // Reads the unity.build-id meta-data from the manifest; only NameNotFoundException is
            // caught, and that leads to "".
            return appInfo.metaData.getString("unity.build-id");
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "getUnityBuildId: not find key: unity.build-id");
        }

        return "";
    }
    
    // 获取已经存在的obb路径
    private static String[] getExistObbPath(Context context) {
        String packageName = context.getPackageName();
        Vector<String> paths = new Vector<String>();
        
        try {
            // versionCode is part of the file names: package a.b at version 12 gives
            // main.12.a.b.obb and patch.12.a.b.obb under Android/obb/a.b.
            int version = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            
            // obb 文件只能存在sdcard下
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
                File sdCardExtFile = Environment.getExternalStorageDirectory();
                File targetFile = new File(sdCardExtFile.toString() + "/Android/obb/" + packageName);
                
                if (targetFile.exists()) {
                    // A version code of 0 or less adds no paths, so the result is empty.
                    if (version > 0) {
                        String filepath = targetFile + File.separator + "main." + version + "." + packageName + ".obb";
                        File file = new File(filepath);
                        if (file.isFile()) {
                            paths.add(filepath);
                        }
                    }
                    
                    if (version > 0) {
                        String filepath = targetFile + File.separator + "patch." + version + "." + packageName + ".obb";
                        File file = new File(filepath);
                        if (file.isFile()) {
                             paths.add(filepath);
                        }
                    }
                }
            }
            
            // Order is main first, then patch, for whichever of them exist.
            String[] strArray = new String[paths.size()];
            paths.toArray(strArray);
            return strArray;
        }  catch (PackageManager.NameNotFoundException e) {
            // 不存在即返回
            return new String[0];
        }
    }
    
    public static String[] getObbPath(Context context) {
        String packageName = context.getPackageName();
        Vector<String> paths = new Vector<String>();
        
        try {
            int version = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
                File sdCardExtFile = Environment.getExternalStorageDirectory();
                
                // Both paths are added without checking the folder or the files, so the array has
                // length 2 whenever storage is mounted and 0 otherwise.
                String filepathMain = sdCardExtFile.toString() + "/Android/obb/" + packageName + File.separator + "main." + version + "." + packageName + ".obb";
                String filepathPatch = sdCardExtFile.toString() + "/Android/obb/" + packageName + File.separator + "patch." + version + "." + packageName + ".obb";
                paths.add(filepathMain);
                paths.add(filepathPatch);
            
            } 
            
            String[] strArray = new String[paths.size()];
            paths.toArray(strArray);
            return strArray;
            
        } catch (PackageManager.NameNotFoundException e) {
            // 不存在即返回
            return new String[0];
        }
    }
}
