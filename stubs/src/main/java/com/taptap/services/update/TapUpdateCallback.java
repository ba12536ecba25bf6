/*
 * Stand-in for the TapTap update SDK's callback (the update service is not part of this build).
 */
package com.taptap.services.update;

public interface TapUpdateCallback {
    void onCancel();
}
