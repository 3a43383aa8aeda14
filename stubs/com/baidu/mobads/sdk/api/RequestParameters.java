// Stands in for the Baidu ad SDK's com.baidu.mobads.sdk.api.RequestParameters (not served).
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    public static final int DOWNLOAD_APP_CONFIRM_ONLY_MOBILE = 1;
    public static final int DOWNLOAD_APP_CONFIRM_ALWAYS = 2;
    public static final int DOWNLOAD_APP_CONFIRM_NEVER = 3;

    private final int downloadAppConfirmPolicy;

    private RequestParameters(Builder b) {
        downloadAppConfirmPolicy = b.downloadAppConfirmPolicy;
    }

    public int getAPPConfirmPolicy() { return downloadAppConfirmPolicy; }

    public static class Builder {
        private int downloadAppConfirmPolicy = DOWNLOAD_APP_CONFIRM_ONLY_MOBILE;

        public Builder downloadAppConfirmPolicy(int policy) { downloadAppConfirmPolicy = policy; return this; }
        public RequestParameters build() { return new RequestParameters(this); }
    }
}
