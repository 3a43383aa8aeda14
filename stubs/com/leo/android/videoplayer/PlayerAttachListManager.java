// Stands in for the video player library's com.leo.android.videoplayer.PlayerAttachListManager (not in the tree):
// one video player that is attached into a container view, with a controller view laid over the video.
// Builder: player(config) = setPlayerConfig, openListener(on: report the played time to the controller each second),
// setAutoRelease(on: release the player when its container leaves the window), setAutoPlay(on: play as soon as
// the video is ready), build. Player: attachContainer / attachToParent / attachTo = attach into a container,
// setController / setVideoController / setControlView = the controller, setUrl = the video URL,
// start = play, pause, release. Playing is done by an IjkVideoView (android.widget.VideoView).
package com.leo.android.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import lib.player.video.core.config.PlayerConfig;
import lib.videoplayer.player.core.control.VideoControlView2;
import lib.videoplayer.player.core.control.VideoPlayer;

public class PlayerAttachListManager implements VideoPlayer {
    private static final long TICK_MS = 1000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PlayerConfig config;
    private final boolean openListener;
    private final boolean autoRelease;
    private final boolean autoPlay;
    private IjkVideoView videoView;
    private View controller;
    private ViewGroup container;
    private String url;
    private boolean firstFrameReported;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            IjkVideoView v = videoView;
            if (v == null) return;
            VideoControlView2 c = controlView();
            if (c != null && v.isPlaying()) c.updatePlayDuration(v.getCurrentPosition(), v.getDuration());
            main.postDelayed(this, TICK_MS);
        }
    };

    public PlayerAttachListManager() {
        this(null, false, false, false);
    }

    private PlayerAttachListManager(PlayerConfig config, boolean openListener, boolean autoRelease, boolean autoPlay) {
        this.config = config;
        this.openListener = openListener;
        this.autoRelease = autoRelease;
        this.autoPlay = autoPlay;
    }

    private final View.OnAttachStateChangeListener releaseOnDetach = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
            if (v == container) release();
        }
    };

    public PlayerConfig getConfig() {
        return config;
    }

    private VideoControlView2 controlView() {
        return controller instanceof VideoControlView2 ? (VideoControlView2) controller : null;
    }

    public void attachContainer(ViewGroup parent) {
        if (parent == null) return;
        if (videoView != null && videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        if (controller != null && controller.getParent() instanceof ViewGroup) {
            ((ViewGroup) controller.getParent()).removeView(controller);
        }
        if (container != null) container.removeOnAttachStateChangeListener(releaseOnDetach);
        container = parent;
        if (autoRelease) parent.addOnAttachStateChangeListener(releaseOnDetach);
        if (videoView == null) videoView = createVideoView(parent.getContext());
        parent.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (controller != null) {
            parent.addView(controller, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (url != null) videoView.setVideoURI(Uri.parse(url));
    }

    public void attachToParent(ViewGroup parent) { attachContainer(parent); }
    public void attachTo(ViewGroup parent) { attachContainer(parent); }

    private IjkVideoView createVideoView(Context context) {
        IjkVideoView v = new IjkVideoView(context);
        v.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) reportFirstFrame();
            return false;
        });
        v.setOnPreparedListener(mp -> {
            if (autoPlay && !v.isPlaying()) v.start();
            if (openListener) {
                main.removeCallbacks(tick);
                main.post(tick);
            }
        });
        return v;
    }

    private void reportFirstFrame() {
        if (firstFrameReported) return;
        firstFrameReported = true;
        VideoControlView2 c = controlView();
        if (c != null) c.onFirstFrameStart();
    }

    public void setController(View controlView) {
        if (controller != null && controller.getParent() instanceof ViewGroup) {
            ((ViewGroup) controller.getParent()).removeView(controller);
        }
        controller = controlView;
        VideoControlView2 c = controlView();
        if (c != null) c.setMediaControl(this);
        if (container != null && controlView != null) {
            container.addView(controlView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setVideoController(View controlView) { setController(controlView); }
    public void setControlView(View controlView) { setController(controlView); }

    @Override
    public void attachController(VideoControlView2 controlView) {
        if (controlView instanceof View) setController((View) controlView);
    }

    public void setUrl(String videoUrl) {
        url = videoUrl;
        firstFrameReported = false;
        if (videoView != null && videoUrl != null) videoView.setVideoURI(Uri.parse(videoUrl));
    }

    @Override
    public void start() {
        if (videoView == null) return;
        videoView.start();
        if (openListener) {
            main.removeCallbacks(tick);
            main.post(tick);
        }
    }

    @Override
    public void pause() {
        if (videoView != null) videoView.pause();
        main.removeCallbacks(tick);
    }

    @Override
    public void release() {
        main.removeCallbacks(tick);
        IjkVideoView v = videoView;
        videoView = null;
        if (v != null) {
            v.stopPlayback();
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        }
        VideoControlView2 c = controlView();
        if (controller != null && controller.getParent() instanceof ViewGroup) {
            ((ViewGroup) controller.getParent()).removeView(controller);
        }
        if (container != null) container.removeOnAttachStateChangeListener(releaseOnDetach);
        container = null;
        firstFrameReported = false;
        if (c != null) c.onDestroy();
    }

    @Override
    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return videoView == null ? 0 : videoView.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return videoView == null ? 0 : videoView.getDuration();
    }

    public static class Builder {
        private PlayerConfig config;
        private boolean openListener;
        private boolean autoRelease;
        private boolean autoPlay;

        public Builder(Context context) {
        }

        public Builder player(PlayerConfig config) { this.config = config; return this; }
        public Builder setPlayerConfig(PlayerConfig config) { return player(config); }
        public Builder openListener(boolean open) { openListener = open; return this; }
        public Builder setAutoRelease(boolean release) { autoRelease = release; return this; }
        public Builder setAutoPlay(boolean play) { autoPlay = play; return this; }
        public PlayerAttachListManager build() { return new PlayerAttachListManager(config, openListener, autoRelease, autoPlay); }
    }
}
