package com.zaltavia.module_lorrorix.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zaltavia.utils.ToastUtil
import lib.videoplayer.player.core.control.VideoControlView2
import lib.videoplayer.player.core.control.VideoPlayer
import watch.prefs.WatchPrefs

/**
 * The controller of a new-user step's video: as the player reports the played time it shows the
 * seconds left ([tvSecond]), the share played ([tvProgress], [progress]); once playback reaches
 * the last second the video is paused, the step [stepId] is marked watched in [WatchPrefs] (the
 * step list then offers "领取" for it), and the hint box tells the user to go back and claim
 * [price] 元.
 */
class VideoControlView(
    context: Context,
    private val tvSecond: TextView,
    private val tvProgress: TextView,
    private val progress: ProgressBar,
    private val boxHint: View,
    private val price: String,
    private val stepId: String
) : FrameLayout(context), VideoControlView2 {

    private var mediaPlayer: VideoPlayer? = null
    private var finished = false

    override fun setMediaControl(mediaPlayer: VideoPlayer) {
        this.mediaPlayer = mediaPlayer
    }

    override fun onFirstFrameStart() {
        boxHint.visibility = View.GONE
    }

    override fun updatePlayDuration(currentDuration: Long, videoDuration: Long) {
        // The length is unknown until the player is prepared.
        if (finished || videoDuration <= 0) return
        val total = (videoDuration / 1000).toInt()
        val played = (currentDuration / 1000).toInt().coerceAtMost(total)
        progress.max = total
        progress.progress = played
        tvProgress.text = "${played * 100 / maxOf(total, 1)}%"
        tvSecond.text = "${total - played}s"
        // Whole seconds, rounded down: an update within the last second counts as the end.
        if (played + 1 >= total) {
            finished = true
            mediaPlayer?.pause()
            progress.progress = total
            tvProgress.text = "100%"
            tvSecond.text = "0s"
            markWatched()
            boxHint.visibility = View.VISIBLE
            ToastUtil.showToast("已看完，返回领取+" + price + "元")
        }
    }

    private fun markWatched() {
        when (stepId) {
            "1" -> WatchPrefs.watch1 = true
            "3" -> WatchPrefs.watch3 = true
            "5" -> WatchPrefs.watched5Value = true
            "7" -> WatchPrefs.watched7 = true
            "9" -> WatchPrefs.is9Watched = true
        }
    }
}
