/*
 * Stand-in for the ByteDance convert SDK's lifecycle callback (the attribution service is not part
 * of this build): the three notices the code overrides.
 */
package com.bytedance.ads.convert.callback;

public interface BDConvertLifecycleCallback {
    void onInitSuccess();

    void onInitFailure(int code, Throwable error);

    void onOtherError(int code, Throwable error);
}
