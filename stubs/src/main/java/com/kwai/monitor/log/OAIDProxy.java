/*
 * Stand-in for the Kuaishou turbo SDK's OAID proxy (the attribution service is not part of this
 * build): the app hands the SDK its OAID through it.
 */
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
