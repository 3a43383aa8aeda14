/*
 * On click, parses the configured navigation JSON into items and scans them for master_id 75, then
 * either posts event 12001 on the default EventBus or routes to the invitation page.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.utils.GsonUtil
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import org.greenrobot.eventbus.EventBus

object InvitationNavClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        var isFrom = false
        val configNavigation = GsonUtil.GsonToList(ConfigManager.getConfig_navigation(), NavigationData.Item::class.java)
        // The loop does not stop at the first match, so a duplicate entry with id 75 only sets the
        // flag again.
        for (item in configNavigation) {
            if (item.master_id == 75) {
                isFrom = true
            }
        }
        // A navigation entry with id 75 handles the invitation itself; otherwise open the invitation page
        if (isFrom) {
            EventBus.getDefault().post(EventMessage<Any>(12001))
        } else {
            RouteNavigator.navigate("/moduleInvitation/InvitationNewActivity")
        }

    }
}
