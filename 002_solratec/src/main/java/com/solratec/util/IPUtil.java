/*
 * Walks every interface that is up and not loopback, and returns the first non-link-local address
 * of the requested type. getIp asks for IPv4, and any exception during the walk ends in "".
 */
package com.solratec.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机 IP: the address of the first network interface that is up and not loopback.
 */
public class IPUtil {

    public static String getIp() {
        return getAddress(Inet4Address.class);
    }

    /**
     * @return the first such address of the kind, without an IPv6 scope ("%wlan0"), or ""
     */
    static String getAddress(Class<? extends InetAddress> kind) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Link-local addresses, 169.254.x.x and fe80::, are skipped because they only
                    // work on the local link.
                    if (kind.isInstance(address) && !address.isLinkLocalAddress()) {
                        String host = address.getHostAddress();
                        // An IPv6 text ending in "%wlan0" loses that suffix; IPv4 text has no "%"
                        // and passes unchanged.
                        return host.contains("%") ? host.substring(0, host.indexOf('%')) : host;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
