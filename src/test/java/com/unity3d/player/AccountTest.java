/*
 * Each test starts the app, agrees and logs in, keeping the openId, then calls the game activity's
 * account methods with a target, a callback name and a key. device.reply runs the call and returns
 * the parsed reply sent under that callback name, whose Code and Result the tests check. Result
 * often holds a JSON string that is parsed again. SMS codes are read from device.server's stored
 * codes, so a test can send them back the way a player would type them.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solratec.console.Device;
import com.solratec.opencore.ZSOpenCore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The calls on the signed-in account, answered by the SDK server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountTest {
    private static final String ID_CARD = "11010519491231002X";
    private final Device device = new Device();
    private UnityPlayerActivity game;
    private String openId;

    @Before
    public void setUp() throws Exception {
        game = device.start();
        device.agree();
        openId = device.login();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /** Sends an SMS code to the mobile and returns it, as the player reads it on the phone. */
    private String sms(String mobile, String key) throws Exception {
        // The smsKey also files the code on the server, under mobile + "|" + key, which is how it
        // is read back below.
        String json = "{\"mobile\":\"" + mobile + "\",\"type\":1,\"smsProvider\":0,\"smsKey\":\"" + key + "\"}";
        assertEquals(0, device.reply("OnSms", () -> game.sendSMS("Lua", "OnSms", "k", json)).getInt("Code"));
        return device.server.accounts.smsCodes.get(mobile + "|" + key);
    }

    private static String smsJson(String mobile, String code, String key, String password) {
        return "{\"mobile\":\"" + mobile + "\",\"smsCode\":\"" + code + "\",\"smsKey\":\"" + key + "\",\"password\":\"" + password + "\"}";
    }

    @Test
    public void queryAccessTokenAndTheAccountsStoredHere() throws Exception {
        JSONObject account = new JSONObject(device.reply("OnQuery", () -> game.queryAccount("Lua", "OnQuery", "k")).getString("Result"));
        assertEquals(openId, account.getString("openId"));
        String token = device.reply("OnToken", () -> game.getAccessToken("Lua", "OnToken", "k")).getString("Result");
        // The token returned through the callback is the same string ZSOpenCore holds, and a query
        // made afterwards still succeeds.
        assertEquals(token, ZSOpenCore.getInstance().getAccessTokenInfo());
        assertEquals(0, device.reply("OnQuery", () -> game.queryAccount("Lua", "OnQuery", "k")).getInt("Code"));

        String stored = device.reply("OnInfos", () -> game.getAccountInfos("Lua", "OnInfos", "k")).getString("Result");
        // The callback's Result equals what getAccountInfosEa returns directly: a JSON array of
        // JSON strings, each parsed again to read its openId, with no token in it.
        assertEquals(game.getAccountInfosEa(""), stored);
        assertEquals(openId, new JSONObject(new JSONArray(stored).getString(0)).getString("openId"));
        assertFalse(stored, stored.contains("token"));
    }

    @Test
    public void smsCodesBindAMobileThenChangeAndResetThePasswordAndAWrongCodeFails() throws Exception {
        // Building the mobile number from the openId gives each login its own number.
        String mobile = "139" + openId;
        String code = sms(mobile, "bind");
        assertEquals(0, device.reply("OnPromote", () -> game.doPromoteByMobile("Lua", "OnPromote", "k", smsJson(mobile, code, "bind", "secret1"))).getInt("Code"));
        JSONObject account = new JSONObject(device.reply("OnQuery", () -> game.queryAccount("Lua", "OnQuery", "k")).getString("Result"));
        assertEquals(mobile, account.getString("mobile"));

        String update = sms(mobile, "update");
        assertEquals(0, device.reply("OnUpdate", () -> game.doUpdatePassword("Lua", "OnUpdate", "k", smsJson(mobile, update, "update", "secret2"))).getInt("Code"));
        String reset = sms(mobile, "reset");
        // Picks a six-digit code that cannot match the real one: "000001" if the real code is
        // "000000", otherwise "000000".
        String wrong = reset.equals("000000") ? "000001" : "000000";
        assertEquals(40301, device.reply("OnReset", () -> game.doResetPassword("Lua", "OnReset", "k", smsJson(mobile, wrong, "reset", "secret3"))).getInt("Code"));
        // The real code still works after a wrong try, so a failed attempt does not use it up.
        assertEquals(0, device.reply("OnReset", () -> game.doResetPassword("Lua", "OnReset", "k", smsJson(mobile, reset, "reset", "secret3"))).getInt("Code"));
    }

    @Test
    public void promotingByWechatFailsWithoutItsPlugin() throws Exception {
        // Without the plugin the call fails at once with 2050014, the same code AdsTest expects
        // when a network's plugin is absent.
        assertEquals(2050014, device.reply("OnWx", () -> game.doPromoteByWX("Lua", "OnWx", "k")).getInt("Code"));
    }

    @Test
    public void aRealNameGivesABusinessTicketThatCancelsTheAccountWhoseTokenIsThenRefused() throws Exception {
        assertEquals(0, device.reply("OnBind", () -> game.bindIDCard("Lua", "OnBind", "k", "{\"realName\":\"Zhang San\",\"ID\":\"" + ID_CARD + "\"}")).getInt("Code"));
        // The ticket is asked for with the same name and ID card that were just bound.
        String ticket = device.reply("OnTicket", () -> game.getBusinessTicket("Lua", "OnTicket", "k",
                "{\"type\":1,\"realName\":\"Zhang San\",\"IdCard\":\"" + ID_CARD + "\"}")).getString("Result");
        // A ticket other than the one issued is refused with 40001 and leaves the account in
        // place, so the real ticket can still cancel it.
        assertEquals(40001, device.reply("OnCancel", () -> game.cancellation("Lua", "OnCancel", "k", "{\"ticket\":\"other\"}")).getInt("Code"));
        assertEquals(0, device.reply("OnCancel", () -> game.cancellation("Lua", "OnCancel", "k", "{\"ticket\":\"" + ticket + "\"}")).getInt("Code"));
        // After cancellation the account's token is refused, so queryAccount answers 40101.
        assertEquals(40101, device.reply("OnQuery", () -> game.queryAccount("Lua", "OnQuery", "k")).getInt("Code"));
    }

    @Test
    public void ipAreaOfThisDevicesAddress() throws Exception {
        JSONObject area = new JSONObject(device.reply("OnArea", () -> game.getIPArea("Lua", "OnArea", "k")).getString("Result"));
        // The ip in the area reply equals what getOpenIPEa returns for this device.
        assertEquals(game.getOpenIPEa(""), area.getString("ip"));
    }
}
