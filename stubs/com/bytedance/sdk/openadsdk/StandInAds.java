// Stands in for the Pangle (CSJ) ad SDK's internal ad objects (not served). A load answers on the main thread
// with adCount ads built from the slot; a shown video runs its show, (reward) and close callbacks in order;
// express ads render a plain placeholder view. No network.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fake Pangle ad objects are built from the AdSlot alone: titles come from the code id and index,
 * images have no URLs, and no load ever reports an error, so the error listeners are never called.
 */
final class StandInAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Ads in a batch alternate between download ads and landing-page ads, the first being a download ad. */
    static int interactionTypeFor(int index) {
        return index % 2 == 0 ? TTAdConstant.INTERACTION_TYPE_DOWNLOAD : TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    static String titleFor(AdSlot slot, int index) {
        return "Ad " + slot.getCodeId() + "-" + (index + 1);
    }

    static View placeholder(Context context, String text, int width, int height) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        frame.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frame.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        return frame;
    }

    static void runDownload(TTAppDownloadListener listener, String title) {
        if (listener == null) return;
        // The fake download is a fixed 1 MiB file that reports half done, then finished, in one
        // main-thread turn; nothing is downloaded or installed.
        long total = 1024L * 1024L;
        String fileName = title + ".apk";
        post(() -> {
            listener.onDownloadActive(total, total / 2, fileName, title);
            listener.onDownloadFinished(total, fileName, title);
        });
    }

    static final class Manager implements TTAdManager {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new Native(context);
        }

        @Override
        public String getSDKVersion() {
            // A fixed string here, where Pangle's manager reports its SDK version.
            return "stand-in";
        }

        /**
         * Does nothing in this stub; Pangle's SDK may ask the user for runtime permissions here.
         */
        @Override
        public void requestPermissionIfNecessary(Context context) {
        }
    }

    static final class Native implements TTAdNative {
        private final Context context;

        Native(Context context) {
            this.context = context;
        }

        private List<Feed> feeds(AdSlot slot) {
            List<Feed> list = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) list.add(new Feed(context, slot, i));
            return list;
        }

        private List<TTNativeExpressAd> expresses(AdSlot slot) {
            List<TTNativeExpressAd> list = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) list.add(new Express(context, slot, i));
            return list;
        }

        @Override
        public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
            List<TTFeedAd> ads = new ArrayList<>(feeds(slot));
            post(() -> listener.onFeedAdLoad(ads));
        }

        @Override
        public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
            List<TTNativeAd> ads = new ArrayList<>(feeds(slot));
            post(() -> listener.onNativeAdLoad(ads));
        }

        @Override
        public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            List<TTNativeExpressAd> ads = expresses(slot);
            post(() -> listener.onNativeExpressAdLoad(ads));
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadNativeExpressAd(slot, listener);
        }

        @Override
        public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
            loadNativeExpressAd(slot, listener);
        }

        @Override
        public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadNativeExpressAd(slot, listener);
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            FullScreen ad = new FullScreen(slot);
            post(() -> {
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            });
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            Reward ad = new Reward(slot);
            post(() -> {
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            });
        }
    }

    static final class Feed implements TTFeedAd {
        private final Context context;
        private final AdSlot slot;
        private final String title;
        private final int interactionType;
        private TTAppDownloadListener downloadListener;
        private View adView;

        Feed(Context context, AdSlot slot, int index) {
            this.context = context;
            this.slot = slot;
            this.title = titleFor(slot, index);
            this.interactionType = interactionTypeFor(index);
        }

        @Override public String getTitle() { return title; }
        @Override public String getDescription() { return title; }
        @Override public String getSource() { return title; }
        @Override public String getButtonText() { return interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ? "Download" : "Open"; }
        @Override public TTImage getIcon() { return new TTImage(slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight(), null); }
        @Override public List<TTImage> getImageList() { return Collections.singletonList(getIcon()); }
        /**
         * A blank bitmap of fixed size, where Pangle's feed ad returns its ad logo.
         */
        @Override public Bitmap getAdLogo() { return Bitmap.createBitmap(36, 14, Bitmap.Config.ARGB_8888); }
        @Override public int getInteractionType() { return interactionType; }
        /**
         * Image mode and video duration are fixed values here, the same for every ad.
         */
        @Override public int getImageMode() { return 3; }
        @Override public double getVideoDuration() { return 0; }

        @Override
        public View getAdView() {
            if (adView == null) {
                adView = placeholder(context, title, slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight());
            }
            return adView;
        }

        @Override
        public void render() {
            View v = getAdView();
            v.setOnClickListener(x -> clicked(x, null, true));
        }

        private void clicked(View v, AdInteractionListener listener, boolean creative) {
            if (listener != null) {
                if (creative) listener.onAdCreativeClick(v, this);
                else listener.onAdClicked(v, this);
            }
            if (interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) runDownload(downloadListener, title);
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                               AdInteractionListener listener) {
            if (clickViews != null) {
                for (View v : clickViews) if (v != null) v.setOnClickListener(x -> clicked(x, listener, false));
            }
            if (creativeViews != null) {
                for (View v : creativeViews) if (v != null) v.setOnClickListener(x -> clicked(x, listener, true));
            }
            // onAdShow fires one main-thread turn after registering, whether or not the views are
            // ever on screen.
            if (listener != null) post(() -> listener.onAdShow(this));
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
            registerViewForInteraction(container, Collections.singletonList(clickView), null, listener);
        }

        @Override public void setDownloadListener(TTAppDownloadListener listener) {
            downloadListener = listener;
            if (listener != null) post(listener::onIdle);
        }

        @Override
        public TTAdDislike getDislikeDialog(Activity activity) {
            // A do-nothing dislike dialog; nothing is shown and nothing is called back.
            return () -> { };
        }

        @Override public void destroy() { adView = null; }
    }

    static final class Express implements TTNativeExpressAd {
        private final Context context;
        private final AdSlot slot;
        private final String title;
        private final int interactionType;
        private ExpressAdInteractionListener listener;
        private TTAppDownloadListener downloadListener;
        private View view;

        Express(Context context, AdSlot slot, int index) {
            this.context = context;
            this.slot = slot;
            this.title = titleFor(slot, index);
            this.interactionType = interactionTypeFor(index);
        }

        @Override public View getExpressAdView() { return view; }
        @Override public int getInteractionType() { return interactionType; }

        @Override
        public void render() {
            float density = context.getResources().getDisplayMetrics().density;
            float w = slot.getExpressViewAcceptedWidth();
            float h = slot.getExpressViewAcceptedHeight();
            // Render always succeeds with a placeholder sized from the slot's dp size times
            // density: 300 by 0 dp at density 2 gives 600 px wide, wrap-content high.
            View v = placeholder(context, title, w > 0 ? (int) (w * density) : 0, h > 0 ? (int) (h * density) : 0);
            v.setOnClickListener(x -> {
                if (listener != null) listener.onAdClicked(x, interactionType);
                if (interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) runDownload(downloadListener, title);
            });
            v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                private boolean shown;

                @Override public void onViewAttachedToWindow(View x) {
                    if (!shown && listener != null) {
                        shown = true;
                        listener.onAdShow(x, interactionType);
                    }
                }

                @Override public void onViewDetachedFromWindow(View x) {
                }
            });
            view = v;
            post(() -> {
                if (listener != null) listener.onRenderSuccess(v, w, h);
            });
        }

        @Override public void destroy() {
            view = null;
            listener = null;
        }

        @Override public void setExpressInteractionListener(ExpressAdInteractionListener l) { listener = l; }
        @Override public void setExpressInteractionListener(AdInteractionListener l) { listener = l; }
        @Override public void setDownloadListener(TTAppDownloadListener l) { downloadListener = l; }
        /**
         * Ignored here; the callback is never stored or called.
         */
        @Override public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) { }

        @Override
        public void showInteractionExpressAd(Activity activity) {
            // No dialog is shown; only onAdShow is reported.
            if (view == null) render();
            if (listener != null) post(() -> listener.onAdShow(view, interactionType));
        }
    }

    static final class FullScreen implements TTFullScreenVideoAd {
        private final AdSlot slot;
        private FullScreenVideoAdInteractionListener listener;
        private TTAppDownloadListener downloadListener;

        FullScreen(AdSlot slot) { this.slot = slot; }

        @Override public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) { listener = l; }
        @Override public void setDownloadListener(TTAppDownloadListener l) { downloadListener = l; }
        @Override public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE; }

        @Override public void showFullScreenVideoAd(Activity activity) { showFullScreenVideoAd(activity, null, null); }

        @Override
        public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String customScene) {
            FullScreenVideoAdInteractionListener l = listener;
            if (l == null) return;
            // Show, complete and close fire at once, with no video played and no user action.
            post(() -> {
                l.onAdShow();
                l.onVideoComplete();
                l.onAdClose();
            });
        }
    }

    static final class Reward implements TTRewardVideoAd {
        private final AdSlot slot;
        private RewardAdInteractionListener listener;
        private TTAppDownloadListener downloadListener;

        Reward(AdSlot slot) { this.slot = slot; }

        @Override public void setRewardAdInteractionListener(RewardAdInteractionListener l) { listener = l; }
        @Override public void setDownloadListener(TTAppDownloadListener l) { downloadListener = l; }
        @Override public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE; }

        @Override public void showRewardVideoAd(Activity activity) { showRewardVideoAd(activity, null, null); }

        @Override
        public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String customScene) {
            RewardAdInteractionListener l = listener;
            if (l == null) return;
            post(() -> {
                l.onAdShow();
                l.onVideoComplete();
                // The reward is fixed at amount 1 named by the code id, granted at once without
                // playing anything.
                l.onRewardVerify(true, 1, slot.getCodeId(), 0, null);
                Bundle extra = new Bundle();
                extra.putString("userId", slot.getUserID());
                extra.putString("mediaExtra", slot.getMediaExtra());
                l.onRewardArrived(true, 0, extra);
                l.onAdClose();
            });
        }
    }
}
