/*
 * Starts a local report server with a fixed report config, boots the SDK on a simulated device,
 * and waits until ZSTfUtil has fetched that config; each test then queries ZSTfUtil for one ad
 * type at a time. The config gives each type number its own shielding, amount, first-order and day
 * rules. The default time zone is shifted for the run and restored afterwards.
 */
package com.solratec.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solratec.console.Device;
import com.solratec.plugin.ZSTfUtil.ADTYPE;
import com.solratec.sdkserver.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.TimeZone;

/**
 * The report config's rules, as the SDK fetches the config from the server at its start: which
 * orders are shielded, the amount reported, first orders only, and the pay switch by days.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ZSTfUtilTest {
    private final Device device = new Device();
    private final TimeZone zone = TimeZone.getDefault();
    private ZSTfUtil tf;

    @Before
    public void setUp() throws Exception {
        // the day rules go by the local date: a zone whose date is not the UTC date now (UTC+14 from 10:00 UTC, else UTC-12)
        boolean late = java.time.LocalTime.now(java.time.ZoneOffset.UTC).getHour() >= 10;
        // Etc/GMT-14 is UTC+14 and Etc/GMT+12 is UTC-12, because the signs of Etc zone names are
        // inverted.
        TimeZone.setDefault(TimeZone.getTimeZone(late ? "Etc/GMT-14" : "Etc/GMT+12"));
        // Type 2 turns shielding on, reports only the first order, and has a cap of 328 and a
        // discount of 50; type 3 lists 6 but leaves shielding off; types 4, 6 and 7 carry the day
        // models.
        JsonObject config = JsonParser.parseString("{\"sdkReportConfig\":["
                + "{\"type\":2,\"isShieldOrders\":true,\"shieldAmount\":\"6,30\",\"isReportFirstOrder\":true,"
                + "\"maxAmountModel\":2,\"maxAmount\":328,\"discountModel\":2,\"reportAmountDiscount\":\"50\"},"
                + "{\"type\":3,\"shieldAmount\":\"6\"},{\"type\":4,\"reportDaysModel\":2},"
                + "{\"type\":6,\"reportDaysModel\":3,\"reportDays\":1},{\"type\":7,\"reportDaysModel\":3,\"reportDays\":0},"
                + "{\"type\":9,\"isShieldOrders\":true,\"shieldAmount\":\"6\"}]}").getAsJsonObject();
        // Port 0 lets the server take any free port; the config is set before the device starts
        // because the SDK fetches it at start-up.
        SdkServer.start(0).reports.reportConfig = config;
        device.start();
        tf = ZSTfUtil.getInstance();
        // The fetch is asynchronous, so the test waits up to 5 s for the fetched text to contain
        // the config.
        assertTrue(device.idleUntil(() -> tf.getAdverReportConfigData().contains("sdkReportConfig"), 5000));
    }

    @After
    public void tearDown() {
        device.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void shieldedAmountsAreExactEntriesOfTheListAndThePlatformNeverShields() {
        assertTrue(tf.isShield(ADTYPE.GDT, 6));
        assertTrue(tf.isShield(ADTYPE.GDT, 30));
        assertFalse(tf.isShield(ADTYPE.GDT, 3));
        assertFalse(tf.isShield(ADTYPE.KS, 6)); // list, but shielding off
        // TF is not shielded even though its entry turns shielding on for 6.
        assertFalse(tf.isShield(ADTYPE.TF, 6));
    }

    @Test
    public void reportedAmountIsCappedDiscountedAndRaisedToATopUpAmount() {
        assertEquals(7, tf.getReportAmount(ADTYPE.KS, 7)); // no top-up amounts in the config
        JsonArray rates = new JsonArray();
        for (int rate : new int[]{6, 30, 68, 98, 128, 198, 328, 648}) {
            rates.add(rate);
        }
        // The top-up list added on the server takes effect only after getData fetches the config
        // again.
        device.server.reports.reportConfig.add("chargeRateList", rates);
        tf.getData();
        assertTrue(device.idleUntil(() -> tf.getAdverReportConfigData().contains("chargeRateList"), 5000));
        assertEquals(198, tf.getReportAmount(ADTYPE.GDT, 648)); // 328, half 164, then 198
        assertEquals(6, tf.getReportAmount(ADTYPE.GDT, 1)); // half rounds up to 1, then 6
        // 7 meets no cap or discount here and is raised to the next top-up amount, 30.
        assertEquals(30, tf.getReportAmount(ADTYPE.KS, 7));
        assertEquals(1000, tf.getReportAmount(ADTYPE.KS, 1000)); // above every top-up amount
        assertEquals(7, tf.getReportAmount(ADTYPE.BD, 7)); // no config for the type
    }

    @Test
    public void firstOrderOnlyReportsUntilAnOrderIsFlagged() {
        assertTrue(tf.isEnabledReportOrder(ADTYPE.GDT));
        // Flagging GDT ends its reporting; flagging KS, which is not limited to first orders,
        // changes nothing.
        tf.setReportOrderFlag(ADTYPE.GDT);
        assertFalse(tf.isEnabledReportOrder(ADTYPE.GDT));
        tf.setReportOrderFlag(ADTYPE.KS);
        assertTrue(tf.isEnabledReportOrder(ADTYPE.KS));
    }

    @Test
    public void paySwitchByTheDaysModel() {
        assertTrue(tf.isPayEnabled(ADTYPE.KS)); // model 1 by default
        assertTrue(tf.isPayEnabled(ADTYPE.BD)); // no config
        assertFalse(tf.isPayEnabled(ADTYPE.JL)); // model 2
        // Model 3 with one report day stays on during the first day, while model 3 with zero days
        // is off.
        assertTrue(tf.isPayEnabled(ADTYPE.AQY)); // model 3, within the first day
        assertFalse(tf.isPayEnabled(ADTYPE.ALHC)); // model 3, no days
    }
}
