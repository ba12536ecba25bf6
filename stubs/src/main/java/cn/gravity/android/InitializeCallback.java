/*
 * Stand-in for the GravityEngine SDK's initialize callback (the analytics service is not part of
 * this build).
 */
package cn.gravity.android;

import org.json.JSONObject;

public interface InitializeCallback {
    void onFailed(String message, JSONObject data);

    void onSuccess(JSONObject user, JSONObject properties);
}
