/*
 * Stand-in for the MSA OAID SDK's id supplier (the device id service is not part of this build):
 * it holds the OAID found for this device; made without one, it reports ids as not supported.
 */
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {
    private final String oaid;

    public IdSupplierImpl() {
        this("");
    }

    public IdSupplierImpl(String oaid) {
        this.oaid = oaid;
    }

    @Override
    public boolean isSupported() {
        return !oaid.isEmpty();
    }

    @Override
    public boolean isLimited() {
        // Fixed false, unlike the real supplier, which reports the user's limit.
        return false;
    }

    @Override
    public String getOAID() {
        return oaid;
    }
}
