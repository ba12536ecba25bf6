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

    /** The Result of the next reply, checked to be addressed to the caller with the given code. */
    private String reply(String method, int code) throws Exception {
        String line = device.awaitReply(countBefore, 3000);
        assertNotNull("no reply to " + method, line);
        countBefore++;
        assertTrue(line, line.contains("\"MethodName\":\"" + method + "\""));
        assertTrue(line, line.contains("\"Code\":" + code + ","));
        return new org.json.JSONObject(line.substring(line.indexOf('{'))).optString("Result");
    }

    private int countBefore;


    private void call(Runnable call) {
        countBefore = device.replies.size();
        call.run();
    }

    @Test
    public void deviceModel() throws Exception {
        call(() -> game.getDeviceModel("Lua", "OnModel", "k"));
        assertEquals(Build.MODEL, reply("OnModel", 0));
        assertEquals(Build.MODEL, game.getDeviceModelEa(""));
    }

    @Test
    public void versionCodeInAllFourForms() throws Exception {
        call(() -> game.appVersionCodeLua("Lua", "OnVersion", "k"));
        assertEquals("1", reply("OnVersion", 0));
        assertEquals("1", game.appVersionCodeEa(""));
        assertEquals("1", game.appVersionCodeEa());
        call(() -> game.appVersionCode("VersionEvent"));
        String line = device.awaitReply(countBefore, 3000);
        assertTrue(line, line.contains("CallPureCSharpFunc") && line.contains("\"EventName\":\"VersionEvent\"") && line.contains("\"Result\":\"1\""));
    }

    @Test
    public void packageName() throws Exception {
        call(() -> game.getPackageNameCb("Lua", "OnPkg", "k"));
        assertEquals(Device.PACKAGE, reply("OnPkg", 0));
        assertEquals(Device.PACKAGE, game.getPackageNameCbEa(""));
    }

    @Test
    public void apkVersionOfAnApkAndOfAFileThatIsNone() throws Exception {
        File broken = new File(game.getFilesDir(), "broken.apk");
        new FileOutputStream(broken).close();
        call(() -> game.getApkVersion("Lua", "OnApk", "k", broken.getPath()));
        assertEquals("0", reply("OnApk", -1));
        call(() -> game.getApkVersion("Lua", "OnApk", "k", new File(game.getFilesDir(), "notes.txt").getPath()));
        assertEquals(null, device.awaitReply(countBefore, 500));
    }

    @Test
    public void installTimesOfThisAndOfAnUnknownPackage() throws Exception {
        call(() -> game.getPackageInstallTime("Lua", "OnTime", "k", Device.PACKAGE));
        assertTrue(reply("OnTime", 0).matches("\\d+\\|\\d+"));
        assertTrue(game.getPackageInstallTimeEa("").matches("\\d+\\|\\d+"));
        call(() -> game.getPackageInstallTime("Lua", "OnTime", "k", "com.example.none"));
        assertEquals("-1|-1", reply("OnTime", -1));
    }

    @Test
    public void availablePackage() throws Exception {
        call(() -> game.isAvailablePackage("Lua", "OnAvail", "k", Device.PACKAGE));
        assertEquals("1", reply("OnAvail", 0));
        call(() -> game.isAvailablePackage("Lua", "OnAvail", "k", "com.example.none"));
        assertEquals("0", reply("OnAvail", 0));
    }

    @Test
    public void emulatorUserAgentAndMobileData() throws Exception {
        assertEquals("0", game.getIsEmulatorEa(""));
        assertTrue(game.getUserAgent().length() > 0);
        call(() -> game.isDataAvailableLua("Lua", "OnData", "k"));
        assertEquals("1", reply("OnData", 0));
    }

    @Test
    public void marginSize() throws Exception {
        call(() -> game.getMarginSize("Lua", "OnMargin", "k"));
        org.json.JSONObject margins = new org.json.JSONObject(reply("OnMargin", 0));
        assertEquals(0, margins.getInt("screenTopMargin"));
        assertEquals(4, margins.length());
    }

    @Test
    public void installApkHandsTheInstallerAReadableContentUri() throws Exception {
        File apk = new File(game.getFilesDir(), "update/game.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("apk-bytes".getBytes());
        }
        call(() -> game.installApk("Lua", "OnInstall", "k", apk.getPath()));
        assertEquals("0", reply("OnInstall", 0));
        Intent installer = device.openedOutside.get(device.openedOutside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        Uri uri = installer.getData();
        assertEquals("content://" + Device.PACKAGE + ".fileprovider/files/update/game.apk", uri.toString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = game.getContentResolver().openInputStream(uri)) {
            assertEquals("apk-bytes", new String(in.readAllBytes()));
        }
    }

    @Test
    public void restartApplicationSetsAnAlarmToRelaunchAndEndsTheProcess() throws Exception {
        game.restartApplication("Lua", "OnRestart", "k");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        Intent relaunch = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("reboot", relaunch.getStringExtra("REBOOT"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void restartApplication1RelaunchesAtOnceAndEndsTheProcess() throws Exception {
        game.restartApplication1("Lua", "OnRestart", "k");
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, relaunch.getAction());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void openWebviewShowsThePageAndAnswersWhenItCloses() throws Exception {
        call(() -> game.OpenWebview("Lua", "OnWeb", "k", "http://127.0.0.1:18080/pay/page"));
        device.settle();
        assertTrue(device.top() instanceof ZSPayWebActivity);
        assertNotNull(device.find("zs_web"));
        device.tap("zs_close", 0);
        assertEquals("Close", reply("OnWeb", 0));
        assertTrue(device.top() == game);
    }

    @Test
    public void dataNetworkSettingsAnswerWhenThePlayerComesBack() throws Exception {
        call(() -> game.setDataNetworkState("Lua", "OnNet", "k"));
        device.settle();
        assertEquals("android.settings.DATA_ROAMING_SETTINGS", device.openedOutside.get(device.openedOutside.size() - 1).getAction());
        device.back();
        assertEquals("1", reply("OnNet", 0));
    }

    @Test
    public void testCallsAnswer() throws Exception {
        call(() -> game.Test("Lua", "OnTest", "k", "m", "s", "p"));
        assertEquals("123456789Test", reply("OnTest", 0));
        call(() -> UnityPlayerActivity.TestStatic("Lua", "OnStatic", "k"));
        assertEquals("123456789TestStatic", reply("OnStatic", 0));
    }

    @Test
    public void exitGameFinishesAndEndsTheProcess() throws Exception {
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
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
