// Stands in for the Xianwan task SDK's com.xianwan.sdklibrary.helper.XWADPageConfig (not served).
package com.xianwan.sdklibrary.helper;

public class XWADPageConfig {
    public final String userId;
    public final int pageType;
    public final String msaOAID;
    public final String advertID;

    private XWADPageConfig(Builder b) {
        userId = b.userId;
        pageType = b.pageType;
        msaOAID = b.msaOAID;
        advertID = b.advertID;
    }

    public static class Builder {
        private final String userId;
        private int pageType;
        private String msaOAID;
        private String advertID;

        public Builder(String userId) { this.userId = userId; }
        public Builder pageType(int pageType) { this.pageType = pageType; return this; }
        public Builder msaOAID(String oaid) { this.msaOAID = oaid; return this; }
        public Builder advertID(String advertID) { this.advertID = advertID; return this; }
        public XWADPageConfig build() { return new XWADPageConfig(this); }
    }
}
