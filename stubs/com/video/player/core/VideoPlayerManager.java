// Stands in for the video player library's com.video.player.core.VideoPlayerManager (neither served nor in
// the tree): a player bound to one video view. bindVideoView takes the view that holds the video path,
// start opens that video, play starts playing it. The playing is done by the view (android.widget.VideoView).
package com.video.player.core;

import android.widget.VideoView;

public class VideoPlayerManager {
    private VideoView videoView;

    public void bindVideoView(VideoView view) {
        videoView = view;
    }

    /** Opens the bound view's video (after a stop or a path change it starts over from its path). */
    public void start() {
        if (videoView != null) videoView.resume();
    }

    public void play() {
        if (videoView != null) videoView.start();
    }
}
