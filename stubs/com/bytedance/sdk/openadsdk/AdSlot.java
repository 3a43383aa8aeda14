// Stands in for the Pangle (CSJ) ad SDK's com.bytedance.sdk.openadsdk.AdSlot (not served): the request
// description the app builds before each load.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final String codeId;
    private final int adCount;
    private final int imgAcceptedWidth;
    private final int imgAcceptedHeight;
    private final float expressViewAcceptedWidth;
    private final float expressViewAcceptedHeight;
    private final boolean supportDeepLink;
    private final String userID;
    private final String mediaExtra;
    private final int orientation;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        adCount = b.adCount;
        imgAcceptedWidth = b.imgAcceptedWidth;
        imgAcceptedHeight = b.imgAcceptedHeight;
        expressViewAcceptedWidth = b.expressViewAcceptedWidth;
        expressViewAcceptedHeight = b.expressViewAcceptedHeight;
        supportDeepLink = b.supportDeepLink;
        userID = b.userID;
        mediaExtra = b.mediaExtra;
        orientation = b.orientation;
    }

    public String getCodeId() { return codeId; }
    public int getAdCount() { return adCount; }
    public int getImgAcceptedWidth() { return imgAcceptedWidth; }
    public int getImgAcceptedHeight() { return imgAcceptedHeight; }
    public float getExpressViewAcceptedWidth() { return expressViewAcceptedWidth; }
    public float getExpressViewAcceptedHeight() { return expressViewAcceptedHeight; }
    public boolean isSupportDeepLink() { return supportDeepLink; }
    public String getUserID() { return userID; }
    public String getMediaExtra() { return mediaExtra; }
    public int getOrientation() { return orientation; }

    public static class Builder {
        private String codeId = "";
        private int adCount = 1;
        private int imgAcceptedWidth;
        private int imgAcceptedHeight;
        private float expressViewAcceptedWidth;
        private float expressViewAcceptedHeight;
        private boolean supportDeepLink;
        private String userID;
        private String mediaExtra;
        private int orientation = TTAdConstant.VERTICAL;

        public Builder setCodeId(String codeId) { this.codeId = codeId == null ? "" : codeId; return this; }
        public Builder setAdCount(int adCount) { this.adCount = Math.max(1, adCount); return this; }
        public Builder setImageAcceptedSize(int width, int height) { imgAcceptedWidth = width; imgAcceptedHeight = height; return this; }
        public Builder setExpressViewAcceptedSize(float width, float height) { expressViewAcceptedWidth = width; expressViewAcceptedHeight = height; return this; }
        public Builder setSupportDeepLink(boolean support) { supportDeepLink = support; return this; }
        public Builder setUserID(String userID) { this.userID = userID; return this; }
        public Builder setMediaExtra(String mediaExtra) { this.mediaExtra = mediaExtra; return this; }
        public Builder setOrientation(int orientation) { this.orientation = orientation; return this; }
        public AdSlot build() { return new AdSlot(this); }
    }
}
