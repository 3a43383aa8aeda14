/*
 * Plays a video whose location arrives as the video_path intent extra. initView parses the extra
 * into a Uri, attaches a MediaController, registers the shared VideoCompletionListener and starts
 * playback.
 */
package com.yj.zbsdk.module

import android.net.Uri
import android.util.Log
import android.widget.MediaController

import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity

import kotlinx.android.synthetic.main.activity_video.*

class VideoActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_video
    }

    override fun initView() {
        val videoUrl = intent.getStringExtra("video_path")
        Log.e("XXXXXXXXXXX", "$videoUrl")
        videoView.setMediaController(object : MediaController(this) {
        })

        // The listener is a singleton object, so every VideoActivity shares one instance.
        videoView.setOnCompletionListener(VideoCompletionListener)
        videoView.setVideoURI(Uri.parse(videoUrl))
        videoView.start()
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun isFullScreen(): Boolean = false

}
