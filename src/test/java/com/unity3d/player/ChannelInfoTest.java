/*
 * Checks, against a started game whose player has agreed, what the SDK tells about its channel and
 * package, how report batches and product reports reach the server, and which calls reach the
 * channel. setUp starts the game and agrees before every test, and tearDown stops it, so each test
 * begins from an initialised SDK. recordTheChannel puts a recording UCChannel subclass into the
 * ChannelUtil singleton's private mChannel field. The tests that use it call it just before the
 * actions they check, then compare the shared heard list with the expected calls in order. field
 * reads other private ChannelUtil state the same way.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.solratec.console.Device;
import com.solratec.listener.IZSAntiAddictionListener;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.opencore.ZSOpenCore;
import com.solratec.opencore.ZSSplashActivity;
import com.solratec.zschannel.ChannelUtil;
import com.solratec.zschannel.uc.UCChannel;
import com.solratec.zscommon.ZSDataCache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The channel and SDK information, the reports, and what reaches the channel: anti-addiction,
 * the game's data and the activity's lifecycle (the UC channel's own hooks do nothing, so a
 * recording UC channel takes its place).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChannelInfoTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own Device and its
     * own heard list.
     */
    private final Device device = new Device();
    /**
     * Each hook of the recording channel appends one entry here, in call order; tests compare the
     * whole list, so one extra or missing channel call fails them.
     */
    private final List<String> heard = new ArrayList<>();
    private UnityPlayerActivity game;

    @Before
    public void setUp() throws Exception {
        game = device.start();
        device.agree();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /**
     * Reads a private field from the ChannelUtil singleton by reflection; if the field is renamed
     * this throws NoSuchFieldException.
     */
    private static Object field(String name) throws Exception {
        Field f = ChannelUtil.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(ChannelUtil.getInstance());
    }

    /**
     * After this runs, calls through ChannelUtil land on these overrides instead of the real
     * UCChannel hooks; channel calls made before it are never recorded.
     */
    private void recordTheChannel() throws Exception {
        UCChannel channel = new UCChannel("uc") {
            // Both this hook and onStart record "start", so the two can be told apart only by the
            // entries around them.
            @Override
            public void setAntiAddictGameStart() {
                heard.add("start");
            }

            @Override
            public void setAntiAddictGameEnd() {
                heard.add("end");
            }

            @Override
            public void reportData(Activity ac, HashMap<String, Object> maps) {
                // Only roleId and level are kept; for the input {"roleId":"r1","level":3} the
                // entry reads "data r1 3", and a level parsed as a double would print "3.0" and
                // fail the check.
                heard.add("data " + maps.get("roleId") + " " + maps.get("level"));
            }

            @Override
            public void enterPlatform(Activity ac, IZSOpenListenter calls) {
                heard.add("platform");
            }

            @Override
            public void onCreate(Activity activity) {
                heard.add("create " + activity.getClass().getSimpleName());
            }

            @Override
            public void onNewIntent(Activity activity, Intent intent) {
                // Records the intent's data URI, which is what tells the splash intents apart in
                // the splash test.
                heard.add("intent " + intent.getDataString());
            }

            @Override
            public void onPause(Activity activity) {
                heard.add("pause");
            }

            @Override
            public void onStop(Activity activity) {
                heard.add("stop");
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Only the request code is recorded, not the result code or the data.
                heard.add("result " + requestCode);
            }

            @Override
            public void onRestart(Activity activity) {
                heard.add("restart");
            }

            @Override
            public void onStart(Activity activity) {
                heard.add("start");
            }

            @Override
            public void onResume(Activity activity) {
                heard.add("resume");
            }
        };
        Field f = ChannelUtil.class.getDeclaredField("mChannel");
        f.setAccessible(true);
        f.set(ChannelUtil.getInstance(), channel);
    }

    @Test
    public void channelAndPackageInformation() throws Exception {
        // Each value is checked in its direct Ea form and through its Lua callback, and both must
        // match; the C# form is checked only for the channel number.
        assertEquals("1001001", game.getChannelNoEa(""));
        assertEquals("1001001", device.reply("OnNo", () -> game.getChannelNo("Lua", "OnNo", "k")).getString("Result"));
        assertEquals("1001001", device.reply("NoEvent", () -> game.getChannelNo_CSharp("NoEvent")).getString("Result"));
        assertEquals("uc", game.getChannelNameEa(""));
        assertEquals("uc", device.reply("OnName", () -> game.getChannelName("Lua", "OnName", "k")).getString("Result"));
        assertEquals("0", game.getChannelTypeEa(""));
        assertEquals("0", device.reply("OnType", () -> game.getChannelType("Lua", "OnType", "k")).getString("Result"));
        assertEquals("", game.getAdvertCodeEa(""));
        assertEquals("", device.reply("OnAdvert", () -> game.getAdvertCode("Lua", "OnAdvert", "k")).getString("Result"));
        assertEquals("", game.getUserOriginEa(""));
        assertEquals("", device.reply("OnOrigin", () -> game.getUserOrigin("Lua", "OnOrigin", "k")).getString("Result"));
        // The plugin field is itself a JSON string inside this object, so it is checked by
        // substring instead of being parsed.
        JSONObject info = new JSONObject(game.getPackageSdkInfoEa(""));
        assertEquals("1001001", info.getString("packageCode"));
        assertEquals("6f1c2a8e-4b7d-4e59-9a3c-2d8e7f105b64", info.getString("guid"));
        assertTrue(info.getString("plugin").contains("\"gameid\":\"1234567\""));
    }

    @Test
    public void debugModeAndTheVivoGameCenter() throws Exception {
        // Turning debug on answers "0" and sets the flag in ZSDataCache; passing "0" clears the
        // flag again.
        assertEquals("0", device.reply("OnDebug", () -> game.setDebugMode("Lua", "OnDebug", "k", "1")).getString("Result"));
        assertTrue(ZSDataCache.getInstance().isDebugMode());
        game.setDebugMode("Lua", "OnDebug", "k", "0");
        assertFalse(ZSDataCache.getInstance().isDebugMode());

        assertEquals("1", device.reply("OnVivo", () -> game.checkVivoGameCenter("Lua", "OnVivo", "k")).getString("Result"));
        String link = "vivogame://game.vivo.com/openjump?j_type=1";
        game.openjumpVivoGameCenter("Lua", "OnJump", "k", link);
        // Settling lets the jump intent be started before the last intent opened outside the app
        // is read.
        device.settle();
        Intent jump = device.openedOutside.get(device.openedOutside.size() - 1);
        assertEquals(link, jump.getDataString());
        assertEquals("game://" + Device.PACKAGE, jump.getStringExtra("privilege_start_uri"));
    }

    @Test
    public void reportsGoToTheServerInTheCurrentBatchAndTheGamesDataToTheChannel() throws Exception {
        List<JsonObject> reports = device.server.accounts.productReports;
        // The argument "0" reads the current batch ID; "1" starts a new one, as the inequality
        // below shows, and the SDK's own init report must carry the first ID.
        String first = game.getReportBatchIDEa("0");
        // the SDK's own report in this batch: its init succeeded (node 10)
        assertTrue(device.idleUntil(() -> new ArrayList<>(reports).stream().anyMatch(r -> r.get("batchID").getAsString().equals(first)
                && r.get("nodeType").getAsInt() == 10), 3000));
        String batch = game.getReportBatchIDEa("1");
        assertNotEquals(first, batch);
        // Both callback forms pass "0", so they must return the batch just started and not the
        // first one.
        assertEquals(batch, device.reply("OnBatch", () -> game.getReportBatchID("Lua", "OnBatch", "k", "0")).getString("Result"));
        assertEquals(batch, device.reply("BatchEvent", () -> game.getReportBatchID_CSharp("BatchEvent", "0")).getString("Result"));

        // The report's empty batchID is filled with the current batch, which the next assertion
        // checks on the newest report the server holds.
        assertEquals("success", device.reply("OnReport", () -> game.reportProduct("Lua", "OnReport", "k",
                "{\"batchID\":\"\",\"nodeType\":20,\"nodeState\":1,\"errorMsg\":\"\"}")).getString("Result"));
        assertEquals(batch, reports.get(reports.size() - 1).get("batchID").getAsString());
        // Here the batchID "b1" is given and the reply code is 0; only errorMsg is checked on the
        // stored report.
        assertEquals(0, device.reply("ReportEvent", () -> game.reportProduct_CSharp("ReportEvent",
                "{\"batchID\":\"b1\",\"nodeType\":30,\"nodeState\":2,\"errorMsg\":\"timeout\"}")).getInt("Code"));
        assertEquals("timeout", reports.get(reports.size() - 1).get("errorMsg").getAsString());

        // The channel is swapped only now, so heard is still empty when reportData and
        // enterPlatform run.
        recordTheChannel();
        game.reportData("Lua", "OnData", "k", "{\"roleId\":\"r1\",\"level\":3}");
        // Called directly on ZSOpenCore with a null listener; the recording override never touches
        // the listener.
        ZSOpenCore.getInstance().enterPlatform(game, null);
        assertEquals(Arrays.asList("data r1 3", "platform"), heard);
    }

    @Test
    public void antiAddictionReachesTheChannelAndItsNoticesTheGame() throws Exception {
        recordTheChannel();
        // Status "1" reaches the channel as setAntiAddictGameStart and "0" as
        // setAntiAddictGameEnd, in that order.
        game.setAntiAddictGameStatus("Lua", "OnStatus", "k", "1");
        game.setAntiAddictGameStatus("Lua", "OnStatus", "k", "0");
        assertEquals(Arrays.asList("start", "end"), heard);

        game.registTimeLimitNotify("Lua", "OnTime", "k4");
        game.registLoginLimitNotify("Lua", "OnLimit", "k5");
        // Calls ChannelUtil's stored anti-addiction listener directly, as the channel would; each
        // notice text must come back unchanged as the Result to the callback registered for it.
        IZSAntiAddictionListener notices = (IZSAntiAddictionListener) field("mAntiAddictionCallBack");
        assertEquals("played 90 minutes", device.reply("OnTime", () -> notices.onTimeLimitNotify("played 90 minutes")).getString("Result"));
        assertEquals("no play after 22:00", device.reply("OnLimit", () -> notices.onLoginLimitNotify("no play after 22:00")).getString("Result"));
    }

    @Test
    public void onTheCheckedChannelAStartedSplashOpensTheGameOnceAndALaterOneHandsItItsIntent() throws Exception {
        recordTheChannel();
        // Setting the channel name by reflection puts the splash on the checked channel's path,
        // while the recording channel stays in place.
        Field name = ChannelUtil.class.getDeclaredField("mChannelName");
        name.setAccessible(true);
        name.set(ChannelUtil.getInstance(), "yingyongbao");
        // launched again once the first splash has opened the game and finished
        Intent launch = game.getPackageManager().getLaunchIntentForPackage(Device.PACKAGE);
        // The splash is only created, not resumed; that is enough for it to start the game.
        ActivityController<ZSSplashActivity> splash = Robolectric.buildActivity(ZSSplashActivity.class, launch).create();
        // another while that one still shows, then a new intent to the one that shows
        Robolectric.buildActivity(ZSSplashActivity.class, new Intent(launch).setData(Uri.parse("game://second"))).create();
        splash.newIntent(new Intent(launch).setData(Uri.parse("game://third")));
        int opened = 0;
        // Polls for one second of wall time, idling the main looper every 20 ms and draining every
        // started activity, so a late game start is still counted; across all three splash events
        // exactly one start with action ZSSDK.MAIN may appear.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; (started = shadowOf(game.getApplication()).getNextStartedActivity()) != null; ) {
                opened += "ZSSDK.MAIN".equals(started.getAction()) ? 1 : 0;
            }
        }
        assertEquals(1, opened);
        assertEquals(Arrays.asList("create ZSSplashActivity", "intent game://second", "intent game://third"), heard);
    }

    @Test
    public void theGamesLifecycleReachesTheChannel() throws Exception {
        recordTheChannel();
        // The web page covers the game, which pauses and stops it; tapping zs_close brings a
        // result with request code 600000, then restart, start and resume, and all of these reach
        // the channel in that order.
        game.OpenWebview("Lua", "OnWeb", "k", "about:blank");
        device.settle();
        device.tap("zs_close", 0);
        assertEquals(Arrays.asList("pause", "stop", "result 600000", "restart", "start", "resume"), heard);
    }
}
