/*
 * Starts the game on a simulated device and agrees to the consent prompt so the SDK initialises,
 * then checks the reports the SDK sends without being asked. Two channels are observed: JSON
 * events that the local server collects by name, and log lines under each report plugin's tag,
 * read through Robolectric's ShadowLog. Logins and orders go through the activity's own entry
 * points, and their answers are read from the device's reply list.
 */
package com.solratec.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.solratec.console.Device;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import cn.uc.gamesdk.UCGameSdk;

/** The reports the SDK makes by itself: launch at init, register and login, and a paid order. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AutomaticReportsTest {
    private final Device device = new Device();
    private UnityPlayerActivity game;

    @Before
    public void setUp() throws Exception {
        game = device.start();
        // Events from start-up are dropped here; the init reports arrive only after agreeing on
        // the next line, so they are still captured.
        device.server.reports.events.clear();
        assertTrue(device.agree().contains("InitSDKCSharpCallBack"));
    }

    @After
    public void tearDown() {
        // Clears the paid flag so that orders in a later test are not seen as paid.
        UCGameSdk.setPaid(false);
        device.stop();
    }

    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }

    private static boolean loggedStart(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(start));
    }

    private List<JsonObject> events(String name) {
        // Waits up to 5 s for an event of that name before reading the list; a timeout is not
        // reported here, so a missing event only shows up in the caller.
        device.idleUntil(() -> device.server.reports.events.containsKey(name), 5000);
        return device.server.reports.events.get(name);
    }

    private String login() throws Exception {
        // Taking the reply count first lets awaitReply return the reply that comes after it; that
        // reply's Result field is itself JSON text holding the openId.
        int n = device.replies.size();
        game.login("Lua", "OnLogin", "k1", "{\"type\":4}");
        String line = device.awaitReply(n, 5000);
        return new JSONObject(new JSONObject(line.substring(line.indexOf('{'))).getString("Result")).getString("openId");
    }

    @Test
    public void launchAtInitThenRegisterAndLoginReachEveryReportPlugin() throws Exception {
        assertEquals("1001001", events("firststartup").get(0).get("SubpackageNumber").getAsString());
        assertTrue(logged("GDTAction", "logAction START_APP"));
        assertTrue(logged("TurboAgent", "onAppActive"));
        assertTrue(logged("GismSDK", "onLaunchApp"));
        assertTrue(logged("BDConvert", "sendLaunchEvent com.unity3d.player.UnityPlayerActivity"));

        // One login with a new account yields both a register report and a login report, each with
        // the same openId.
        String openId = login();
        assertEquals(openId, events("register").get(0).get("OpenId").getAsString());
        assertEquals(openId, events("login").get(0).get("OpenId").getAsString());
        // Waits up to 3 s for the GravityEngine login log before the log checks below.
        device.idleUntil(() -> logged("GravityEngineSDK", "trackLoginEvent"), 3000);
        assertTrue(logged("ActionUtils", "onRegister uc true"));
        assertTrue(logged("ActionUtils", "onLogin uc true"));
        assertTrue(logged("TurboAgent", "onRegister"));
        assertTrue(logged("ConvertReportHelper", "onEventRegister uc true"));
        assertTrue(logged("Tracking", "setLoginSuccessBusiness " + openId));
        assertTrue(logged("GravityEngineSDK", "setSuperProperties {\"openid\":\"" + openId + "\"}"));
    }

    @Test
    public void aPaidOrderSeenByTheOrderPollIsReportedToEachReportPlugin() throws Exception {
        // paid well within the 3 s between init and the poll's first round
        String openId = login();
        // With the flag set, the UC SDK treats the order as paid, so the order poll finds it; the
        // pay call itself must answer with code 0.
        UCGameSdk.setPaid(true);
        int n = device.replies.size();
        game.doPay("Lua", "OnPay", "k2", "{\"amount\":6.5,\"name\":\"60 gems\",\"productId\":\"1\",\"orderNO\":\"cp1\","
                + "\"quantity\":1,\"typeCode\":\"uc\",\"notifyUrl\":\"\",\"desc\":\"gems\",\"extData\":\"x\"}");
        assertTrue(device.awaitReply(n, 5000).contains("\"Code\":0"));

        JsonObject pay = events("PaymentAllInfo").get(0);
        assertEquals(openId, pay.get("OpenId").getAsString());
        assertEquals("cp1", pay.get("CpOrderNO").getAsString());
        // The order of 6.5 reaches the server as the whole number 6.
        assertEquals(6, pay.get("CurrencyAmount").getAsInt());
        assertEquals(6, events("payment").get(0).get("CurrencyAmount").getAsInt());
        // Each row holds a label used as the assertion message, the plugin's log tag, and the
        // expected start of its log line.
        String[][] purchases = {{"GDT", "ActionUtils", "onPurchase 60 gems 60 gems 1 1 none CNY 600 true"},
                {"Baidu", "BaiduAction", "logAction PURCHASE {\"purchase_money\":600,\"g_name\":\"60 gems\",\"g_id\":\"1\""},
                {"GISM", "GismSDK", "onEvent PayGismEvent {isPaySuccess=true, payAmount=6"},
                {"Reyun", "Tracking", "setPayment ZS"}, {"ByteDance", "ConvertReportHelper", "onEventPurchase 60 gems"},
                {"Kuaishou", "TurboAgent", "onPay 6"}, {"iQiyi", "QiLinTrans", "uploadTrans purchase"},
                {"TapDB", "TapDB", "onCharge ZS"}, {"GravityEngine", "GravityEngineSDK", "trackPayEvent 600 CNY ZS"}};
        // GravityEngine's pay log is awaited as the last sign of the reports before the rows are
        // checked.
        device.idleUntil(() -> loggedStart("GravityEngineSDK", "trackPayEvent"), 3000);
        for (String[] purchase : purchases) {
            assertTrue(purchase[0], loggedStart(purchase[1], purchase[2]));
        }
        // the plugins get the amount in fen, cents included; TapDB takes it as it is
        assertTrue(ShadowLog.getLogsForTag("TapDB").stream().anyMatch(item -> item.msg.contains(" 60 gems 650 CNY ")));
    }
}
