/*
 * Holds the navigation items, each with a master_id, name, route and sort value.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * 导航配置：主页底部的栏目，每项的 route 是栏目页面的路由
 */
class NavigationData : Serializable {

    var list: List<Item> = emptyList()

    data class Item(
        var master_id: Int = 0,
        var name: String = "",
        var route: String = "",
        var sort: Int = 0
    ) : Serializable
}
