/*
 * Stand-in for the MSA OAID SDK's result listener (the device id service is not part of this build).
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
