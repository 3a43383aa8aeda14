/*
 * Routes the invitation button. If the navigation config holds an item with master_id 75, it posts
 * event 12001 on EventBus; otherwise it opens the invitation activity through the router.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View

import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.utils.GsonUtil

import com.zaltavia.frame.common.event.EventMessage
import core.app.base.common.router.RouterUtils

import org.greenrobot.eventbus.EventBus

object InvitationClickListener : View.OnClickListener{
    override fun onClick(v: View?) {
        var exist = false
        val navigation_list = GsonUtil.GsonToList(ConfigManager.config_navigation, NavigationData.Item::class.java)
        // Every item is scanned; one match is enough, and later matches change nothing.
        for(navigation in navigation_list){
            if(navigation.master_id == 75){
                exist = true
            }
        }
        if(exist){
            EventBus.getDefault().post(EventMessage<Any>(12001))
        }else{
            //邀请页面
            RouterUtils.navigate("/moduleInvitation/InvitationNewActivity")
        }
    }
}
