// Stands in for Tencent GDT ad SDK's com.qq.e.ads.nativ.NativeUnifiedAD (not served): the self-rendered ad loader.
// loadData(n) answers on the main thread with n ads; app and web ads alternate, the first an app ad. No network.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.standin.Main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Never loads over the network or calls onNoAD, and builds at least one ad even when count is zero
 * or less.
 */
public class NativeUnifiedAD {
    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        List<NativeUnifiedADData> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) ads.add(new Data(posId, i));
        if (listener != null) Main.post(() -> listener.onADLoaded(ads));
    }

    static final class Data implements NativeUnifiedADData {
        private final String title;
        private final boolean appAd;
        private NativeADEventListener eventListener;
        private boolean exposed;

        Data(String posId, int index) {
            title = "Ad " + posId + "-" + (index + 1);
            appAd = index % 2 == 0;
        }

        @Override public String getTitle() { return title; }
        @Override public String getDesc() { return title; }
        /**
         * Null image URLs and a fixed pattern type stand where the SDK returns the ad's own
         * creatives.
         */
        @Override public String getIconUrl() { return null; }
        @Override public String getImgUrl() { return null; }
        @Override public List<String> getImgList() { return Collections.emptyList(); }
        @Override public boolean isAppAd() { return appAd; }
        @Override public int getAppStatus() { return 0; }
        @Override public int getProgress() { return 0; }

        @Override
        public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
            return new NativeUnifiedADAppMiitInfo(title, title, "1.0", 0L);
        }

        @Override public int getAdPatternType() { return AD_PATTERN_TYPE_2IMAGE_2TEXT; }
        @Override public int getECPM() { return -1; }

        @Override
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                                 List<View> clickViews) {
            if (clickViews != null) {
                for (View v : clickViews) {
                    // A click only tells the listener, and no ad page or download opens.
                    if (v != null) v.setOnClickListener(x -> {
                        if (eventListener != null) eventListener.onADClicked();
                    });
                }
            }
            Main.post(() -> {
                if (!exposed && eventListener != null) {
                    exposed = true;
                    eventListener.onADExposed();
                }
            });
        }

        @Override public void setNativeAdEventListener(NativeADEventListener listener) { eventListener = listener; }
        @Override public void resume() { }
        @Override public void destroy() { eventListener = null; }
    }
}
