package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /zjz/config (CommonService.getZJZConfig); POST /zjz/detail
 * (CommonService.getDetailById); POST /scan/config (CommonService.getScanConfig). Gson fills the
 * fields; each has a default.
 */
data class ZjzConfigData(
    var show_ad: Int = 0,
    var show_flttz: Boolean = false,
    var types: ArrayList<Type> = ArrayList(),
    var banner: ArrayList<String> = ArrayList(),
    var show_bubble: Boolean = false
) : Serializable {

    data class Child(
        var size: ArrayList<Int> = ArrayList(),
        var color: ArrayList<String> = ArrayList(),
        var spec: ArrayList<String> = ArrayList(),
        var title: String = "",
        // The size's id, which the camera screen asks /zjz/detail for
        var id: Int = 0
    ) : Serializable

    // A size category (常规尺寸, ...): its name and its sizes
    class Type(
        var names: String = "",
        var child: ArrayList<Child> = ArrayList()
    ) : Serializable
}
