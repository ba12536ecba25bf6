package com.solratec.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solratec.console.Device;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Push, as this build has it: no push plugin, so each call answers that there is none. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushTest {
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void withoutAPushPluginEachCallAnswersThatThereIsNone() throws Exception {
        UnityPlayerActivity game = device.start();
        Set<String> tags = Collections.singleton("t");
        ZSPush.stopPush(game);
        ZSPush.resumePush(game);
        ZSPush.setChannel(game, "c");
        ZSPush.setAlias(game, 1, "a");
        ZSPush.deleteAlias(game, 2);
        ZSPush.getAlias(game, 3);
        ZSPush.setTags(game, 4, tags);
        ZSPush.addTags(game, 5, tags);
        ZSPush.deleteTags(game, 6, tags);
        ZSPush.cleanTags(game, 7);
        ZSPush.getAllTags(game, 8);
        ZSPush.setMobileNumber(game, 9, "13800000000");
        ZSPush.clearAllNotifications(game);
        ZSPush.clearNotificationById(game, 1);
        ZSPush.addLocalNotification(game, new ZSPushLocalNotification());
        ZSPush.removeLocalNotification(game, 1L);
        ZSPush.clearLocalNotifications(game);
        assertEquals("", ZSPush.getVersion());
        assertFalse(ZSPush.isPushStopped(game));
        assertEquals(-1, ZSPush.isNotificationEnabled(game));
        assertEquals(20, ShadowLog.getLogsForTag("ZSPush").stream().filter(l -> l.msg.equals("缺少推送插件实例")).count());
    }

    @Test
    public void theGamesReceiverGetsEachPushPayloadAsJsonAndNoneAsEmpty() {
        List<String> heard = new ArrayList<>();
        ZSPush.setUnityMsgReceiver((IZSPushMessageReceiver4Unity) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IZSPushMessageReceiver4Unity.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + Arrays.toString(args));
                    return method.getReturnType() == boolean.class ? true : null;
                }));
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
