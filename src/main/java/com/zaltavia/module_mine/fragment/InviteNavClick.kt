/*
 * Decides where the invite entry leads. It parses the navigation config JSON into items; any item
 * with master_id 75 makes it post an EventBus message with code 12001, otherwise it routes to the
 * invitation screen.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.module_mine.data.NavigationData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import org.greenrobot.eventbus.EventBus

class InviteNavClick : View.OnClickListener {

    companion object {
        val instance = InviteNavClick()
    }

    override fun onClick(view: View?) {
        var show = false;
        val gsonToList = GsonUtil.GsonToList(ConfigManager.config_navigation, NavigationData.Item::class.java)
        // The whole list is scanned without breaking; one matching item is enough, and an empty
        // list falls through to the route.
        for (item in gsonToList) {
            if (item.master_id == 75) {
                show = true
            }
        }
        if (show) {
            EventBus.getDefault().post(EventMessage<Any>(12001))
        } else {
            RouteNavigator.navigate("/moduleInvitation/InvitationNewActivity")
        }
    }

}
