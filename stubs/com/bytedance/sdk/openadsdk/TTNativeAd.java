// Stands in for the Pangle (CSJ) ad SDK's com.bytedance.sdk.openadsdk.TTNativeAd (not served): a self-rendered ad
// whose views the app lays out and registers.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {
    String getTitle();
    String getDescription();
    String getSource();
    String getButtonText();
    TTImage getIcon();
    List<TTImage> getImageList();
    Bitmap getAdLogo();
    int getInteractionType();
    int getImageMode();
    View getAdView();
    /** Lays out the ad's view (getAdView) so it can show once attached. */
    void render();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);
    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);
    void setDownloadListener(TTAppDownloadListener listener);
    TTAdDislike getDislikeDialog(Activity activity);
    void destroy();

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);
        void onAdCreativeClick(View view, TTNativeAd ad);
        void onAdShow(TTNativeAd ad);
    }
}
