/*
 * Checks that the game's report and plugin calls reach the right SDK, or none at all, by reading
 * what the SDKs wrote to Robolectric's ShadowLog and what the SDK server received. setUp starts
 * the game, asks ZSOpenCore for the OAID before the agreement, agrees, then waits for the launch
 * report and clears the server's events and checks, so each test sees only its own traffic. sdkLog
 * filters the log by a fixed tag list into "Tag: message" lines, and reply waits for the callback
 * a call causes and checks its Code. Tests take a log snapshot before calls and compare it
 * afterwards to prove that nothing was called.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solratec.console.Device;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.opencore.ZSOpenCore;
import com.solratec.opencore.ZSPluginFunctionSet;
import com.solratec.plugin.ReportLogModel;
import com.solratec.plugin.ZSPlugin;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.TapLoginHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

/** The game's calls to the plugins (commonReport*, report*, yiDun*, OAID) and the SDK's own plugin entry points. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PluginCallsTest {
    private final Device device = new Device();
    private UnityPlayerActivity game;

    @Before
    public void setUp() throws Exception {
        game = device.start();
        // the game's OAID request before the agreement (the JVM's first: later ones are answered from the cache)
        List<String> oaid = new ArrayList<>();
        // The listener records every answer, success or failure alike, so the assert below can
        // prove that exactly one came and that it equals getOaidEa.
        ZSOpenCore.getInstance().getOaid(new IZSOpenListenter() {
            @Override
            public void onSuccess(String id) {
                oaid.add(id);
            }

            @Override
            public void onFailed(int code) {
                oaid.add("failed " + code);
            }
        });
        // The result of agree must include InitSDKCSharpCallBack before the OAID answer is
        // checked.
        assertTrue(device.agree().contains("InitSDKCSharpCallBack"));
        assertEquals(List.of(game.getOaidEa("")), oaid); // one answer, from the enabled "oaid" plugin
        device.idleUntil(() -> device.server.reports.events.containsKey("firststartup"), 5000); // the launch report
        // Cleared only after the launch report has arrived. Clearing earlier would let startup
        // traffic land later and fail tests that expect an empty event map.
        device.server.reports.events.clear();
        device.server.reports.checks.clear();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /** What the SDK stand-ins logged, "Tag: message". */
    private static List<String> sdkLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // A log under any tag not named here is ignored, so a new SDK's calls are seen only
            // once its tag is added to this pattern.
            if (item.tag.matches("GDTAction|ActionUtils|BaiduAction|ConvertReportHelper|TurboAgent|GismSDK|QiLinTrans"
                    + "|Tracking|GravityEngineSDK|HTProtect|TapLoginHelper|TapDB|JDPayAuthor")) {
                lines.add(item.tag + ": " + item.msg);
            }
        }
        return lines;
    }

    private static boolean logged(String line) {
        return sdkLog().contains(line);
    }

    /** Makes the call and answers the Result of the reply it causes, or null when none comes. */
    private String reply(ThrowingRunnable call, int code) throws Exception {
        // Counts the replies before the call so that awaitReply waits only for one that arrives
        // after it.
        int n = device.replies.size();
        call.run();
        // A code of -1 means no reply is expected, so only 500 ms are spent before null is taken.
        // Any other code waits up to 5000 ms.
        String line = device.awaitReply(n, code == -1 ? 500 : 5000);
        if (line == null) {
            return null;
        }
        // The reply line has text before its JSON, so it is cut at the first '{'.
        JSONObject answer = new JSONObject(line.substring(line.indexOf('{')));
        // The whole line is the assert's message, so a wrong Code shows the full reply.
        assertEquals(line, code, answer.getInt("Code"));
        return answer.getString("Result");
    }

    /**
     * Like Runnable, but it lets the game calls throw checked exceptions.
     */
    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    @Test
    public void commonReportDataCallsTheRegisteredFunctionWithTheGamesArguments() throws Exception {
        game.commonReportData("Lua", "OnData", "k", "{\"plugin\":\"gdtaction\",\"func\":\"logActionParam\",\"paramsArray\":[\"LEVEL_UP\",{\"level\":6}]}");
        // The func logActionParam reaches GDTAction's logAction with both paramsArray entries, the
        // name and then the JSON.
        assertTrue(logged("GDTAction: logAction LEVEL_UP {\"level\":6}"));
        // purchases have their own report, so the name is held back
        game.commonReportData("Lua", "OnData", "k", "{\"plugin\":\"gdtaction\",\"func\":\"logActionParam\",\"paramsArray\":[\"PURCHASE\",{\"value\":6}]}");
        // Checks the whole log, so any PURCHASE line, with or without params, fails the test.
        assertTrue(sdkLog().stream().noneMatch(line -> line.startsWith("GDTAction: logAction PURCHASE")));
    }

    @Test
    public void commonReportDataListenerRepliesWhatTheFunctionAnswers() throws Exception {
        // The taptap login replies with Code 0 and a JSON string as Result. Its mackey key carries
        // the current token's mac_key.
        JSONObject token = new JSONObject(reply(() -> game.commonReportDataListener("Lua", "OnTap", "k",
                "{\"plugin\":\"taptap\",\"func\":\"login\"}"), 0));
        AccessToken current = TapLoginHelper.getCurrentAccessToken();
        assertEquals(current.kid, token.getString("kid"));
        assertEquals(current.mac_key, token.getString("mackey"));

        // The jdpay order is one JSON string inside paramsArray, so its quotes are escaped twice.
        // The reply has Code 2050005 and Result "failed".
        assertEquals("failed", reply(() -> game.commonReportDataListener("Lua", "OnJd", "k", "{\"plugin\":\"jdpay\",\"func\":\"pay\","
                + "\"paramsArray\":[\"{\\\"orderId\\\":\\\"o1\\\",\\\"merchant\\\":\\\"m1\\\",\\\"signData\\\":\\\"s\\\"}\"]}"), 2050005));
        // The logged line holds o1, m1 and s from the order, in that order, with a trailing space.
        assertTrue(logged("JDPayAuthor: author o1 m1 jd_demo_app s "));
    }

    @Test
    public void namesThatNoPluginRegistersReachNoSdkAndNoServer() throws Exception {
        // A snapshot taken before the calls; the compare at the end proves that none of them
        // reached an SDK.
        List<String> before = sdkLog();
        // -1 means each of these calls must send no reply within 500 ms.
        assertNull(reply(() -> game.commonReportLaunchApp("Lua", "OnLaunch", "k", "{}"), -1));
        assertNull(reply(() -> game.commonReportLogin("Lua", "OnLogin", "k", "{\"openId\":\"20000001\"}"), -1));
        assertNull(reply(() -> game.commonReportPurchase("Lua", "OnPay", "k", "{\"type\":\"gems\",\"name\":\"60 gems\",\"id\":\"1\","
                + "\"number\":1,\"channel\":\"uc\",\"currencyType\":\"CNY\",\"currencyAmount\":600,\"currencyAmountYuan\":6,\"success\":1}"), -1));
        assertNull(reply(() -> game.commonReportRegister("Lua", "OnReg", "k", "{\"registerType\":\"uc\",\"isRegisterSuccess\":true,\"openId\":\"1\"}"), -1));
        assertNull(reply(() -> game.reportKS_Start(), -1));
        assertNull(reply(() -> game.reportRGAction("Lua", "OnQuest", "k", "{\"action\":\"onEventQuest\",\"id\":\"q1\",\"type\":\"main\","
                + "\"name\":\"Quest 1\",\"number\":1,\"desc\":\"done\"}"), -1));
        // The one call here that replies, with Code 0 and its own name as Result.
        assertEquals("reportGism_ExitApp", reply(() -> game.reportGism_ExitApp("Lua", "OnExit", "k"), 0));
        assertEquals(before, sdkLog());
        // The events were cleared in setUp, so anything here would have come from the calls above.
        assertTrue(device.server.reports.events.isEmpty());
        // gism's onEvent is registered: it takes the purchase and the register without an SDK call
        StringBuilder gism = new StringBuilder();
        // getReportLog maps a plugin name to a list of ReportLogModel. Their funcdesc values are
        // joined with spaces so the two entries can be searched as one string, in order.
        for (Object entry : (List<?>) ZSPlugin.getInstance().getReportLog().get("gism")) {
            gism.append(((ReportLogModel) entry).funcdesc).append(' ');
        }
        assertTrue(gism.toString(), gism.toString().contains("上报PAY 上报REGISTER"));
    }

    @Test
    public void gdtReportsQuestAndActionButNotASecondStart() throws Exception {
        game.reportGdtAction("Lua", "OnG", "k", "{\"action\":\"onQuestFinish\",\"id\":\"q1\",\"type\":\"main\",\"name\":\"Quest 1\",\"number\":1,\"desc\":\"done\"}");
        game.reportGdt("Lua", "OnG", "k", "{\"key\":\"CREATE_ROLE\"}");
        game.reportGdt_Start();
        // ActionUtils logs each quest field in order, ending with true.
        assertTrue(logged("ActionUtils: onQuestFinish q1 main Quest 1 1 done true"));
        assertTrue(logged("GDTAction: logAction CREATE_ROLE"));
        // Exactly one START_APP line in the whole log, the one from startup, so reportGdt_Start
        // adds none.
        assertEquals(1, sdkLog().stream().filter("GDTAction: logAction START_APP"::equals).count());
    }

    @Test
    public void reportRGSendsTheEventToTheConvertSdk() throws Exception {
        // reportRG replies "0" with Code 0, and the event reaches ConvertReportHelper with value
        // "true".
        assertEquals("0", reply(() -> game.reportRG("Lua", "OnRG", "k", "{\"key\":\"level_up\"}"), 0));
        assertTrue(logged("ConvertReportHelper: onEventV3 level_up {\"value\":\"true\"}"));
    }

    @Test
    public void supportQueriesAndTheOpenInstallCallsWithoutItsPlugin() throws Exception {
        // Both queries answer 1 or 0 as an int, not a boolean.
        assertEquals(1, game.isSupportPlugin("gdtaction"));
        assertEquals(1, game.isSupportPlugin("channel"));
        assertEquals(0, game.isSupportPlugin("openinstall"));
        assertEquals(1, game.isExistMethodName("reportRG"));
        assertEquals(0, game.isExistMethodName("reportNothing"));
        // getGravityEngineProperties returns a JSON string, parsed here.
        JSONObject properties = new JSONObject(game.getGravityEngineProperties());
        assertEquals("1001001", properties.getString("channel_sub_id"));
        // Without the openinstall plugin, getOpenInstallData replies with Code 1, while
        // getOpenInstallWake sends no reply at all.
        assertEquals("unsupport openinstall", reply(() -> game.getOpenInstallData("Lua", "OnOI", "k"), 1));
        assertNull(reply(() -> game.getOpenInstallWake("Lua", "OnOIW", "k"), -1));
    }

    @Test
    public void oaidComesFromTheOaidPluginInBothForms() throws Exception {
        String oaid = game.getOaidEa("");
        // The OAID has the 8-4-4-4-12 shape of lowercase hex digits.
        assertTrue(oaid, oaid.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        // The same id comes from getOaidEa directly, from the getOaid callback, and inside the
        // GravityEngine properties.
        assertEquals(oaid, reply(() -> game.getOaid("Lua", "OnOaid", "k"), 0));
        assertEquals(oaid, new JSONObject(game.getGravityEngineProperties()).getString("oaid"));
    }

    @Test
    public void showReportLogListsWhatEachPluginWasCalledWith() throws Exception {
        // The first call puts a gdtaction entry into the report log; the second asks the advert
        // plugin to show that log as a dialog.
        game.commonReportData("Lua", "OnData", "k", "{\"plugin\":\"gdtaction\",\"func\":\"logAction\",\"paramsArray\":[\"CREATE_ROLE\"]}");
        game.commonReportData("Lua", "OnData", "k", "{\"plugin\":\"advert\",\"func\":\"showReportLog\"}");
        device.settle();
        View root = device.dialog().getWindow().getDecorView();
        // Clicks the tab labelled gdt so that its entries are the ones shown.
        for (View tab : views(root)) {
            if (tab instanceof RadioButton && ((RadioButton) tab).getText().toString().equals("gdt")) {
                tab.performClick();
            }
        }
        StringBuilder shown = new StringBuilder();
        for (View v : views(root)) {
            // RadioButton is itself a TextView, so the tabs are skipped to collect only the listed
            // text.
            if (v instanceof TextView && !(v instanceof RadioButton)) {
                shown.append(((TextView) v).getText()).append('\n');
            }
        }
        // The gdt entry names logActionParam, though the game called logAction, and lists
        // CREATE_ROLE as its parameter.
        assertTrue(shown.toString(), shown.toString().contains("调用(logActionParam 事件上报)开关：true  参数： CREATE_ROLE"));
    }

    /**
     * A depth-first list of a view and all its descendants, the root first.
     */
    private static List<View> views(View v) {
        List<View> all = new ArrayList<>();
        all.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all;
    }

    @Test
    public void quittingTheGameEndsTrackingThenTheProcess() throws Exception {
        game.onUnityPlayerQuitted();
        assertTrue(logged("Tracking: exitSdk"));
        // ShadowProcess records the kill instead of ending the JVM, so the test can assert it.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void callFunctionCastsEachArgumentToItsRegisteredTypeAndAnswersNullOnAnyError() throws Exception {
        ZSOpenCore core = ZSOpenCore.getInstance();
        // A void method answers null even on success; the int 5 boxes to an Integer, which matches
        // the registered type.
        assertNull(core.callFunction("turboagent", "onGameUpgradeRole", 5));
        assertTrue(logged("TurboAgent: onGameUpgradeRole 5"));
        List<String> before = sdkLog();
        assertNull(core.callFunction("turboagent", "onGameUpgradeRole", 5L)); // int wants an Integer
        assertNull(core.callFunction("turboagent", "onGameUpgradeRole")); // too few arguments
        assertNull(core.callFunction("tracking", "reportDuration", 5)); // long wants a Long
        assertNull(core.callFunction("turboagent", "onPay", 5)); // not registered
        assertNull(core.callFunction("openinstall", "getInstallData")); // no such plugin
        // The unchanged log proves that none of the five failing calls reached an SDK.
        assertEquals(before, sdkLog());
        core.callFunction("tracking", "reportDuration", 5L);
        // tracking's reportDuration reaches Tracking's setAppDuration with the Long value.
        assertTrue(logged("Tracking: setAppDuration 5"));
        // A method with a result hands it back, here a JSONObject.
        assertTrue(core.callFunction("GravityEngine", "getSuperProperties") instanceof JSONObject);
    }

    @Test
    public void pluginFunctionSetShortcutsReachTheirPlugins() throws Exception {
        // The static shortcuts reach the same plugin functions without naming the plugin at the
        // call.
        ZSPluginFunctionSet.logActionParam_GDTACTION("LEVEL", "{\"level\":2}");
        ZSPluginFunctionSet.onGameCreateRole_TURBOAGENT("Hero");
        assertTrue(logged("GDTAction: logAction LEVEL {\"level\":2}"));
        assertTrue(logged("TurboAgent: onGameCreateRole Hero"));
    }

    @Test
    public void callPluginFunctionTakesTheArgumentsAsAJsonArray() throws Exception {
        ZSOpenCore core = ZSOpenCore.getInstance();
        // The arguments come as one JSON array string, in the method's parameter order.
        core.callPluginFunction("GravityEngine", "track", "[\"level_up\",{\"level\":3}]");
        assertTrue(logged("GravityEngineSDK: track level_up {\"level\":3}"));
        // An empty string serves for a method with no arguments.
        assertTrue(core.callPluginFunction("GravityEngine", "getSuperProperties", "") instanceof JSONObject);
        List<String> before = sdkLog();
        // A JSON object instead of an array makes the call answer null and reach no SDK.
        assertNull(core.callPluginFunction("GravityEngine", "track", "{\"level\":3}"));
        assertEquals(before, sdkLog());
    }

    @Test
    public void callObjectFunction2CallsTheObjectsMethodWithTheJsonArguments() throws Exception {
        // getModel yields the plugin's object. callObjectFunction2 calls a method on it directly,
        // taking the same JSON array arguments as callPluginFunction.
        Object model = ZSPlugin.getInstance().getModel("GravityEngine");
        ZSOpenCore.getInstance().callObjectFunction2(model, "track", "[\"shop_open\",{\"tab\":2}]");
        assertTrue(logged("GravityEngineSDK: track shop_open {\"tab\":2}"));
        assertTrue(ZSOpenCore.getInstance().callObjectFunction2(model, "getSuperProperties", "") instanceof JSONObject);
    }
}
