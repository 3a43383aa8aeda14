// Stands in for Tencent GDT ad SDK's com.qq.e.ads.interstitial2.UnifiedInterstitialAD (not served): an
// interstitial or full-screen video ad. A load reports received, rendered and cached; a show opens, exposes and
// closes it. No network.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.standin.Main;

import java.util.HashMap;

/**
 * Never loads over the network and never calls onNoAD or onRenderFail, so a load always succeeds,
 * and a show plays the whole ad at once with no user input.
 */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private VideoOption videoOption;
    private ServerSideVerificationOptions verificationOptions;
    private boolean loaded;
    private ADRewardListener rewardListener;
    private UnifiedInterstitialMediaListener mediaListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) { videoOption = option; }

    public void setRewardListener(ADRewardListener listener) { rewardListener = listener; }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) { mediaListener = listener; }

    /** The stand-in's interstitials are video ads. */
    public int getAdPatternType() { return com.qq.e.ads.nativ.NativeUnifiedADData.AD_PATTERN_TYPE_VIDEO; }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) { verificationOptions = options; }

    public void loadAD() {
        Main.post(() -> {
            loaded = true;
            if (listener == null) return;
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public boolean isValid() {
        return loaded;
    }

    public void show() {
        show(activity);
    }

    /**
     * The activity argument is ignored.
     */
    public void show(Activity activity) {
        if (listener == null) return;
        Main.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoComplete();
            }
            if (rewardListener != null) rewardListener.onReward(new HashMap<>());
            listener.onADClosed();
        });
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    public void close() {
        if (listener != null) Main.post(listener::onADClosed);
    }

    public void destroy() {
        loaded = false;
    }
}
