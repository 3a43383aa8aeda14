// Stands in for the Kuaishou ad SDK's entry com.kwad.sdk.api.KsAdSDK (not served): init and the load manager.
// Loads answer on the main thread with ads built from the scene; shown videos run their callbacks in order.
// No network.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class KsAdSDK {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final KsLoadManager LOAD_MANAGER = new Loader();
    private static volatile SdkConfig config;

    private KsAdSDK() {
    }

    /**
     * Always returns true and only keeps the config, ignoring the context. The real SDK sets
     * itself up from the context and config, and reports a failed start by returning false.
     */
    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static String titleFor(KsScene scene, int index) {
        return "Ad " + scene.getPosId() + "-" + (index + 1);
    }

    static final class Loader implements KsLoadManager {
        @Override
        public void loadNativeAd(KsScene scene, NativeAdListener listener) {
            // Always yields exactly getAdNum() ads and never reports an error. The real loader
            // requests ads from the network, so it can fail or return fewer.
            List<KsNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.getAdNum(); i++) ads.add(new Native(scene, i));
            post(() -> listener.onNativeAdLoad(ads));
        }

        @Override
        public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
            List<KsInterstitialAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.getAdNum(); i++) ads.add(new Interstitial());
            post(() -> {
                listener.onRequestResult(ads.size());
                listener.onInterstitialAdLoad(ads);
            });
        }

        @Override
        public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
            List<KsRewardVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.getAdNum(); i++) ads.add(new Reward());
            post(() -> {
                listener.onRewardVideoResult(ads);
                listener.onRewardVideoAdLoad(ads);
            });
        }

        @Override
        public void loadDrawAd(KsScene scene, DrawAdListener listener) {
            List<KsDrawAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.getAdNum(); i++) ads.add(new Draw(scene, i));
            post(() -> listener.onDrawAdLoad(ads));
        }
    }

    /** Ads in a batch alternate between download ads and web ads, the first being a download ad. */
    static final class Native implements KsNativeAd {
        private final String title;
        private final int interactionType;
        private KsAppDownloadListener downloadListener;

        Native(KsScene scene, int index) {
            title = titleFor(scene, index);
            interactionType = index % 2 == 0 ? InteractionType.DOWNLOAD : InteractionType.H5;
        }

        @Override public String getAppIconUrl() { return null; }
        @Override public String getAppName() { return title; }
        @Override public String getAdDescription() { return title; }
        @Override public String getProductName() { return title; }
        @Override public String getActionDescription() { return interactionType == InteractionType.DOWNLOAD ? "Download" : "Open"; }
        @Override public int getInteractionType() { return interactionType; }
        @Override public int getMaterialType() { return 2; }
        @Override public String getAdSourceLogoUrl(int darkOrLight) { return null; }

        @Override
        public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
                                               AdInteractionListener listener) {
            if (clickViews != null) {
                for (View v : clickViews) {
                    if (v == null) continue;
                    v.setOnClickListener(x -> {
                        if (listener != null) listener.onAdClicked(x, this);
                        if (interactionType == InteractionType.DOWNLOAD && downloadListener != null) {
                            boolean handled = listener != null && listener.handleDownloadDialog(
                                    (DialogInterface.OnClickListener) (d, which) -> runDownload());
                            if (!handled) runDownload();
                        }
                    });
                }
            }
            if (listener != null) post(() -> listener.onAdShow(this));
        }

        /**
         * Downloads nothing. Start, 50, 100 and finish are all reported in one post, while the
         * real download ad fetches and installs the advertised app.
         */
        private void runDownload() {
            KsAppDownloadListener l = downloadListener;
            if (l == null) return;
            post(() -> {
                l.onDownloadStarted();
                l.onProgressUpdate(50);
                l.onProgressUpdate(100);
                l.onDownloadFinished();
            });
        }

        @Override
        public void setDownloadListener(KsAppDownloadListener listener) {
            downloadListener = listener;
            if (listener != null) post(listener::onIdle);
        }
    }

    static final class Interstitial implements KsInterstitialAd {
        private AdInteractionListener listener;

        @Override public void setAdInteractionListener(AdInteractionListener l) { listener = l; }

        /**
         * Ignores the activity and config and shows nothing. The real interstitial opens its own
         * ad page, whereas here the whole callback sequence fires at once in one main-thread post.
         */
        @Override
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            AdInteractionListener l = listener;
            if (l == null) return;
            post(() -> {
                l.onAdShow();
                l.onVideoPlayStart();
                l.onVideoPlayEnd();
                l.onAdClosed();
                l.onPageDismiss();
            });
        }
    }

    static final class Reward implements KsRewardVideoAd {
        private RewardAdInteractionListener listener;
        private boolean shown;

        @Override public boolean isAdEnable() { return !shown; }
        @Override public void setRewardAdInteractionListener(RewardAdInteractionListener l) { listener = l; }
        @Override public void showRewardVideoAd(Activity activity) { showRewardVideoAd(activity, null); }

        /**
         * Ignores the activity and config, plays no video and always grants the reward. The real
         * ad plays a full-screen video and verifies the reward only when the user has watched
         * enough.
         */
        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            RewardAdInteractionListener l = listener;
            shown = true;
            if (l == null) return;
            post(() -> {
                l.onVideoPlayStart();
                l.onVideoPlayEnd();
                l.onRewardVerify();
                l.onPageDismiss();
            });
        }
    }

    static final class Draw implements KsDrawAd {
        private final String title;

        Draw(KsScene scene, int index) {
            title = titleFor(scene, index);
        }

        /**
         * Returns a plain text label where the real draw ad returns its full-screen video view.
         */
        @Override
        public View getDrawView(Context context) {
            TextView v = new TextView(context);
            v.setText(title);
            v.setGravity(Gravity.CENTER);
            v.setBackgroundColor(Color.DKGRAY);
            v.setTextColor(Color.WHITE);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return v;
        }

        @Override public int getInteractionType() { return KsNativeAd.InteractionType.H5; }
    }
}
