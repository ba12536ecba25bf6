package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's dislike types (the SDK is not part of this build): the answer when a person closes an ad. */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
