/*
 * Checks SignDesposit against a reference digest computed here with javax.crypto, using the same
 * key over the text the signature is expected to cover. It covers a Map and a JSONObject, and both
 * follow the same ordering and null rules.
 */
package com.solratec.util;

import static org.junit.Assert.assertEquals;

import com.solratec.zslog.ZSActionType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A request's Sign: HMAC-SHA256, as hex, over its fields sorted by name as "k=v&…", nulls left out.
 */
@RunWith(RobolectricTestRunner.class)
public class HmacSHA256UtilTest {

    @Test
    public void signsTheFieldsSortedByNameWithoutNulls() throws Exception {
        Map<String, Object> pay = new HashMap<>();
        pay.put("quantity", 1);
        pay.put("amount", new BigDecimal("6.00"));
        pay.put("notifyUrl", null);
        pay.put("Timestamp", 1700000000000L);
        // Names sort in String order, so "Timestamp", with its uppercase T, comes before "amount".
        // The null notifyUrl is left out, and the BigDecimal keeps its scale as "6.00".
        assertEquals(hmac("key", "Timestamp=1700000000000&amount=6.00&quantity=1"),
                HmacSHA256Util.SignDesposit(pay, "key", ZSActionType.doPay));

        JSONObject query = new JSONObject();
        query.put("ProductCode", "1001");
        query.put("OrderNos", new JSONArray(Arrays.asList("A1", "A2")));
        // A JSONArray value is written as its JSON text, ["A1","A2"] with quotes, and OrderNos
        // sorts before ProductCode.
        assertEquals(hmac("key", "OrderNos=[\"A1\",\"A2\"]&ProductCode=1001"),
                HmacSHA256Util.SignDesposit(query, "key", ZSActionType.doPay));
    }

    /**
     * Reference HMAC-SHA256 over UTF-8 bytes, hex-encoded as two lowercase digits per byte, so the
     * 32-byte digest gives 64 characters.
     */
    private static String hmac(String key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
