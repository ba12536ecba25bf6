/*
 * Drives ZSPush's static calls against a game activity started by Device, and records every
 * callback the game's receiver gets through a dynamic proxy that appends "method[args]" to the
 * shared heard list. start() starts the app and installs that receiver before each test, so the
 * list counts only what the test itself causes. hear(n) idles the device until n entries arrive or
 * 3 s pass, then returns a copy. The assertions compare exact strings, so argument order and the
 * JSON form of each payload matter. tearDown stops the device after every test.
 */
package com.solratec.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.service.notification.StatusBarNotification;

import com.solratec.console.Device;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Push through the jpush plugin model: ZSPush's calls as the app starts it, and what the game's receiver hears. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushTest {
    private final Device device = new Device();
    /**
     * Synchronized so that the proxy's appends cannot race hear()'s size checks and copy if
     * callbacks arrive on another thread.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private UnityPlayerActivity game;

    @Before
    public void start() throws Exception {
        game = device.start();
        // Installed after the app has started, so only calls made from here on are recorded.
        ZSPush.setUnityMsgReceiver(gamesReceiver());
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /** The game's receiver: records each call, and answers true where an answer is asked for. */
    private IZSPushMessageReceiver4Unity gamesReceiver() {
        return (IZSPushMessageReceiver4Unity) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IZSPushMessageReceiver4Unity.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + Arrays.toString(args));
                    // Boolean methods such as onNotifyMessageOpened answer true, which the last
                    // test asserts; every other method gets null, which suits void methods.
                    return method.getReturnType() == boolean.class ? true : null;
                });
    }

    /** What the game's receiver has heard once it has heard the given number of calls (or 3 s have passed). */
    private List<String> hear(int calls) {
        // The result of idleUntil is ignored: on a timeout hear still returns what arrived, and
        // the caller's assertion shows the shortfall.
        device.idleUntil(() -> heard.size() >= calls, 3000);
        return new ArrayList<>(heard);
    }

    @Test
    public void theGamesReceiverHearsTheRegistrationOnceThePlayerHasAgreed() throws Exception {
        // Settling before agreeing shows that nothing reaches the receiver until the player has
        // agreed.
        device.settle();
        assertEquals(List.of(), heard);
        device.agree();
        List<String> calls = hear(2);
        // The registration id is checked only by its shape: exactly 19 lowercase hex characters
        // inside the brackets.
        assertTrue(calls.toString(), calls.get(0).matches("onRegister\\[[0-9a-f]{19}\\]"));
        assertEquals("onConnected[true]", calls.get(1));
    }

    @Test
    public void aliasIsSetAnsweredAndDeletedUnderEachSequence() {
        ZSPush.setAlias(game, 1, "hero");
        ZSPush.getAlias(game, 2);
        ZSPush.deleteAlias(game, 3);
        ZSPush.getAlias(game, 4);
        // The alias comes back JSON-quoted, as "hero" with its quotes. After deleteAlias it is
        // empty, so Arrays.toString prints nothing after the last comma.
        assertEquals(List.of("onAliasOperatorResult[1, true, \"hero\"]", "onAliasOperatorResult[2, true, \"hero\"]",
                "onAliasOperatorResult[3, true, ]", "onAliasOperatorResult[4, true, ]"), hear(4));
    }

    @Test
    public void eachTagOperationAnswersTheTagSet() {
        ZSPush.setTags(game, 1, Set.of("b", "a"));
        ZSPush.addTags(game, 2, Set.of("c"));
        ZSPush.deleteTags(game, 3, Set.of("a"));
        ZSPush.getAllTags(game, 4);
        ZSPush.cleanTags(game, 5);
        ZSPush.getAllTags(game, 6);
        // Each operation answers the whole tag set, sorted. Set.of("b","a") comes back as
        // ["a","b"], adding c gives ["a","b","c"], deleting a leaves ["b","c"], and cleanTags
        // empties the set.
        assertEquals(List.of("onTagOperatorResult[1, true, [\"a\",\"b\"]]", "onTagOperatorResult[2, true, [\"a\",\"b\",\"c\"]]",
                "onTagOperatorResult[3, true, [\"b\",\"c\"]]", "onTagOperatorResult[4, true, [\"b\",\"c\"]]",
                "onTagOperatorResult[5, true, []]", "onTagOperatorResult[6, true, []]"), hear(6));
    }

    @Test
    public void mobileNumberIsAnswered() {
        ZSPush.setMobileNumber(game, 9, "13800000000");
        // Unlike the alias, the mobile number is passed back unquoted.
        assertEquals(List.of("onMobileNumberOperatorResult[9, true, 13800000000]"), hear(1));
    }

    @Test
    public void aResultIsSkippedWhileNoReceiverIsSet() {
        // With no receiver set, setAlias's result is dropped, not queued. After settling and
        // reinstalling the proxy, only getAlias is heard, yet it reports "hero", so the alias
        // itself was set.
        ZSPush.setReceiver(null);
        ZSPush.setAlias(game, 1, "hero");
        device.settle();
        ZSPush.setUnityMsgReceiver(gamesReceiver());
        ZSPush.getAlias(game, 2);
        assertEquals(List.of("onAliasOperatorResult[2, true, \"hero\"]"), hear(1));
    }

    @Test
    public void stopAndResumeChangeWhetherPushIsStopped() {
        ZSPush.stopPush(game);
        assertTrue(ZSPush.isPushStopped(game));
        ZSPush.resumePush(game);
        assertFalse(ZSPush.isPushStopped(game));
    }

    @Test
    public void aLocalNotificationShowsUntilItIsRemovedOrCleared() {
        NotificationManager manager = game.getSystemService(NotificationManager.class);
        ZSPushLocalNotification local = new ZSPushLocalNotification();
        local.setTitle("Energy");
        local.setContent("Your energy is full");
        local.setBroadcastTime(System.currentTimeMillis());
        // The same notification object is reused with ids 7, 8 and 9, and three notifications are
        // expected, so each call takes the id set just before it.
        for (long id : new long[]{7, 8, 9}) {
            local.setNotificationId(id);
            ZSPush.addLocalNotification(game, local);
        }
        // Waits up to 2 s for all three to be active before the first one is read.
        device.idleUntil(() -> manager.getActiveNotifications().length == 3, 2000);
        StatusBarNotification shown = manager.getActiveNotifications()[0];
        assertEquals("Energy", shown.getNotification().extras.getString(Notification.EXTRA_TITLE));
        ZSPush.removeLocalNotification(game, 7);
        // Ids are compared as ints: removing 7 leaves 8 and 9.
        assertEquals(Set.of(8, 9), ids(manager));
        ZSPush.clearLocalNotifications(game);
        assertEquals(Set.of(), ids(manager));
    }

    private static Set<Integer> ids(NotificationManager manager) {
        Set<Integer> ids = new java.util.HashSet<>();
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            ids.add(shown.getId());
        }
        return ids;
    }

    @Test
    public void notificationsEnabledAnswersThePlatformsState() {
        assertEquals(1, ZSPush.isNotificationEnabled(game));
        // The Robolectric shadow turns notifications off for the app; isNotificationEnabled
        // answers 1 or 0 rather than a boolean.
        shadowOf(game.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals(0, ZSPush.isNotificationEnabled(game));
    }

    @Test
    public void theGamesReceiverGetsEachPushPayloadAsJsonAndNoneAsEmpty() {
        // Calls the receiver ZSPush holds directly, as the push plugin would. A map arrives as a
        // JSON object string, null as an empty argument, and a tag set as a JSON array.
        ZSPushMessageReceiverInterfaces receiver = ZSPush.getReceiver();
        receiver.onMessage(Map.of("title", "hi"));
        receiver.onNotifyMessageArrived(null);
        assertTrue(receiver.onNotifyMessageOpened(7));
        receiver.onTagOperatorResult(3, true, Collections.singleton("t"));
        receiver.onRegister("reg");
        assertEquals(Arrays.asList("onMessage[{\"title\":\"hi\"}]", "onNotifyMessageArrived[]", "onNotifyMessageOpened[7]",
                "onTagOperatorResult[3, true, [\"t\"]]", "onRegister[reg]"), heard);
    }
}
