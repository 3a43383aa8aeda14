/*
 * Routes a tap on the invitation entry using the navigation config stored in ConfigManager.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.utils.GsonUtil
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import org.greenrobot.eventbus.EventBus

/**
 * The config JSON is parsed into navigation items on every tap. A matching entry makes the tap
 * post an EventBus message; otherwise it opens the new invitation activity.
 */
object InvitationClick:View.OnClickListener{
    override fun onClick(v: View?) {
        var isInviteNew = false
        val list = GsonUtil.GsonToList(
                ConfigManager.config_navigation,
                NavigationData.Item::class.java
        )
        // Navigation entry 75 is handled through an event instead of the invitation page
        for (i in list){
            // The loop keeps scanning after a match, and one match anywhere is enough; an empty
            // list leaves the flag false and leads to navigation.
            if (i.master_id==75){
                isInviteNew=true
            }
        }
        if (isInviteNew){
            EventBus.getDefault().post(EventMessage<Any>(12001))
        }else{
            RouteNavigator.navigate("/moduleInvitation/InvitationNewActivity")
        }

    }
}
