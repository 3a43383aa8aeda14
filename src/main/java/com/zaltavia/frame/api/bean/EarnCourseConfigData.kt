package com.zaltavia.frame.api.bean

import java.io.Serializable

data class EarnCourseConfigData(
    @get:JvmName("videosValue") var videos: ArrayList<String> = ArrayList()
) : Serializable {

    fun getVideos(): ArrayList<String> = videos
}
