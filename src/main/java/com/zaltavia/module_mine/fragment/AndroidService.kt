package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.router.RouteNavigator

/** The user centre's 赚钱攻略 row: opens the earning guide (赚钱教程). */
object AndroidService {

    @JvmStatic
    fun guide() = RouteNavigator.navigate("/moduleMine/EarnCourseActivity")

    @JvmStatic
    fun guideAlt() = guide()
}
