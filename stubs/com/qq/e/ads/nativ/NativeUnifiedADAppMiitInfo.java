// Stands in for Tencent GDT ad SDK's com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo (not served): the app facts of
// a download ad.
package com.qq.e.ads.nativ;

public class NativeUnifiedADAppMiitInfo {
    private final String appName;
    private final String authorName;
    private final String versionName;
    private final long packageSizeBytes;

    public NativeUnifiedADAppMiitInfo(String appName, String authorName, String versionName, long packageSizeBytes) {
        this.appName = appName;
        this.authorName = authorName;
        this.versionName = versionName;
        this.packageSizeBytes = packageSizeBytes;
    }

    public String getAppName() { return appName; }
    public String getAuthorName() { return authorName; }
    public String getVersionName() { return versionName; }
    public long getPackageSizeBytes() { return packageSizeBytes; }
}
