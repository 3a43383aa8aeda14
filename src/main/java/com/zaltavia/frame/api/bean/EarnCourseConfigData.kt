package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /config/earnCourse (CommonService.getEarnCourseConfig). Gson fills the fields;
 * each has a default.
 */
data class EarnCourseConfigData(
    @get:JvmName("videosValue") var videos: ArrayList<String> = ArrayList()
) : Serializable {

    fun getVideos(): ArrayList<String> = videos
}
