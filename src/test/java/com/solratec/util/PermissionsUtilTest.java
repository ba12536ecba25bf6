/*
 * Builds a PermissionsUtil request on a Robolectric activity through its fluent calls, then checks
 * that the activity was asked for exactly the three permissions, in order. The results are then
 * fed straight into onRequestPermissionsResult, as the activity would pass them on. The callback
 * records each call as text, so the test can see which request code and which permissions reached
 * each side.
 */
package com.solratec.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A permission request's answer reaches the callback split into the granted and the denied ones.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsUtilTest {

    @Test
    public void theAnswerIsSplitIntoGrantedAndDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        PermissionsUtil.IPermissionsCallback callback = new PermissionsUtil.IPermissionsCallback() {
            @Override
            public void onPermissionsGranted(int requestCode, String... permission) {
                heard.add("granted " + requestCode + " " + Arrays.toString(permission));
            }

            @Override
            public void onPermissionsDenied(int requestCode, String... permission) {
                heard.add("denied " + requestCode + " " + Arrays.toString(permission));
            }
        };
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};
        // request() returns the helper itself; it is kept so the results can be handed to it, and
        // 10891 is the code those results must carry.
        PermissionsUtil helper = PermissionsUtil.with(activity).setCallBack(callback).requestCode(10891).permissions(asked).request();
        assertArrayEquals(asked, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        int granted = PackageManager.PERMISSION_GRANTED;
        // A result under a different request code, 7, reaches neither callback, so nothing is
        // heard for it.
        helper.onRequestPermissionsResult(7, asked, new int[]{granted, granted, granted});
        // With the middle permission denied, the granted callback gets CAMERA and RECORD_AUDIO in
        // request order and is called first, then the denied callback gets READ_PHONE_STATE.
        helper.onRequestPermissionsResult(10891, asked, new int[]{granted, PackageManager.PERMISSION_DENIED, granted});
        assertEquals(Arrays.asList(
                "granted 10891 [android.permission.CAMERA, android.permission.RECORD_AUDIO]",
                "denied 10891 [android.permission.READ_PHONE_STATE]"), heard);
    }
}
