// Stands in for the Baidu ad SDK's com.baidu.mobads.sdk.api.ExpressInterstitialAd (not served): an interstitial.
// load() reports loaded and its video cached; show() exposes and closes it. No network.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * load() always succeeds here, and show() displays nothing: it reports exposure and then close at
 * once, while Baidu's interstitial closes only when the user dismisses it.
 */
public class ExpressInterstitialAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String adPlaceId;
    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        MAIN.post(() -> {
            ready = true;
            if (listener == null) return;
            listener.onADLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        show(null);
    }

    public void show(Activity activity) {
        ExpressInterstitialListener l = listener;
        ready = false;
        if (l == null) return;
        MAIN.post(() -> {
            l.onADExposed();
            l.onAdClose();
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
