// Stands in for the Pangle (CSJ) ad SDK's com.bytedance.sdk.openadsdk.TTAdConfig (not served): the start-up settings.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private final String appId;
    private final String appName;
    private final boolean debug;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
        debug = b.debug;
    }

    public String getAppId() { return appId; }
    public String getAppName() { return appName; }
    public boolean isDebug() { return debug; }

    public static class Builder {
        private String appId = "";
        private String appName = "";
        private boolean debug;

        public Builder appId(String appId) { this.appId = appId; return this; }
        public Builder appName(String appName) { this.appName = appName; return this; }
        public Builder debug(boolean debug) { this.debug = debug; return this; }
        public TTAdConfig build() { return new TTAdConfig(this); }
    }
}
