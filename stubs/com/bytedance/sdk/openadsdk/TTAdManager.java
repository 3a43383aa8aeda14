// Stands in for the Pangle (CSJ) ad SDK's com.bytedance.sdk.openadsdk.TTAdManager (not served).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
    String getSDKVersion();
    void requestPermissionIfNecessary(Context context);
}
