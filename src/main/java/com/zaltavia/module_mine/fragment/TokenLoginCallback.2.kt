/*
 * Stores the token returned by ZbSdk, then reads the navigation config to decide where to go. If
 * any item has master_id 85, every activity is finished and EventMessage 6014 is posted on
 * EventBus. Otherwise SearchTogetherActivity is opened. zbTokenCallback is one shared instance.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import app.task.api.ZbSdk
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.utils.json.JsonUtils
import org.greenrobot.eventbus.EventBus

class TokenLoginCallback : ZbSdk.StringResultCallback {
    companion object {
        val zbTokenCallback = TokenLoginCallback()
    }

    override fun onStringResult(s: String?) {
        // A null result throws NullPointerException here, before any navigation happens.
        TokenManager.saveZBToken(s!!)

        // navigation item with master_id 85 decides between refreshing and opening the search page
        var flag = false
        val data = JsonUtils.parseList(
            ConfigManager.config_navigation,
            NavigationData.Item::class.java
        )
        // flag only ever turns true, so one matching item is enough and duplicates change nothing.
        data.forEach {
            if (it.master_id == 85) {
                flag = true
            }
        }
        if (flag) {
            ActivityManager.getInstance().finishAll()
            EventBus.getDefault().post(EventMessage<Any>(6014))
        } else {
            RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
        }
    }

}
