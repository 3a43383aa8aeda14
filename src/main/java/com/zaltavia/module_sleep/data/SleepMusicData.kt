package com.zaltavia.module_sleep.data

import java.io.Serializable

/** A page of the sleep list: pictures with a title, one of which may be playing. */
data class SleepMusicData(
    var items: ArrayList<Items> = ArrayList()
) : Serializable {

    /** One entry: its picture [img_url], its [title], and whether it is the one playing now. */
    data class Items(
        var img_url: String = "",
        var title: String = "",
        var isplay: Boolean = false
    ) : Serializable
}
