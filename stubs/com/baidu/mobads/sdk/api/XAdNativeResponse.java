// Stands in for the Baidu ad SDK's com.baidu.mobads.sdk.api.XAdNativeResponse (not served): the SDK's own
// NativeResponse object. Ads in a batch alternate between download ads and landing-page ads, the first a
// download ad.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * Ads carry no creatives here: every image and logo URL is null and getDownloadStatus() always
 * gives -1.
 */
public class XAdNativeResponse implements NativeResponse {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String title;
    private final int actionType;
    private boolean impressed;

    XAdNativeResponse(String adPlaceId, int index) {
        title = "Ad " + adPlaceId + "-" + (index + 1);
        actionType = index % 2 == 0 ? ACTION_TYPE_APP_DOWNLOAD : ACTION_TYPE_LANDING_PAGE;
    }

    @Override public String getTitle() { return title; }
    @Override public String getDesc() { return title; }
    @Override public String getIconUrl() { return null; }
    @Override public String getImageUrl() { return null; }
    @Override public String getBaiduLogoUrl() { return null; }
    @Override public String getAdLogoUrl() { return null; }
    @Override public String getBrandName() { return title; }
    @Override public String getAppName() { return actionType == ACTION_TYPE_APP_DOWNLOAD ? title : null; }
    @Override public int getAdActionType() { return actionType; }
    @Override public int getDownloadStatus() { return -1; }

    @Override
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        if (clickViews != null) {
            for (View v : clickViews) if (v != null) v.setOnClickListener(x -> { if (listener != null) listener.onAdClick(); });
        }
        if (creativeViews != null) {
            for (View v : creativeViews) if (v != null) v.setOnClickListener(x -> { if (listener != null) listener.onAdClick(); });
        }
        // Exposure fires once, one main-thread turn after registering, whether or not the
        // container is ever on screen.
        if (listener != null) {
            MAIN.post(() -> {
                if (!impressed) {
                    impressed = true;
                    listener.onADExposed();
                }
            });
        }
    }

    @Override
    public void recordImpression(View view) {
        impressed = true;
    }

    boolean isImpressed() {
        return impressed;
    }

    @Override
    public void mainPicVideoToVideoViewFlow(FeedPortraitVideoView view, PlayNewVideoCallBack callback) {
        view.setAdData(this);
        if (callback != null) {
            callback.onEnter();
            callback.onReady();
        }
        view.play();
    }
}
