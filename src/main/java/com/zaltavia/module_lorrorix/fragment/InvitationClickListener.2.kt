/*
 * Chooses where an invitation tap leads by parsing ConfigManager.config_navigation with GsonUtil
 * into NavigationData items and looking for one whose master_id is 75. An empty list leaves the
 * flag false, so the invitation route opens.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.utils.GsonUtil
import org.greenrobot.eventbus.EventBus

internal object InvitationClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        var isFlag = false
        val list: MutableList<NavigationData.Item> =
            GsonUtil.GsonToList(ConfigManager.config_navigation, NavigationData.Item::class.java)
        // The flag only ever moves from false to true, so the outcome is the same whatever the
        // order or number of matching items.
        for (item in list) {
            if (item.master_id == 75) {
                isFlag = true
            }
        }
        // If such an item is present, EventMessage 12001 goes to EventBus.getDefault().post instead of the invitation
        // route.
        if (isFlag) {
            EventBus.getDefault().post(EventMessage<Any>(12001))
        } else {
            RouteNavigator.navigate("/moduleInvitation/InvitationNewActivity")
        }
    }
}
