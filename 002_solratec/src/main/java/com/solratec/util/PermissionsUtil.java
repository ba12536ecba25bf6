/*
 * Keeps one request's settings in a single instance, so that same instance must be kept and must
 * receive the forwarded results, which only the request code ties back to it. Both result paths
 * end in the same sorting step, so a return from another screen is reported the same way as an
 * answer from the permission dialog.
 */
package com.solratec.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请, with the platform's Activity.requestPermissions:
 * PermissionsUtil.with(activity).setCallBack(cb).requestCode(code).permissions(...).request().
 * The host forwards the activity's results; the callback then hears the granted permissions and
 * the denied ones, each group once and only when it is not empty.
 */
public class PermissionsUtil {
    private final Activity mActivity;
    private IPermissionsCallback mCallBack;
    private int mRequestCode;
    /**
     * Starts empty, so onActivityResult reports nothing if permissions(...) was never called.
     */
    private String[] mPermissions = new String[0];

    public interface IPermissionsCallback {
        void onPermissionsGranted(int requestCode, String... permission);

        void onPermissionsDenied(int requestCode, String... permission);
    }

    private PermissionsUtil(Activity activity) {
        mActivity = activity;
    }

    public static PermissionsUtil with(Activity activity) {
        return new PermissionsUtil(activity);
    }

    public PermissionsUtil setCallBack(IPermissionsCallback callBack) {
        mCallBack = callBack;
        return this;
    }

    public PermissionsUtil requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PermissionsUtil permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    /**
     * Before Android 6 every permission is granted at install.
     */
    public PermissionsUtil request() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mCallBack.onPermissionsGranted(mRequestCode, mPermissions);
        } else {
            mActivity.requestPermissions(mPermissions, mRequestCode);
        }
        return this;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes belong to other requests of the activity and are left
        // alone.
        if (requestCode != mRequestCode) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults is read at the same index as permissions; e.g. permissions [CAMERA,
        // RECORD_AUDIO] with results [GRANTED, DENIED] give one granted call with CAMERA, then one
        // denied call with RECORD_AUDIO.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            mCallBack.onPermissionsGranted(requestCode, granted.toArray(new String[0]));
        }
        if (!denied.isEmpty()) {
            mCallBack.onPermissionsDenied(requestCode, denied.toArray(new String[0]));
        }
    }

    /**
     * Back from a screen opened with this request's code (such as the app's settings): the
     * permissions are answered by what they are now.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode) {
            return;
        }
        // Each permission's current state is read from the activity for this process and user id,
        // giving the same granted or denied values that the result path sorts.
        int[] results = new int[mPermissions.length];
        for (int i = 0; i < mPermissions.length; i++) {
            results[i] = mActivity.checkPermission(mPermissions[i], Process.myPid(), Process.myUid());
        }
        onRequestPermissionsResult(requestCode, mPermissions, results);
    }
}
