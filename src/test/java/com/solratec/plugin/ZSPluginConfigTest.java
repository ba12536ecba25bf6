/*
 * Gives ZSPlugin a settings object whose plugin entry mixes enabled, disabled, status-less,
 * unknown and differently cased plugins, then checks which ones initApplication created.
 */
package com.solratec.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solratec.zscommon.ZSProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Properties;
import java.util.TreeSet;

/** Which plugins the "plugin" setting creates. */
@RunWith(RobolectricTestRunner.class)
public class ZSPluginConfigTest {
    @Test
    public void onlyEntriesWithStatusTrueOfAKnownPluginModelMakeAPlugin() {
        Properties settings = new Properties();
        settings.setProperty("plugin", "{\"tracking\":\"{\\\"status\\\":true,\\\"appkey\\\":\\\"k\\\"}\","
                + "\"turboagent\":{\"status\":true,\"appId\":\"a\",\"appName\":\"n\"},\"GravityEngine\":{\"status\":true},"
                + "\"gdtaction\":{\"status\":false},\"gism\":{\"appid\":\"a\"},\"gravityengine\":{\"status\":true},"
                + "\"advert\":{\"status\":true},\"openinstall\":{\"status\":true}}");
        // The settings must be installed before initApplication, which reads the plugin entry as
        // it creates the plugins.
        ZSProperties.setsProperties(settings);
        ZSPlugin plugin = ZSPlugin.getInstance();
        plugin.initApplication(RuntimeEnvironment.getApplication());

        assertTrue(plugin.isSupportPlugin("tracking")); // an entry may be JSON text
        assertTrue(plugin.isSupportPlugin("turboagent"));
        // GravityEngine is enabled, yet it has no list in the report log checked below.
        assertTrue(plugin.isSupportPlugin("GravityEngine"));
        assertFalse(plugin.isSupportPlugin("gdtaction")); // status false
        assertFalse(plugin.isSupportPlugin("gism")); // no status
        assertFalse(plugin.isSupportPlugin("baiduaction")); // no entry
        assertFalse(plugin.isSupportPlugin("gravityengine")); // keys are case-sensitive
        assertFalse(plugin.isSupportPlugin("advert")); // not a plugin model
        assertFalse(plugin.isSupportPlugin("openinstall")); // its class is not in this build
        // channel counts as supported even though the setting has no entry for it.
        assertTrue(plugin.isSupportPlugin("channel"));
        // the report log keeps a list for each report plugin that was made
        assertEquals("[tracking, turboagent]", new TreeSet<>(plugin.getReportLog().keySet()).toString());
        // Support is also checked per function: turboagent handles onGameUpgradeRole but not
        // onPay.
        assertTrue(plugin.isSupportPluginFunction("turboagent", "onGameUpgradeRole"));
        assertFalse(plugin.isSupportPluginFunction("turboagent", "onPay"));
    }
}
