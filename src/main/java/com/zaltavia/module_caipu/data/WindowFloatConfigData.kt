/*
 * Nests the float configuration as busData and then detail_window_left1. Each level defaults to a
 * new instance, so reading down through the levels never meets null.
 */
package com.zaltavia.module_caipu.data

import java.io.Serializable

/** 菜谱详情页的悬浮窗配置：左侧悬浮窗是否开启（status 1）、图片和点击跳转的类型 */
class WindowFloatConfigData : Serializable {

    var busData: BusData = BusData()

    class BusData : Serializable {
        var detail_window_left1: Window = Window()
    }

    class Window : Serializable {
        var status: Int = 0
        var img: String = ""
        var view_type: Int = 0
    }
}
