/*
 * Singleton MediaPlayer completion callback shared by VideoActivity's video view.
 */
package com.yj.zbsdk.module

import android.media.MediaPlayer

/**
 * @Description 视频播放结束回调
 */
object  VideoCompletionListener : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
    }
}
