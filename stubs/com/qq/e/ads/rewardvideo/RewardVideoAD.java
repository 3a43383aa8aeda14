// Stands in for Tencent GDT ad SDK's com.qq.e.ads.rewardvideo.RewardVideoAD (not served): a rewarded video. A load
// reports loaded and cached; showAD runs show, expose, complete, reward and close in order. No network.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.standin.Main;

import java.util.HashMap;
import java.util.Map;

/**
 * Never loads over the network or calls onError or onADClick, and showAD plays the whole ad and
 * grants the reward at once, ignoring the activity.
 */
public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions verificationOptions;
    private boolean loaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) { verificationOptions = options; }

    public void loadAD() {
        Main.post(() -> {
            loaded = true;
            if (listener == null) return;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return !loaded;
    }

    public void showAD() {
        showAD(null);
    }

    public void showAD(Activity activity) {
        if (listener == null) return;
        loaded = false;
        Main.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            Map<String, Object> extra = new HashMap<>();
            extra.put("transId", posId + "-" + System.currentTimeMillis());
            if (verificationOptions != null) {
                extra.put("userId", verificationOptions.getUserId());
                extra.put("customData", verificationOptions.getCustomData());
            }
            listener.onReward(extra);
            listener.onADClose();
        });
    }
}
