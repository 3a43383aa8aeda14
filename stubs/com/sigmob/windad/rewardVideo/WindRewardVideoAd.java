// Stands in for the Sigmob ad SDK's com.sigmob.windad.rewardVideo.WindRewardVideoAd (not served): a rewarded
// video. loadAd() reports pre-loaded and loaded; show() runs play start, play end, rewarded and closed in order.
// No network.
package com.sigmob.windad.rewardVideo;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class WindRewardVideoAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final WindRewardAdRequest request;
    private WindRewardVideoAdListener listener;
    private boolean ready;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        this.request = request;
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String id = request.getPlacementId();
        MAIN.post(() -> {
            ready = true;
            WindRewardVideoAdListener l = listener;
            if (l == null) return;
            l.onRewardAdPreLoadSuccess(id);
            l.onRewardAdLoadSuccess(id);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(HashMap<String, String> options) {
        String id = request.getPlacementId();
        ready = false;
        MAIN.post(() -> {
            WindRewardVideoAdListener l = listener;
            if (l == null) return;
            l.onRewardAdPlayStart(id);
            l.onRewardAdPlayEnd(id);
            l.onRewardAdRewarded(new WindRewardInfo(true), id);
            l.onRewardAdClosed(id);
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
