// Stands in for the Baidu ad SDK's com.baidu.mobads.sdk.api.FeedPortraitVideoView (not served): the view a
// portrait (short) video ad plays in. Here it shows the ad's title; play() runs the lifecycle callbacks.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike Baidu's view, no video plays here: it shows only the ad's title, and play(), pause(),
 * resume() and stop() just flip a flag and fire lifecycle callbacks at once.
 */
public class FeedPortraitVideoView extends FrameLayout {
    private final TextView label;
    private XAdNativeResponse adData;
    private NativeResponse.AdInteractionListener interactionListener;
    private NativeResponse.VideoLifecycleListener lifecycleListener;
    private boolean playing;

    public FeedPortraitVideoView(Context context) {
        this(context, null);
    }

    public FeedPortraitVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedPortraitVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (interactionListener != null) interactionListener.onAdClick();
        });
    }

    public void setAdData(XAdNativeResponse data) {
        adData = data;
        label.setText(data == null ? null : data.getTitle());
    }

    public void setAdInteractionListener(NativeResponse.AdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setVideoLifecycleListener(NativeResponse.VideoLifecycleListener listener) {
        lifecycleListener = listener;
    }

    public void play() {
        if (adData == null) return;
        playing = true;
        if (lifecycleListener != null) {
            lifecycleListener.onReady();
            lifecycleListener.onVideoStart();
        }
        if (!adData.isImpressed()) {
            adData.recordImpression(this);
            if (interactionListener != null) interactionListener.onADExposed();
        }
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        if (lifecycleListener != null) lifecycleListener.onPause();
    }

    public void resume() {
        if (playing || adData == null) return;
        playing = true;
        if (lifecycleListener != null) lifecycleListener.onResume();
    }

    public void stop() {
        if (!playing) return;
        playing = false;
        if (lifecycleListener != null) lifecycleListener.onComplete();
    }

    public boolean isPlaying() {
        return playing;
    }
}
