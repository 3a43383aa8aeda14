// Stands in for the Baidu ad SDK's com.baidu.mobads.sdk.api.BaiduNativeManager (not served): the native/feed ad
// loader. A load answers on the main thread with ads for the place id. No network.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every load here succeeds with the same three canned ads and ignores the request parameters, so
 * onNativeFail and onNoAd, which Baidu's SDK can call, never come.
 */
public class BaiduNativeManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int BATCH = 3;

    private final Context context;
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    private List<NativeResponse> batch() {
        List<NativeResponse> ads = new ArrayList<>();
        for (int i = 0; i < BATCH; i++) ads.add(new XAdNativeResponse(adPlaceId, i));
        return ads;
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        List<NativeResponse> ads = batch();
        MAIN.post(() -> {
            listener.onNativeLoad(ads);
            listener.onVideoDownloadSuccess();
        });
    }

    public void loadPortraitVideoAd(RequestParameters parameters, PortraitVideoAdListener listener) {
        List<NativeResponse> ads = batch();
        MAIN.post(() -> {
            listener.onNativeLoad(ads);
            listener.onVideoDownloadSuccess();
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);
        void onNativeFail(int errorCode, String message);
        void onNoAd(int errorCode, String message);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void onLpClosed();
    }

    public interface PortraitVideoAdListener extends FeedAdListener {
        void onAdClick();
    }
}
