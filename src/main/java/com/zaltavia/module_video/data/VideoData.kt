package com.zaltavia.module_video.data

import java.io.Serializable

/**
 * One row of the video list (VideoHomeListAdapter): a video with its title, cover, length, play
 * and favourite counts and whether the user likes it, or an express ad slot ([isAd]). The details
 * page gets the row whole and plays [videoUrl].
 */
class VideoData(
    var id: Int = 0,
    var title: String = "",
    var bsyImgUrl: String? = null,
    var videoUrl: String = "",
    var videoTime: String = "",
    var watchCount: String = "",
    var favorites: Int = 0,
    var isLike: Boolean = false,
    var isAd: Boolean = false,
) : Serializable
