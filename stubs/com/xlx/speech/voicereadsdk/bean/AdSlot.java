// Stands in for the xlx voice-read ad SDK's com.xlx.speech.voicereadsdk.bean.AdSlot (not served).
package com.xlx.speech.voicereadsdk.bean;

public class AdSlot {
    public final String userId;
    public final String resourceId;

    private AdSlot(Builder b) {
        userId = b.userId;
        resourceId = b.resourceId;
    }

    public static class Builder {
        private String userId;
        private String resourceId;

        public Builder setUserId(String userId) { this.userId = userId; return this; }
        public Builder resourceId(String resourceId) { this.resourceId = resourceId; return this; }
        public AdSlot build() { return new AdSlot(this); }
    }
}
