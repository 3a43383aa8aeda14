// Stands in for the Pangle (CSJ) ad SDK's com.bytedance.sdk.openadsdk.TTFeedAd (not served): a feed (information
// stream) native ad.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
    double getVideoDuration();
}
