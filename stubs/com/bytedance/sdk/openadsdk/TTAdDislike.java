// Stands in for the Pangle (CSJ) ad SDK's com.bytedance.sdk.openadsdk.TTAdDislike (not served).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    void showDislikeDialog();

    interface DislikeInteractionCallback {
        void onShow();
        void onSelected(int position, String value, boolean enforce);
        void onCancel();
    }
}
