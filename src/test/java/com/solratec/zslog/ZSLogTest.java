/*
 * Writes rows through ZSLog at several levels and with and without an action, has
 * ZSLogTaskReporter upload them to device.server, then checks the batches and the rows left in the
 * log table. The order of steps matters: the properties and domain config are loaded before
 * logging, and the login config sets the server's level before the reporter is scheduled. count()
 * queries the log table directly through ZSSQLiteHelper, limited to this test's tag, so other rows
 * do not change its answers.
 */
package com.solratec.zslog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solratec.console.Device;
import com.solratec.db.ZSSQLiteHelper;
import com.solratec.util.DomainUtil;
import com.solratec.util.DyeUtil;
import com.solratec.zscommon.ZSLoginConfigCache;
import com.solratec.zscommon.ZSProperties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's log: ZSLog writes the rows, ZSLogTaskReporter reads them back at the server's level and
 * uploads them to the SDK server in batches, deleting what the server took; old rows expire.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ZSLogTest {
    private static final String TAG = "ZSLogTest";
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void rowsGoUpInBatchesAtTheServersLevelWithTheirActionsDyeIdAndExpire() throws Exception {
        device.start();
        // the SDK's settings, as its initApplication reads them
        ZSProperties.setPropertiesPath("/assets/zsopencore.properties");
        DomainUtil.getConfig();
        ZSLog.setCurrentDyeId("current");
        // While this dye id exists, doPay rows carry it as batchId. After it is deleted, doPay
        // rows carry the current dye id instead, as the asserts on "paying" and "paid" show.
        String payDyeId = DyeUtil.createDyeId("doPay");
        ZSLog.info(TAG, ZSActionType.doPay, "paying");
        DyeUtil.deleteDyeId(ZSActionType.doPay);
        ZSLog.error(TAG, ZSActionType.doPay, "paid");
        // The 40 warnings and two doPay rows make 42 rows at INFO or above, more than one batch of
        // at most 30 can hold, so at least two batches are needed.
        for (int i = 0; i < 40; i++) {
            ZSLog.warning(TAG, "warning " + i);
        }
        // DEBUG is below the INFO level parsed next, so this row is never uploaded and stays in
        // the table.
        ZSLog.debug(TAG, "below the server's level");

        ZSLoginConfigCache.parse("{\"logLevel\":" + Log.INFO + ",\"isReport\":null}", ZSActionType.doLogin);
        // Cancelling before scheduling starts the reporter afresh, under the level just parsed.
        ZSLogTaskReporter.getInstance().cancel();
        ZSLogTaskReporter.getInstance().schedule(60000, ZSActionType.doLogin);
        // Uploaded rows are deleted, so uploading is done once no row of this tag at INFO or above
        // is left; 20 s leaves room for several rounds.
        assertTrue(device.idleUntil(() -> count("level>=" + Log.INFO) == 0, 20000));

        Map<String, JsonObject> uploaded = new HashMap<>();
        // Copied so the loop reads a fixed list while the server's list may still grow.
        List<JsonArray> batches = new ArrayList<>(device.server.logs.batches);
        for (JsonArray batch : batches) {
            assertTrue(batch.size() <= 30);
            for (JsonElement item : batch) {
                // Only this test's rows are kept, keyed by message; rows with an action carry it
                // as a prefix, as in "[doPay] paying".
                if (TAG.equals(item.getAsJsonObject().get("tag").getAsString())) {
                    uploaded.put(item.getAsJsonObject().get("log").getAsString(), item.getAsJsonObject());
                }
            }
        }
        assertTrue(batches.size() >= 2);
        assertEquals(42, uploaded.size());
        assertEquals(payDyeId, uploaded.get("[doPay] paying").get("batchId").getAsString());
        assertEquals(Log.INFO, uploaded.get("[doPay] paying").get("level").getAsInt());
        assertEquals("current", uploaded.get("[doPay] paid").get("batchId").getAsString());
        assertEquals(Log.WARN, uploaded.get("warning 39").get("level").getAsInt());
        // The one row left below INFO is the debug row.
        assertEquals(1, count("level<" + Log.INFO));

        ContentValues old = new ContentValues();
        old.put("tag", TAG);
        old.put("log", "eight days old");
        old.put("level", Log.DEBUG);
        // Eight days is 691,200,000 ms; the L suffix makes the product a long before it is
        // subtracted from the current time.
        old.put("record_time", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        old.put("batch_id", "old");
        ZSSQLiteHelper.getInstance().addRecord("log", old);
        // The expiry removes this row by its age even though it is DEBUG, while the recent debug
        // row stays, as the count of 1 afterwards shows.
        ZSLog.deleteExpiredLogAsync();
        assertTrue(device.idleUntil(() -> count("batch_id='old'") == 0, 5000));
        assertEquals(1, count("level<" + Log.INFO));
    }

    private static int count(String where) {
        // The condition is appended after the tag placeholder, so callers pass literal SQL.
        // Try-with-resources closes the cursor.
        try (Cursor cursor = ZSSQLiteHelper.getInstance().query("log", null, "tag=? AND " + where, new String[]{TAG})) {
            return cursor.getCount();
        }
    }
}
