// Stands in for the xlx voice-read ad SDK's com.xlx.speech.voicereadsdk.bean.VoiceConfig (not served).
package com.xlx.speech.voicereadsdk.bean;

public class VoiceConfig {
    public final String appId;
    public final String appSecret;
    public final boolean debug;

    private VoiceConfig(Builder b) {
        appId = b.appId;
        appSecret = b.appSecret;
        debug = b.debug;
    }

    public static class Builder {
        private String appId;
        private String appSecret;
        private boolean debug;

        public Builder appId(String appId) { this.appId = appId; return this; }
        public Builder appSecret(String appSecret) { this.appSecret = appSecret; return this; }
        public Builder debug(boolean debug) { this.debug = debug; return this; }
        public VoiceConfig build() { return new VoiceConfig(this); }
    }
}
