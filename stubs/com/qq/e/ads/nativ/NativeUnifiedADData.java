// Stands in for Tencent GDT ad SDK's com.qq.e.ads.nativ.NativeUnifiedADData (not served): one self-rendered ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * Declares only a subset of the SDK interface's methods.
 */
public interface NativeUnifiedADData {
    int AD_PATTERN_TYPE_2IMAGE_2TEXT = 1;
    int AD_PATTERN_TYPE_VIDEO = 2;
    int AD_PATTERN_TYPE_3IMAGE = 3;
    int AD_PATTERN_TYPE_1IMAGE_2TEXT = 4;

    String getTitle();
    String getDesc();
    String getIconUrl();
    String getImgUrl();
    List<String> getImgList();
    boolean isAppAd();
    int getAppStatus();
    int getProgress();
    NativeUnifiedADAppMiitInfo getAppMiitInfo();
    int getAdPatternType();
    int getECPM();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                      List<View> clickViews);
    void setNativeAdEventListener(NativeADEventListener listener);
    void resume();
    void destroy();
}
