/*
 * Finds an address of the IPv6 family by delegating to IPUtil.
 */
package com.solratec.util;

import java.net.Inet6Address;

/**
 * 本机 IPv6 地址 (not link-local), or "".
 */
public class IPv6Util {

    public static String getIp() {
        return IPUtil.getAddress(Inet6Address.class);
    }
}
