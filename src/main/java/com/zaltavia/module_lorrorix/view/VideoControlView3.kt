/*
 * Toggles a course video between play and pause on a tap anywhere over the player, and keeps a
 * centred label in step with that toggle.
 */
package com.zaltavia.module_lorrorix.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import lib.videoplayer.player.core.control.VideoControlView2
import lib.videoplayer.player.core.control.VideoPlayer

/**
 * The controller laid over a course video: a tap pauses a playing video and plays a paused one;
 * while paused it shows "已暂停".
 */
class VideoControlView3(context: Context) : FrameLayout(context), VideoControlView2 {

    private var mediaPlayer: VideoPlayer? = null

    /**
     * Hidden until a tap pauses playback; its translucent black backing keeps the white text
     * readable over the video.
     */
    private val pausedLabel = TextView(context).apply {
        text = "已暂停"
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#99000000"))
        setPadding(24, 12, 24, 12)
        visibility = GONE
    }

    init {
        addView(pausedLabel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setOnClickListener {
            // Taps that come before the player is handed over through setMediaControl do nothing.
            val player = mediaPlayer ?: return@setOnClickListener
            if (player.isPlaying) {
                player.pause()
                pausedLabel.visibility = VISIBLE
            } else {
                player.start()
                pausedLabel.visibility = GONE
            }
        }
    }

    override fun setMediaControl(mediaPlayer: VideoPlayer) {
        this.mediaPlayer = mediaPlayer
    }

    /**
     * Once the first frame is shown, hides any label left from an earlier pause.
     */
    override fun onFirstFrameStart() {
        pausedLabel.visibility = GONE
    }
}
