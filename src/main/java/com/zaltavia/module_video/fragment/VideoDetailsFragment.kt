/*
 * Shows one video row handed over in the fragment's arguments and plays it in a VideoView, pausing
 * playback when the fragment pauses and starting it again on resume. newInstance keeps the
 * caller's extras bundle as the arguments, so the row must sit there as a Serializable VideoData
 * under KEY_VIDEO, the same key the list page uses when it opens the details screen.
 */
package com.zaltavia.module_video.fragment

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.module_video.R
import com.zaltavia.module_video.data.VideoData
import com.zaltavia.utils.picture.GlideEngine

/**
 * A video's details page: the row the list opened it with ([KEY_VIDEO] in the extras) shows its
 * title, length, play and favourite counts and cover, and its video plays; the back arrow closes
 * the page.
 */
class VideoDetailsFragment : BaseFragment() {

    companion object {
        const val KEY_VIDEO = "video"

        @JvmStatic
        fun newInstance(extras: Bundle): VideoDetailsFragment = VideoDetailsFragment().apply { arguments = extras }
    }

    override fun getLayoutId(): Int = R.layout.module_video_fragment_details

    override fun initView() {
        // Wired before the row is read, so the back arrow still closes the page when the arguments
        // hold no VideoData and the method returns early.
        mView.findViewById<ImageView>(R.id.img_back).setOnClickListener { back() }
        val video = arguments?.getSerializable(KEY_VIDEO) as? VideoData ?: return
        mView.findViewById<TextView>(R.id.video_cover_title).text = video.title
        mView.findViewById<TextView>(R.id.video_cover_title_time).text = video.videoTime
        mView.findViewById<TextView>(R.id.tv_watchCount).text = video.watchCount
        mView.findViewById<TextView>(R.id.tv_favorites).text = video.favorites.toString()
        mView.findViewById<ImageView>(R.id.imgLike).setImageResource(
            if (video.isLike) R.mipmap.module_video_dianzan_on else R.mipmap.module_video_dianzan
        )
        GlideEngine.createGlideEngine().loadImage(mContext, video.bsyImgUrl, mView.findViewById(R.id.imgCover))
        val player = mView.findViewById<VideoView>(R.id.video_view)
        player.setVideoPath(video.videoUrl)
        player.start()
    }

    override fun onPause() {
        super.onPause()
        // view is null once the fragment's view is gone, and then nothing is paused or started.
        view?.findViewById<VideoView>(R.id.video_view)?.pause()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<VideoView>(R.id.video_view)?.start()
    }
}
