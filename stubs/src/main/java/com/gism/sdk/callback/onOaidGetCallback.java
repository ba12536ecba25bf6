/*
 * Stand-in for the GISM SDK's OAID callback (the attribution service is not part of this build).
 */
package com.gism.sdk.callback;

public interface onOaidGetCallback {
    void onOaidGet(String oaid);
}
