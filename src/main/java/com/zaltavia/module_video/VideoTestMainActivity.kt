/*
 * A test screen that starts streaming into an IjkVideoView when its cover layer is tapped.
 */
package com.zaltavia.module_video

import android.view.View
import com.leo.android.videoplayer.IjkVideoView
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.video.player.core.VideoPlayerManager
import kotlinx.android.synthetic.main.video_activity_test_main.*

class VideoTestMainActivity : BaseActivity() {

    private val player: VideoPlayerManager = VideoPlayerManager()

    override fun getLayoutId(): Int {
        return R.layout.video_activity_test_main
    }

    override fun initView() {
        // The activity itself is the click listener, and onClick below filters for the cover view.
        video_cover_layout.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        if (view == video_cover_layout) {
            // It hides the cover, sets the stream path, then binds the view to the player before
            // start and play, so the player drives this view.
            video_cover_layout.visibility = View.GONE
            ijkVideoView.setVideoPath("http://203.0.113.10:2025/ali_610b7574453eaf161d9b45c2a05a64ec1dfe3c3a.m3u8?vkey=YOUR_VKEY")
            player.bindVideoView(ijkVideoView)
            player.start()
            player.play()
        }

    }
}
