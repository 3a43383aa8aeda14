package com.zaltavia.module_mine.data

import java.io.Serializable

/**
 * The tab-bar config the login stores in ConfigManager.config_navigation (a JSON list of
 * [Item]); the user-centre screens only ask whether a tab's master_id is present (75 invitation,
 * 84 lobby, 85 search together) to switch tabs instead of opening the screen.
 */
class NavigationData : Serializable {

    var list: List<Item> = emptyList()

    class Item(
        var master_id: Int = 0
    ) : Serializable
}
