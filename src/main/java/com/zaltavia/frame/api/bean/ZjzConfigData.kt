package com.zaltavia.frame.api.bean

import java.io.Serializable

data class ZjzConfigData(
    var show_ad: Int = 0,
    var show_flttz: Boolean = false,
    var types: ArrayList<Type> = ArrayList(),
    var banner: ArrayList<String> = ArrayList(),
    var show_bubble: Boolean = false
) : Serializable {

    data class Child(
        var color: ArrayList<String> = ArrayList(),
        var spec: ArrayList<String> = ArrayList(),
        @get:JvmName("titleValue") var title: String = ""
    ) : Serializable {

        fun getTitle(): String = title
    }

    class Type : Serializable
}
