/*
 * Stand-in for the MSA OAID SDK's id supplier (the device id service is not part of this build):
 * the ids handed to the listener.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();
}
