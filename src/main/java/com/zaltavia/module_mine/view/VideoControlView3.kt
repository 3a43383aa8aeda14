package com.zaltavia.module_mine.view

import android.content.Context
import android.widget.FrameLayout
import lib.videoplayer.player.core.control.VideoControlView2
import lib.videoplayer.player.core.control.VideoPlayer

/**
 * A bare controller laid over the task videos: it shows nothing of its own and hands the player's
 * first-frame and played-time reports to the screen, which decides when the video counts as
 * watched. The player it is attached to is kept in [mediaPlayer].
 */
abstract class VideoControlView3(context: Context) : FrameLayout(context), VideoControlView2 {

    var mediaPlayer: VideoPlayer? = null
        private set

    override fun setMediaControl(mediaPlayer: VideoPlayer) {
        this.mediaPlayer = mediaPlayer
    }

    abstract override fun onFirstFrameStart()

    abstract override fun updatePlayDuration(currentDuration: Long, videoDuration: Long)
}
