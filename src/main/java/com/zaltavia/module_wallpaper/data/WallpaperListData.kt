package com.zaltavia.module_wallpaper.data

import java.io.Serializable

/** A page of wallpapers: each entry is one picture of the wallpaper lists. */
data class WallpaperListData(
    var busData: ArrayList<BusData> = ArrayList()
) : Serializable {

    /**
     * One wallpaper: [img_1280_1024] is the picture's address; an entry without one shows the
     * bundled image whose resource id [localUrl] holds.
     */
    data class BusData(
        var img_1280_1024: String = "",
        var localUrl: String = ""
    ) : Serializable
}
