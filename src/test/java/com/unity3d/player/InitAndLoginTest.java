/*
 * Checks the SDK's init, the many login entry points that go through the UC channel, logout,
 * account switching and exit. setUp only starts the game, and each test calls device.agree itself,
 * so the init test can act before the player agrees. Tests read replies by position: they note
 * device.replies.size() before an action and look only at replies after that point. Earlier
 * answers on the same callback therefore never match.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.solratec.console.Device;

import cn.uc.gamesdk.UCGameSdk;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The SDK's init, the logins through the UC channel, logout, switching account and exit. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class InitAndLoginTest {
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
    public void initAnswersBothCallbacksAndALoginBeforeItEndsFails2010008() throws Exception {
        // Registered before agreeing, so the permanent init callback is in place when init ends.
        game.registPermanentCallBack("Lua", "OnInit", "ki", "InitSDKCallBack");
        // This is -1 before the player agrees and 0 once init is done; a login in between is
        // refused with code 2010008.
        assertEquals(-1, game.getIsLoginInitSDK(""));
        assertEquals(2010008, device.reply("OnLogin", () -> game.login("Lua", "OnLogin", "k", "{\"type\":2}")).getInt("Code"));

        int from = device.replies.size();
        device.agree();
        // Init answers the Lua permanent callback with "success" and the C# callback with code 0,
        // both after the index taken before agreeing.
        assertEquals("success", device.replyTo("OnInit", from).getString("Result"));
        assertEquals(0, device.replyTo("InitSDKCSharpCallBack", from).getInt("Code"));
        assertEquals(0, game.getIsLoginInitSDK(""));
    }

    @Test
    public void everyLoginEntryPointSignsTheUcAccountInToItsOpenIdAndReportsThePlatformLogin() throws Exception {
        device.agree();
        game.registPermanentCallBack("Lua", "OnLoginP", "kp", "LoginCallBack");
        // Counted before device.login, which adds one platform login report; each entry adds one
        // more.
        int reported = loginReports();
        String openId = device.login();
        // JSON holding the open ID from device.login, for the local login and switch entries that
        // take a stored account.
        String stored = "{\"openId\":\"" + openId + "\"}";
        // LinkedHashMap keeps insertion order, so the entries run as listed and a failed assertion
        // names the entry through its key.
        Map<String, Device.Call> entries = new LinkedHashMap<>();
        entries.put("doLoginMobile", () -> game.doLoginMobile("Lua", "doLoginMobile", "k", "{\"mobile\":\"13800000000\",\"smsCode\":\"1\",\"smsKey\":\"s\"}"));
        entries.put("doRegistMobile", () -> game.doRegistMobile("Lua", "doRegistMobile", "k", "{\"mobile\":\"13800000000\",\"smsCode\":\"1\",\"smsKey\":\"s\",\"password\":\"secret1\"}"));
        entries.put("doLoginUsername", () -> game.doLoginUsername("Lua", "doLoginUsername", "k", "{\"username\":\"u\",\"password\":\"secret1\"}"));
        entries.put("doRegistAccount", () -> game.doRegistAccount("Lua", "doRegistAccount", "k", "{\"account\":\"u\",\"password\":\"secret1\"}"));
        entries.put("doRegistVisitor", () -> game.doRegistVisitor("Lua", "doRegistVisitor", "k"));
        entries.put("doWXLogin", () -> game.doWXLogin("Lua", "doWXLogin", "k"));
        entries.put("doQQLogin", () -> game.doQQLogin("Lua", "doQQLogin", "k"));
        entries.put("doLoginQuick", () -> game.doLoginQuick("Lua", "doLoginQuick", "k", ""));
        entries.put("doLogin3rd", () -> game.doLogin3rd("Lua", "doLogin3rd", "k", ""));
        entries.put("doLoginLocal", () -> game.doLoginLocal("Lua", "doLoginLocal", "k", stored));
        entries.put("doSwitch2Account", () -> game.doSwitch2Account("Lua", "doSwitch2Account", "k", stored));
        // Every entry's login must reach the permanent login callback with the same open ID.
        for (Map.Entry<String, Device.Call> entry : entries.entrySet()) {
            int from = device.replies.size();
            entry.getValue().run();
            String login = device.replyTo("OnLoginP", from).getString("Result");
            assertEquals(entry.getKey(), openId, new JSONObject(login).getString("openId"));
            // each entry but doSwitch2Account keeps the caller, who is answered first
            assertEquals(entry.getKey(), !entry.getKey().equals("doSwitch2Account"), device.replies.get(from).contains(entry.getKey()));
        }
        // Eleven logins of one account leave a single stored account.
        JSONArray accounts = new JSONArray(game.getAccountInfosEa(""));
        assertEquals(1, accounts.length());
        assertEquals(openId, new JSONObject(accounts.getString(0)).getString("openId"));
        // With eleven entries the count must grow by 1 + 11 = 12 within three seconds.
        assertTrue(device.idleUntil(() -> loginReports() == reported + 1 + entries.size(), 3000));
    }

    /** The UC channel's platform login reports (business type 2009) the server has had. */
    private int loginReports() {
        int count = 0;
        // Copies the list so reports arriving during the count cannot disturb the loop.
        for (JsonObject report : new ArrayList<>(device.server.accounts.platformReports)) {
            count += report.get("businessType").getAsInt() == 2009 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aLocalLoginWithAnEmptyOpenIdStartsNothing() throws Exception {
        device.agree();
        int from = device.replies.size();
        game.doLoginLocal("Lua", "doLoginLocal", "k", "{\"openId\":\"\"}");
        // No reply comes within 1.5 seconds, and no account is stored.
        assertNull(device.awaitReply(from, 1500));
        assertEquals("[]", game.getAccountInfosEa(""));
    }

    @Test
    public void logoutEndsTheSessionAndALogoutWithNoSessionFails() throws Exception {
        device.agree();
        game.registPermanentCallBack("Lua", "OnLogoutP", "kl", "LogoutCallBack");
        device.login();
        int from = device.replies.size();
        // Logout answers the direct callback with "success" and the permanent logout callback with
        // code 0.
        game.doLogout("Lua", "OnLogout", "k");
        assertEquals("success", device.replyTo("OnLogout", from).getString("Result"));
        assertEquals(0, device.replyTo("OnLogoutP", from).getInt("Code"));
        // With no session left, queryAccount fails with 2050020 and a second logout fails with
        // 2050028.
        assertEquals(2050020, device.reply("OnQuery", () -> game.queryAccount("Lua", "OnQuery", "k")).getInt("Code"));
        assertEquals(2050028, device.reply("OnLogout2", () -> game.logout("Lua", "OnLogout2", "k")).getInt("Code"));
    }

    @Test
    public void aSwitchAskedByTheGameFailsAndUcsOwnSwitchSignsOutForTheOtherAccount() throws Exception {
        device.agree();
        game.registPermanentCallBack("Lua", "OnSwitchP", "ks", "SwitchCallBack");
        game.registPermanentCallBack("Lua", "OnLogoutP", "kl", "LogoutCallBack");
        String openId = device.login();
        // The game's own switch request is refused with code 2050015, and the refusal arrives on
        // the permanent switch callback, not on OnSwitch.
        assertEquals(2050015, device.reply("OnSwitchP", () -> game.doSwitchAccount("Lua", "OnSwitch", "k")).getInt("Code"));

        // A switch started from UCGameSdk to another account reaches the permanent logout callback
        // with code 0 and ends the session.
        assertEquals(0, device.reply("OnLogoutP", () -> UCGameSdk.switchAccount("second " + openId)).getInt("Code"));
        assertEquals(2050020, device.reply("OnQuery", () -> game.queryAccount("Lua", "OnQuery", "k")).getInt("Code"));
        // The next login gives a different open ID, and both accounts stay stored.
        assertNotEquals(openId, device.login());
        assertEquals(2, new JSONArray(game.getAccountInfosEa("")).length());
    }

    @Test
    public void exitAsksThePlayerAndAnswersTheChoice() throws Exception {
        device.agree();
        game.registPermanentCallBack("Lua", "OnExitP", "kx", "ExitCallBack");
        game.doExit("Lua", "OnExit", "k");
        // Tapping button2 declines, and the direct callback gets code 2050025.
        assertEquals(2050025, device.reply("OnExit", () -> device.tap("button2", 0)).getInt("Code"));
        game.doExit("Lua", "OnExit", "k");
        int from = device.replies.size();
        // Tapping button1 confirms: the direct callback gets "success", the permanent one gets
        // code 0, and no dialog is left.
        device.tap("button1", 0);
        assertEquals("success", device.replyTo("OnExit", from).getString("Result"));
        assertEquals(0, device.replyTo("OnExitP", from).getInt("Code"));
        assertNull(device.dialog());
    }
}
