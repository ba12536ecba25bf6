/*
 * Both SignDesposit overloads copy their fields into a TreeMap, so the keys come out sorted, and
 * hand it to sign. sign joins the entries with non-null values, logs the joined text at debug
 * level and returns the hex MAC keyed by secret.
 */
package com.solratec.util;

import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名: HMAC-SHA256 over the fields sorted by name and joined as "k1=v1&k2=v2", as lowercase hex.
 * Null values are left out, as they are left out of the JSON body that is sent.
 */
public class HmacSHA256Util {
    private static final String TAG = "HmacSHA256Util";

    public static String SignDesposit(Map<String, ?> params, String secret, ZSActionType actionType)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        // TreeMap orders keys by String.compareTo, so uppercase sorts before lowercase: "Z" comes
        // before "a".
        return sign(new TreeMap<String, Object>(params), secret, actionType);
    }

    public static String SignDesposit(JSONObject params, String secret, ZSActionType actionType)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        TreeMap<String, Object> sorted = new TreeMap<>();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt keeps a JSON null as JSONObject.NULL, which sign then skips just like a Java
            // null.
            sorted.put(key, params.opt(key));
        }
        return sign(sorted, secret, actionType);
    }

    private static String sign(TreeMap<String, Object> sorted, String secret, ZSActionType actionType)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            if (entry.getValue() == null || entry.getValue() == JSONObject.NULL) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            // Values print through toString, e.g. {"b":2,"a":"x","c":null} gives "a=x&b=2".
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        ZSLog.debug(TAG, actionType, "sign content: " + content);
        Mac mac = Mac.getInstance("HmacSHA256");
        // Key and content are both taken as UTF-8 bytes; an empty map signs the empty string.
        mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
        return toHex(mac.doFinal(content.toString().getBytes("UTF-8")));
    }

    static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes positive, so -1 prints as "ff" rather than a
            // sign-extended value; the 32-byte MAC becomes 64 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
