/*
 * Saves the token returned by the task SDK, then reads the navigation config to choose the next
 * step. When any item has master_id 85, it finishes the current activity and posts an EventMessage
 * with code 6014; otherwise it routes to the search-together screen.
 */
package com.zaltavia.module_mine.fragment

import app.task.api.ZbSdk
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.utils.json.JsonUtils
import org.greenrobot.eventbus.EventBus

object TokenSavedListener : ZbSdk.StringResultCallback {
    override fun onStringResult(data: String?) {
        // A null result throws here, before anything is saved or navigated.
        TokenManager.saveZBToken(data!!)
        val list = JsonUtils.parseList(ConfigManager.config_navigation, NavigationData.Item::class.java)
        var showMine = false
        // The loop does not stop at the first match, so several matching items give the same
        // result as one.
        for (item in list) {
            if (item.master_id == 85) {
                showMine = true
            }
        }
        if(showMine){
            ActivityManager.getInstance().finishCurrentActivity()
            // 切换界面
            EventBus.getDefault().post(EventMessage<Any>(6014))
        }else{
            // 跳转界面
            RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
        }
    }
}
