/*
 * On click, chooses between posting an event and opening the lobby route, based on the navigation
 * list parsed from config.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import org.greenrobot.eventbus.EventBus

object LobbyClickListener : View.OnClickListener {

    override fun onClick(v: View) {

        // state becomes 1 if any navigation item has master_id 84; the loop keeps scanning after a
        // match, and duplicate matches change nothing.
        var state = 0
        val items = ConfigManager.config_navigation
        val list = GsonUtil.GsonToList(items, NavigationData.Item::class.java)
        for (r in list) {
            if (r.master_id == 84) {
                state = 1
            }
        }
        // With a match, EventBus event 13001 is posted instead of navigating; for example, items
        // with ids 12 and 84 post the event, while an empty list opens the lobby.
        if (state==1){
            EventBus.getDefault().post(EventMessage<Any>(13001))
        }else{
            RouteNavigator.navigate(
                "/moduleCoreLorrorix/LobbyActivity"
            )
        }
    }

}
