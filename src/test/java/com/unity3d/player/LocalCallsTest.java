/*
 * Checks the calls UnityPlayerActivity answers by itself: device and package queries, APK reading
 * and install, restarts, exit, the web page and the data network settings. setUp starts the game
 * without agreeing, so all of these must work before the SDK is initialised. Most values are
 * compared between the direct Ea form and the callback form. Calls that end the process run under
 * Robolectric, where ShadowProcess records the kill and the test checks it afterwards.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.solratec.console.Device;
import com.solratec.opencore.ZSPayWebActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** The game's calls that UnityPlayerActivity answers by itself, without the SDK. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LocalCallsTest {
    private final Device device = new Device();
    private UnityPlayerActivity game;

    @Before
    public void setUp() throws Exception {
        game = device.start();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void deviceModel() throws Exception {
        assertEquals(Build.MODEL, device.result("OnModel", 0, () -> game.getDeviceModel("Lua", "OnModel", "k")));
        assertEquals(Build.MODEL, game.getDeviceModelEa(""));
    }

    @Test
    public void versionCodeInAllFourForms() throws Exception {
        // The four forms are the Lua callback, Ea with and without an argument, and the C# form
        // that takes only an event name.
        assertEquals("1", device.result("OnVersion", 0, () -> game.appVersionCodeLua("Lua", "OnVersion", "k")));
        assertEquals("1", game.appVersionCodeEa(""));
        assertEquals("1", game.appVersionCodeEa());
        assertEquals("1", device.reply("VersionEvent", () -> game.appVersionCode("VersionEvent")).getString("Result"));
        // The C# reply is checked on the raw text of the last reply, which must name
        // CallPureCSharpFunc.
        String line = device.replies.get(device.replies.size() - 1);
        assertTrue(line, line.contains("CallPureCSharpFunc"));
    }

    @Test
    public void packageName() throws Exception {
        assertEquals(Device.PACKAGE, device.result("OnPkg", 0, () -> game.getPackageNameCb("Lua", "OnPkg", "k")));
        assertEquals(Device.PACKAGE, game.getPackageNameCbEa(""));
    }

    @Test
    public void apkVersionOfAnApkAndOfAFileThatIsNone() throws Exception {
        // An empty file named .apk cannot be read as a package, so it answers "0" with code -1.
        File broken = new File(game.getFilesDir(), "broken.apk");
        new FileOutputStream(broken).close();
        assertEquals("0", device.result("OnApk", -1, () -> game.getApkVersion("Lua", "OnApk", "k", broken.getPath())));
        int before = device.replies.size();
        // The .txt path is never written, and it gets no reply within half a second.
        game.getApkVersion("Lua", "OnApk", "k", new File(game.getFilesDir(), "notes.txt").getPath());
        assertEquals(null, device.awaitReply(before, 500));
    }

    @Test
    public void installTimesOfThisAndOfAnUnknownPackage() throws Exception {
        // The install time for this package is two runs of digits joined by a bar; an unknown
        // package answers "-1|-1" with code -1.
        assertTrue(device.result("OnTime", 0, () -> game.getPackageInstallTime("Lua", "OnTime", "k", Device.PACKAGE)).matches("\\d+\\|\\d+"));
        assertTrue(game.getPackageInstallTimeEa("").matches("\\d+\\|\\d+"));
        assertEquals("-1|-1", device.result("OnTime", -1, () -> game.getPackageInstallTime("Lua", "OnTime", "k", "com.example.none")));
    }

    @Test
    public void availablePackage() throws Exception {
        // An installed package answers "1" and an unknown one "0", both with code 0.
        assertEquals("1", device.result("OnAvail", 0, () -> game.isAvailablePackage("Lua", "OnAvail", "k", Device.PACKAGE)));
        assertEquals("0", device.result("OnAvail", 0, () -> game.isAvailablePackage("Lua", "OnAvail", "k", "com.example.none")));
    }

    @Test
    public void emulatorUserAgentAndMobileData() throws Exception {
        assertEquals("0", game.getIsEmulatorEa(""));
        assertTrue(game.getUserAgent().length() > 0);
        assertEquals("1", device.result("OnData", 0, () -> game.isDataAvailableLua("Lua", "OnData", "k")));
    }

    @Test
    public void marginSize() throws Exception {
        // The margin JSON must hold exactly four keys, with the top margin at 0.
        JSONObject margins = new JSONObject(device.result("OnMargin", 0, () -> game.getMarginSize("Lua", "OnMargin", "k")));
        assertEquals(0, margins.getInt("screenTopMargin"));
        assertEquals(4, margins.length());
    }

    @Test
    public void installApkHandsTheInstallerAReadableContentUri() throws Exception {
        // Placed in a subfolder of the files directory, so the content URI has to show both the
        // files root and the subpath.
        File apk = new File(game.getFilesDir(), "update/game.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("apk-bytes".getBytes());
        }
        assertEquals("0", device.result("OnInstall", 0, () -> game.installApk("Lua", "OnInstall", "k", apk.getPath())));
        Intent installer = device.openedOutside.get(device.openedOutside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        Uri uri = installer.getData();
        // The URI path is the file's place below getFilesDir(), after the provider's files root.
        assertEquals("content://" + Device.PACKAGE + ".fileprovider/files/update/game.apk", uri.toString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver proves the URI resolves to the bytes that were
        // written.
        try (InputStream in = game.getContentResolver().openInputStream(uri)) {
            assertEquals("apk-bytes", new String(in.readAllBytes()));
        }
    }

    @Test
    public void restartApplicationSetsAnAlarmToRelaunchAndEndsTheProcess() throws Exception {
        game.restartApplication("Lua", "OnRestart", "k");
        // restartApplication schedules an alarm whose pending intent carries the extra REBOOT set
        // to "reboot", then kills the current process.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        Intent relaunch = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("reboot", relaunch.getStringExtra("REBOOT"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void restartApplication1RelaunchesAtOnceAndEndsTheProcess() throws Exception {
        // restartApplication1 starts a main intent at once with FLAG_ACTIVITY_CLEAR_TASK, finishes
        // the game and kills the process.
        game.restartApplication1("Lua", "OnRestart", "k");
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, relaunch.getAction());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void openWebviewShowsThePageAndAnswersWhenItCloses() throws Exception {
        // The callback answers "Close" only after zs_close is tapped on the web activity, and
        // afterwards the game is on top again.
        assertEquals("Close", device.result("OnWeb", 0, () -> {
            game.OpenWebview("Lua", "OnWeb", "k", "http://127.0.0.1:18080/pay/page");
            device.settle();
            assertTrue(device.top() instanceof ZSPayWebActivity);
            assertNotNull(device.find("zs_web"));
            device.tap("zs_close", 0);
        }));
        assertTrue(device.top() == game);
    }

    @Test
    public void dataNetworkSettingsAnswerWhenThePlayerComesBack() throws Exception {
        assertEquals("1", device.result("OnNet", 0, () -> {
            // Opens the data roaming settings screen; the answer "1" comes only once device.back
            // brings the player back.
            game.setDataNetworkState("Lua", "OnNet", "k");
            device.settle();
            assertEquals("android.settings.DATA_ROAMING_SETTINGS", device.openedOutside.get(device.openedOutside.size() - 1).getAction());
            device.back();
        }));
    }

    @Test
    public void testCallsAnswer() throws Exception {
        // Test and the static TestStatic each answer a fixed string through their callbacks.
        assertEquals("123456789Test", device.result("OnTest", 0, () -> game.Test("Lua", "OnTest", "k", "m", "s", "p")));
        assertEquals("123456789TestStatic", device.result("OnStatic", 0, () -> UnityPlayerActivity.TestStatic("Lua", "OnStatic", "k")));
    }

    @Test
    public void exitGameFinishesAndEndsTheProcess() throws Exception {
        // A System.exit inside exitGame becomes a SecurityException that carries the status, so
        // the test run survives; every other permission check is let through, and the old manager
        // is restored in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            game.exitGame();
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Before exiting, the game must have finished and killed its own process.
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
