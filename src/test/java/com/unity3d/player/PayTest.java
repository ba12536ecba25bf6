/*
 * Drives the game's pay calls on a Robolectric device and checks both the reply the game sends
 * back and the order the SDK server recorded. Each test starts the activity and accepts the
 * agreement through Device, may log in, then wraps a game call in device.reply, which waits for
 * the named callback and yields its JSON. UCGameSdk.setPaid is static, so tearDown resets it to
 * false before stopping the device; otherwise a paid test would carry over into the next one.
 * lastOrder reads the server's order map directly instead of going through the game.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solratec.console.Device;
import com.solratec.plugin.ZSActionMgr;
import com.solratec.sdkserver.Payments;

import cn.uc.gamesdk.UCGameSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;

/** Pay through the UC channel, on an order of the SDK server; the goods and the pay ways. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PayTest {
    /**
     * The game's order for 6 of product 1. The unpaid test expects amount 6 and cpOrderNO "cp-1"
     * on the server, so those asserts must change with this string.
     */
    private static final String ORDER = "{\"amount\":6,\"productId\":\"1\",\"name\":\"60 gems\",\"quantity\":1,"
            + "\"orderNO\":\"cp-1\",\"extData\":\"role 7\",\"desc\":\"gems\",\"notifyUrl\":\"\",\"typeCode\":\"\"}";
    /**
     * JUnit builds a new instance for each test, so each test gets its own Device.
     */
    private final Device device = new Device();
    private UnityPlayerActivity game;

    @Before
    public void setUp() throws Exception {
        game = device.start();
        device.agree();
    }

    @After
    public void tearDown() {
        UCGameSdk.setPaid(false);
        device.stop();
    }

    /** The order the server created last. */
    private Payments.Order lastOrder() {
        // Picks the greatest orderNO, compared as strings, so the newest order is found only while
        // the server's numbers sort that way. get() throws on an empty map, which fails the test
        // instead of yielding null.
        return device.server.payments.orders.values().stream().max(Comparator.comparing(o -> o.orderNO)).get();
    }

    @Test
    public void payingSignedOutOrWithoutAnOrderFails() throws Exception {
        // Before login, both the pay call and the pay-way call get the same code, 2050020.
        assertEquals(2050020, device.reply("OnPay", () -> game.doPay("Lua", "OnPay", "k", ORDER)).getInt("Code"));
        assertEquals(2050020, device.reply("OnWay", () -> game.getPayWayEx("Lua", "OnWay", "k", "6")).getInt("Code"));
        device.login();
        // Once logged in, an empty order string gets a different code, 2050017.
        assertEquals(2050017, device.reply("OnPay", () -> game.doPay("Lua", "OnPay", "k", "")).getInt("Code"));
    }

    @Test
    public void anUnpaidOrderStaysOnTheServerUnpaidAndThePayFails() throws Exception {
        String openId = device.login();
        // With setPaid left false the reply carries 2050005, yet the server still holds the order,
        // tied to the login's openId and unpaid.
        assertEquals(2050005, device.reply("OnPay", () -> game.doPay("Lua", "OnPay", "k", ORDER)).getInt("Code"));
        Payments.Order order = lastOrder();
        assertEquals(openId, order.openId);
        assertEquals("cp-1", order.cpOrderNO);
        // Uses compareTo rather than equals, because BigDecimal.equals also compares scale, so
        // 6.00 would not equal 6.
        assertEquals(0, new BigDecimal(6).compareTo(order.amount));
        assertFalse(order.paid);
    }

    @Test
    public void aPaidOrderSucceedsIsReportedAndThePollFindsItPaid() throws Exception {
        // Set before login and pay so that this test's pay reports success; tearDown clears it.
        UCGameSdk.setPaid(true);
        String openId = device.login();
        assertEquals("success", device.reply("OnPay", () -> game.doPay("Lua", "OnPay", "k", ORDER)).getString("Result"));
        Payments.Order order = lastOrder();
        assertEquals(openId, order.openId);
        assertTrue(order.paid);
        // Waits up to 3000 ms for a platform report of businessType 3009 whose content is this
        // order's number. The list is copied first so that reports added while the stream reads it
        // cannot disturb the iteration.
        assertTrue(device.idleUntil(() -> new ArrayList<>(device.server.accounts.platformReports).stream().anyMatch(
                r -> r.get("businessType").getAsInt() == 3009 && r.get("content").getAsString().equals(order.orderNO)), 3000));
        // the order is watched until ZSActionMgr's poll (3 s after init) hears from the server that it is paid
        assertTrue(ZSActionMgr.getInstance().checkOrder(order.orderNO));
        // checkOrder must turn false within 6000 ms, which leaves room for a poll 3 s after init.
        assertTrue(device.idleUntil(() -> !ZSActionMgr.getInstance().checkOrder(order.orderNO), 6000));
    }

    @Test
    public void goodsPayWaysAndThePurchaseQuery() throws Exception {
        // Page 2 of size 2 over 5 goods starts at the third item, whose goodsId is "3". This runs
        // before login, so the goods list needs no login.
        JSONObject page = new JSONObject(device.reply("OnGoods", () -> game.getGoodsList("Lua", "OnGoods", "k",
                "{\"pageSize\":2,\"pageIndex\":2,\"currencyId\":\"\"}")).getString("Result"));
        assertEquals(5, page.getInt("total"));
        assertEquals("3", page.getJSONArray("items").getJSONObject(0).getString("goodsId"));
        device.login();
        // the app's one pay plugin: jdpay
        assertEquals("[\"jdpay\"]", device.reply("OnWay", () -> game.getPayWayEx("Lua", "OnWay", "k", "6")).getString("Result"));
        // The purchase query answers the string "0".
        assertEquals("0", device.reply("OnQuery", () -> game.doQueryPurchasesThird("Lua", "OnQuery", "k")).getString("Result"));
    }
}
