/*
 * Runs the htprotect plugin end to end: startup with its config, then the role, then two token
 * checks. It reads the plugin's HTProtect log lines and the checks the server received. The
 * agreement is passed by hand, with the checkbox, then yes, then permissions granted, and the
 * config line must be logged within 5 s. A check without an account must not reach the server, so
 * the test waits past the first check before counting.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.solratec.console.Device;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

/**
 * The anti-cheat plugin (htprotect): its config from the SDK server at the start, the role, and a
 * token checked by the server. Its own class, as the SDK keeps its config for the whole JVM.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class YiDunTest {
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.stop();
    }

    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("HTProtect").stream().anyMatch(item -> item.msg.equals(msg));
    }

    @Test
    public void configFromTheServerThenTheRoleAndATokenCheckedByTheServer() throws Exception {
        UnityPlayerActivity game = device.start();
        device.tap("checkbox", 0);
        device.tap("yes", 0);
        device.answerPermissions(true);
        // The line HTProtect must log once it has its config; its appId, businessId and channel
        // come in as one JSON.
        String config = "ioctl 16 {\"appId\":\"A000001\",\"businessId\":\"yidun_demo_business\",\"channel\":\"1001001\"}";
        assertTrue(device.idleUntil(() -> logged(config), 5000));

        // Counts the replies before the call so that awaitReply waits for this call's own reply.
        int n = device.replies.size();
        game.yiDunSetRoleInfo("Lua", "OnRole", "k", "{\"businessId\":\"b1\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
                + "\"roleAccount\":\"20000001\",\"roleServer\":\"s1\",\"serverId\":3,\"gameJson\":\"{}\"}");
        String line = device.awaitReply(n, 3000);
        // Cuts the reply at its first '{' to parse its JSON.
        assertEquals("0", new JSONObject(line.substring(line.indexOf('{'))).getString("Result"));
        assertTrue(logged("setRoleInfo b1 r1 Hero 20000001 s1 3 {}"));

        game.yiDunCheck("Lua", "OnCheck", "k", "{\"businessId\":\"b1\",\"roleId\":\"r1\"}"); // no account: not checked
        game.yiDunCheck("Lua", "OnCheck", "k", "{\"businessId\":\"b1\",\"roleId\":\"r1\",\"account\":\"20000001\",\"level\":7}");
        assertTrue(device.idleUntil(() -> !device.server.reports.checks.isEmpty(), 5000));
        // Waits a further 300 ms on a condition that never holds, so a late second check would
        // still show up in the size below.
        device.idleUntil(() -> false, 300);
        assertEquals(1, device.server.reports.checks.size());
        JsonObject check = device.server.reports.checks.get(0);
        assertEquals("20000001", check.get("account").getAsString());
        assertEquals("7", check.get("level").getAsString());
        // The server saw a 36-character token.
        assertEquals(36, check.get("token").getAsString().length());
    }
}
