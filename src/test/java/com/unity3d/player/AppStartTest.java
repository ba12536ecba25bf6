/*
 * Starts the app through Device, then reads and taps the agreement dialog by view id names with
 * device.find, device.tap and text(). Ticking "checkbox" and tapping "yes" agrees, which leads to
 * the permission request; answering it brings the InitSDKCSharpCallBack reply. Extra game
 * activities are built directly with Robolectric to see what a later start does. Once the player
 * has agreed, no dialog appears; before that, the dialog shows again and needs its box ticked
 * again.
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.solratec.console.Device;
import com.solratec.util.PropertiesUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Properties;

/** The start: splash, game activity, and the agreement dialog on a first start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.stop();
    }

    private String text(String id) {
        // device.find returns the view for the id name; every id read here belongs to a TextView.
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void splashOpensTheGameWhichShowsTheAgreementTexts() throws Exception {
        UnityPlayerActivity game = device.start();
        // The activity start() returns is the top one, so the splash has handed over to the game.
        assertTrue(game == device.top());
        assertEquals("User Agreement and Privacy", text("tv_title"));
        assertEquals("Agree", text("yes"));
        assertEquals("Disagree", text("no"));
        assertTrue(text("text1").startsWith("Please read the 《User Agreement》"));
    }

    @Test
    public void agreeingAsksForTheGamesPermissionsAndTheAgreementIsNotShownOnTheNextStart() throws Exception {
        UnityPlayerActivity game = device.start();
        device.tap("checkbox", 0);
        device.tap("yes", 0);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                request.requestedPermissions);
        // The stored flag reads "0" while the permissions are unanswered and "1" once they are
        // answered.
        assertEquals("0", game.getIsHaveGetPermissionEa(""));
        assertTrue(device.answerPermissions(false));
        // The first reply, within 3 s, is the init callback with code 0.
        assertTrue(device.awaitReply(0, 3000).contains("\"EventName\":\"InitSDKCSharpCallBack\",\"Code\":0"));
        assertNull(device.dialog());
        assertEquals("1", game.getIsHaveGetPermissionEa(""));

        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The count of shown dialogs is unchanged after a second activity starts, so the agreement
        // is not shown again.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theAppStartsWithTheOaid2PluginEnabledWhoseLibraryIsMissing() throws Exception {
        device.server();
        Properties settings = PropertiesUtil.getPropertiesInstance();
        // Adds an oaid2 entry with status true to the plugin JSON and keeps its other entries; the
        // app is started only afterwards, so it reads this setting.
        settings.setProperty("plugin", new JSONObject(settings.getProperty("plugin")).put("oaid2", new JSONObject().put("status", true)).toString());
        assertTrue(device.start() == device.top());
    }

    @Test
    public void agreeWithTheBoxUntickedShowsTheHintUntilItsTimeIsUp() throws Exception {
        device.start();
        device.tap("yes", 0);
        assertEquals("Please tick the box to agree first.", text("msg"));
        // Idles for 2.2 s on a condition that never holds, only to let the hint's time run out;
        // then the agreement is back.
        device.idleUntil(() -> false, 2200);
        assertEquals("User Agreement and Privacy", text("tv_title"));
    }

    @Test
    public void anAgreementDialogShownAgainNeedsItsBoxTickedAgain() throws Exception {
        UnityPlayerActivity game = device.start();
        device.tap("checkbox", 0);
        // a second game activity shows the agreement again before it finishes as a duplicate
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Taps yes on the newest dialog, whose box was never ticked; no permission request on the
        // first game shows that the tap was not taken as agreement.
        ShadowDialog.getLatestDialog().findViewById(com.ts.agree_sdk.R.id.yes).performClick();
        device.settle();
        assertNull(shadowOf(game).getLastRequestedPermission());
    }

    @Test
    public void disagreeAsksToConfirmAndBackReturnsToTheAgreement() throws Exception {
        device.start();
        device.tap("no", 0);
        assertEquals("Without your consent the game cannot start. Quit the game?", text("text1"));
        // "no" on the confirmation goes back to the agreement instead of quitting.
        device.tap("no", 0);
        assertEquals("User Agreement and Privacy", text("tv_title"));
    }

    @Test
    public void eachLinkOpensItsDocumentAndTheTabsSwitch() throws Exception {
        device.start();
        device.tap("text1", 2);
        assertEquals("Privacy Policy", text("tv_title"));
        assertTrue(text("tv_cotent").startsWith("Privacy Policy: we keep only"));
        // The privacy tab is selected while its document shows, and choosing the third-party tab
        // deselects it.
        assertTrue(device.find("btn_privace").isSelected());
        device.tap("btn_third", 0);
        assertEquals("Third-party SDKs", text("tv_title"));
        assertFalse(device.find("btn_privace").isSelected());
        // From a document, "yes" returns to the agreement rather than agreeing.
        device.tap("yes", 0);
        assertEquals("User Agreement and Privacy", text("tv_title"));
    }
}
