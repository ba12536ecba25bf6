/*
 * Checks the game calls that the SDK's utility layer answers: device queries, permission requests
 * and the upload of logs. The query and permission tests start the game and agree themselves. The
 * log test sets the server's log level first and then starts without agreeing. tearDown puts the
 * level back to 10000 before it stops the device, whichever test ran.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.solratec.console.Device;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;

/** The game's calls that the SDK's utility layer answers: the device, permissions and the log upload. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeviceCallsTest {
    private final Device device = new Device();
    private UnityPlayerActivity game;

    @After
    public void tearDown() {
        // Restores the level that the log test lowers to Log.INFO.
        device.server.accounts.logLevel = 10000;
        device.stop();
    }

    @Test
    public void deviceQueriesAnswerTheSameInBothForms() throws Exception {
        game = device.start();
        device.agree();
        // Each query must give the same string directly and through its Lua callback, answered
        // with code 0.
        assertEquals(game.getWifiNameEa(""), device.result("OnWifi", 0, () -> game.getWifiName("Lua", "OnWifi", "k")));
        assertEquals(game.getNetworkTypeEa(""), device.result("OnNet", 0, () -> game.getNetworkType("Lua", "OnNet", "k")));
        assertEquals(game.getDeviceIMEIEa(""), device.result("OnImei", 0, () -> game.getDeviceIMEI("Lua", "OnImei", "k")));
        assertEquals(game.getOpenIPEa(""), device.result("OnIp", 0, () -> game.getOpenIP("Lua", "OnIp", "k")));
        // The identifier from the callback must not be empty, and the direct form must give the
        // same value.
        String id = device.result("OnId", 0, () -> game.getDeviceIdentifier("Lua", "OnId", "k"));
        assertNotEquals("", id);
        assertEquals(id, game.getDeviceIdentifierEa(""));
        // getUIIDEa must not answer "failed", and a second call must give the same value.
        String uiid = game.getUIIDEa();
        assertNotEquals("failed", uiid);
        assertEquals(uiid, game.getUIIDEa());
        assertEquals("", device.result("OnComment", 0, () -> game.getAPKComment("Lua", "OnComment", "k")));
    }

    @Test
    public void permissionRequestsAnswerWhatWasGrantedOrDeniedAndADenialIsRemembered() throws Exception {
        game = device.start();
        device.agree();
        game.requestPermission("Lua", "OnPerm", "k");
        // Granting everything the default request asks for answers a JSON array of nine entries.
        assertEquals(9, new JSONArray(device.reply("OnPerm", () -> device.answerPermissions(true)).getString("Result")).length());
        String two = "android.permission.CAMERA,android.permission.RECORD_AUDIO";
        game.requestPermissionCustom("Lua", "OnCustom", "k", two);
        // Denying both custom permissions answers code 1 with both names listed.
        JSONObject denied = device.reply("OnCustom", () -> device.answerPermissions(false));
        assertEquals(1, denied.getInt("Code"));
        assertEquals(2, new JSONArray(denied.getString("Result")).length());
        // asked again, a permission denied before is answered at once, without asking the player
        assertEquals("[\"android.permission.CAMERA\"]", device.reply("OnCustom", () -> game.requestPermissionCustom("Lua", "OnCustom", "k",
                "android.permission.CAMERA")).getString("Result"));
        // false here shows that the repeated request left no permission prompt waiting.
        assertFalse(device.answerPermissions(true));

        game.requestPermission_CSharp("PermEvent");
        assertEquals(0, device.reply("PermEvent", () -> device.answerPermissions(true)).getInt("Code"));
        // checkPermissions answers "0" with code 0 once the C# request has been granted.
        assertEquals("0", device.result("CheckEvent", 0, () -> game.checkPermissions("CheckEvent", "x")));
    }

    @Test
    public void theLogsGoUpFromTheLevelTheServersLoginConfigAsksFor() throws Exception {
        // Set through server() before start, so the login config the SDK receives already asks for
        // INFO.
        device.server().accounts.logLevel = Log.INFO;
        device.start();
        // Passes once the init start line appears in any uploaded batch within five seconds.
        assertTrue(device.idleUntil(() -> uploaded("[initApplication] initApplication: start"), 5000));
    }

    private boolean uploaded(String log) {
        // Copies the batch list before looping, so batches uploaded meanwhile cannot disturb the
        // iteration; each item's log text must match exactly.
        for (JsonArray batch : new ArrayList<>(device.server.logs.batches)) {
            for (JsonElement item : batch) {
                if (log.equals(item.getAsJsonObject().get("log").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }
}
