/*
 * Base for player control overlays: a FrameLayout that registers itself with a VideoPlayer when
 * setMediaControl is called, and leaves resetView to subclasses.
 */
package com.leo.android.videoplayer.core

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import lib.videoplayer.player.core.control.VideoControlView2
import lib.videoplayer.player.core.control.VideoPlayer

/**
 * 视频控制层基本抽象实现
 */
abstract class BaseVideoController constructor(
        context: Context,
        attrs: AttributeSet?
) : FrameLayout(context, attrs), VideoControlView2 {
    /**
     * setMediaControl does not assign this field, so it stays null unless a subclass sets it.
     */
    var videoControl: VideoPlayer? = null

    // 将当前控制层注册到播放器
    override fun setMediaControl(mediaPlayer: VideoPlayer) {
        mediaPlayer.attachController(this)
    }

    /**
     * 视频重置操作
     */
    abstract fun resetView()

}
