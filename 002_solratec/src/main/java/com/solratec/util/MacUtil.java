/*
 * Reads the hardware address of the interface named wlan0 through java.net.NetworkInterface and
 * formats it as colon-separated hex; a missing interface, a hidden address or any exception all
 * end in an empty string.
 */
package com.solratec.util;

import android.content.Context;

import java.net.NetworkInterface;

/**
 * WLAN 网卡 MAC 地址, e.g. "a4:50:46:1c:2b:3d"; "" where the system does not show it (Android 11 and
 * later).
 */
public class MacUtil {

    public static String getMac(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Masking with 0xff turns a signed byte such as -91 into 165, printed as a5; the
                // colon goes before every byte but the first, so six bytes give five colons.
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
