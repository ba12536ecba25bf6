/*
 * Receives the outcome of PCApiFactory's dialogs: agreement, or a confirmed decline.
 */
package com.ts.agree_sdk;

public interface ResultCallback {
    void sureCallback();
    void cancelCallback();

}
