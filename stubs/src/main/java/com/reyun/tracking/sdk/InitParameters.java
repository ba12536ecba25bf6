/*
 * Stand-in for the Reyun tracking SDK's InitParameters (the attribution service is not part of
 * this build): the values the code sets up the SDK with.
 */
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
    public String oaid;
}
