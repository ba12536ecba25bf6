/*
 * Keeps a single process-wide push callback receiver in a static field; setting one replaces the
 * last, and the getter returns null until one is set.
 */
package com.solratec.pushhuawei;

/*
 *
 * 华为推送客户端
 */
public class ZSHmsPushClient {
    private static IZSHmsMessageReceiver sMessageReceiver;

    public ZSHmsPushClient() {
    }

    public static IZSHmsMessageReceiver getMessageReceiver() {
        return sMessageReceiver;
    }

    public static void setMessageReceiver(IZSHmsMessageReceiver messageReceiver) {
        sMessageReceiver = messageReceiver;
    }
}
