/*
 * Tap handler that reads the navigation config and either posts an EventBus message or opens the
 * invitation activity.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.module_mine.data.NavigationData
import com.zaltavia.utils.GsonUtil

import org.greenrobot.eventbus.EventBus

object InvitationClickListener: View.OnClickListener {


    override fun onClick(v: View?) {

        var nav_switch = GsonUtil.GsonToList(ConfigManager.config_navigation, NavigationData.Item::class.java)
        var isAudiv = false
        // Every item is scanned. A single entry with master_id 75 sets the flag, and an empty list
        // leaves it false.
        for (item in nav_switch) {
            if (item.master_id == 75){
                isAudiv = true
            }
        }

        // When the flag is set, code 12001 is posted for its subscriber instead of routing.
        if (isAudiv){
            EventBus.getDefault().post(EventMessage<Any>(12001))
        }else{
            RouteNavigator.navigate("/moduleInvitation/InvitationNewActivity")

        }
    }
}
