// Stands in for the Pangle (CSJ) ad SDK's entry com.bytedance.sdk.openadsdk.TTAdSdk (not served): init and the
// process-wide TTAdManager. Nothing goes to the network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static volatile TTAdConfig config;
    private static final TTAdManager MANAGER = new StandInAds.Manager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        config = adConfig;
        if (callback != null) {
            StandInAds.post(callback::success);
        }
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public interface InitCallback {
        void success();
        void fail(int code, String msg);
    }
}
