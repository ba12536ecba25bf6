/*
 * Tests FBObbUtil's expansion-file handling against files the SDK server serves from a temporary
 * folder. start marks shared storage mounted and sets the sdkserver.files property to that folder
 * before the game starts, and tearDown clears the property. serve writes a one-entry zip there,
 * and download fetches it through FBObbUtil.downloadObb and sums up its progress reports into one
 * string. The tests then compare the bytes on the phone, the size and the status FBObbUtil
 * reports. A served zip matches the build only when its entry is named assets/bin/Data/ plus the
 * app's unity.build-id meta-data.
 */
package com.unity3d.player.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;

import com.solratec.console.Device;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The game's expansion file (OBB): its status against the build, its download, the restart. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ObbTest {
    /**
     * JUnit gives each test a fresh folder and removes it afterwards.
     */
    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    private final Device device = new Device();
    private UnityPlayerActivity game;

    @Before
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's shared storage
        System.setProperty("sdkserver.files", served.getRoot().getPath());
        game = device.start();
    }

    @After
    public void tearDown() {
        device.stop();
        // System properties are JVM-wide, so this one is cleared before later test classes run.
        System.clearProperty("sdkserver.files");
    }

    /** An OBB on the server: a zip with one entry of 64 KB under the given name. */
    private byte[] serve(String name, String entry) throws Exception {
        File file = new File(served.getRoot(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(entry));
            byte[] data = new byte[65536];
            // A fixed seed gives the same 64 KB each time. Random bytes hardly compress, so the
            // zip stays over 64 KB (65706 bytes in the example above) and the download sends
            // several progress reports.
            new Random(1).nextBytes(data);
            zip.write(data);
        }
        // Returns the zip's bytes as written, to compare with the downloaded copy.
        return Files.readAllBytes(file.toPath());
    }

    private String buildId() throws Exception {
        // The build id the OBB's entry name must end with for a match.
        return game.getPackageManager().getApplicationInfo(game.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("unity.build-id");
    }

    /** Downloads a served file as the OBB; answers the first and the last report, e.g. "12 8192/65706 ... completed". */
    private String download(String name) {
        StringBuilder heard = new StringBuilder();
        // An array of one, so the anonymous listener can replace the value.
        String[] last = {""};
        FBObbUtil.downloadObb(game, "http://127.0.0.1:" + device.server.port() + "/files?name=" + name, new ObbDownloadListener() {
            @Override
            public void onCompleted() {
                heard.append(" ").append(last[0]).append(" completed");
            }

            @Override
            public void onFailed(int status) {
                heard.append(" ").append(last[0]).append(" failed ").append(status);
            }

            @Override
            public void onProgress(int progress, int current, int total) {
                last[0] = progress + " " + current + "/" + total;
                // Only the first report opens the summary; later ones just update last, so the
                // summary keeps the first and the last.
                if (heard.length() == 0) {
                    heard.append(last[0]).append(" ...");
                }
            }
        });
        // Waits up to 10 s for either end. On a timeout the partial summary is returned and the
        // caller's assert fails.
        device.idleUntil(() -> heard.indexOf("completed") >= 0 || heard.indexOf("failed") >= 0, 10000);
        return heard.toString();
    }

    private byte[] obbOnThePhone() throws Exception {
        // The first path getObbPath gives is where the OBB is kept.
        return Files.readAllBytes(new File(FBObbUtil.getObbPath(game)[0]).toPath());
    }

    @Test
    public void theObbIsDownloadedWithItsProgressAndThenMatchesTheBuild() throws Exception {
        // Before any download there is no OBB, so the status is FILE_NOT_EXIT.
        assertEquals(FBObbUtil.FILE_NOT_EXIT, FBObbUtil.getObbStatus(game));
        byte[] obb = serve("main.obb", "assets/bin/Data/" + buildId());
        String heard = download("main.obb");
        // The final progress is 100, with current and total both equal to the zip's size.
        assertTrue(heard, heard.endsWith(" 100 " + obb.length + "/" + obb.length + " completed"));
        assertArrayEquals(obb, obbOnThePhone());
        assertEquals(obb.length, FBObbUtil.getObbDownloadSize(game));
        assertEquals(FBObbUtil.STATUS_OK, FBObbUtil.getObbStatus(game));
    }

    @Test
    public void anObbOfAnotherBuildOrNoZipDoesNotMatch() throws Exception {
        serve("other.obb", "assets/bin/Data/another-build");
        download("other.obb");
        assertEquals(FBObbUtil.FILE_NOT_MATCH, FBObbUtil.getObbStatus(game));
        // Overwrites the OBB with the build id as plain bytes, which is not a zip, so it still
        // does not match.
        Files.write(new File(FBObbUtil.getObbPath(game)[0]).toPath(), buildId().getBytes());
        assertEquals(FBObbUtil.FILE_NOT_MATCH, FBObbUtil.getObbStatus(game));
    }

    @Test
    public void aBrokenOffDownloadGoesOnFromItsSizeAndAMissingFileFails() throws Exception {
        byte[] obb = serve("main.obb", "assets/bin/Data/" + buildId());
        File onThePhone = new File(FBObbUtil.getObbPath(game)[0]);
        onThePhone.getParentFile().mkdirs();
        // The first 40000 bytes stand for a broken-off download, and getObbDownloadSize reports
        // that size.
        Files.write(onThePhone.toPath(), Arrays.copyOf(obb, 40000));
        assertEquals(40000, FBObbUtil.getObbDownloadSize(game));
        String heard = download("main.obb");
        // The first report already counts the 40000 bytes held, so current is 40000 to 49999
        // (48192 after one 8192-byte chunk), while total is the full size.
        assertTrue(heard, heard.matches("\\d+ 4\\d{4}/" + obb.length + " \\.\\.\\..* completed"));
        assertArrayEquals(obb, obbOnThePhone());

        // A name the server lacks ends in onFailed with status 404.
        assertTrue(download("missing.obb").endsWith(" failed 404"));
    }

    @Test
    public void aRestartLaunchesTheGameAgainASecondLaterAndEndsTheProcess() {
        long now = System.currentTimeMillis();
        FBObbUtil.restartApplication(game);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm must fall 1 to 3 s after now; the upper bound leaves slack for the test's own
        // run time.
        assertTrue(alarm.triggerAtTime >= now + 1000 && alarm.triggerAtTime < now + 3000);
        android.content.Intent launch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(game.getPackageManager().getLaunchIntentForPackage(game.getPackageName()).getComponent(), launch.getComponent());
        // The relaunch intent carries the extra REBOOT set to "reboot".
        assertEquals("reboot", launch.getStringExtra("REBOOT"));
        // ShadowProcess records the kill instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
