/*
 * Handles the Zb SDK token result: it saves the token, then routes according to the configured
 * navigation list. If any navigation item has master_id 85, all other activities are finished and
 * an EventMessage with code 6014 is posted on the default EventBus; otherwise the
 * SearchTogetherActivity route opens.
 */
package com.zaltavia.module_mine.fragment

import android.util.Log
import app.task.api.ZbSdk
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.utils.json.JsonUtils
import org.greenrobot.eventbus.EventBus

object ZbTokenCallback: ZbSdk.StringResultCallback {
    override fun onStringResult(result: String?) {
        Log.e("cj", "token received")
        // A null result throws here, before the token is saved or any routing happens.
        TokenManager.saveZBToken(result!!)
        //判断是否有任务赚导航，优先跳转
        val navigation: List<NavigationData.Item> =
            JsonUtils.parseList(
                ConfigManager.getConfig_navigation(),
                NavigationData.Item::class.java
            )
        var existsTask = false
        // Every item is checked, and existsTask only ever turns true, so a single matching item is
        // enough.
        navigation.forEach {
            if (it.master_id == 85) {
                existsTask = true
            }
        }

        if (existsTask) {
            //有任务赚导航
            ActivityManager.getInstance().finishOtherActivities()
            val eventMessage = EventMessage<Any>(6014)
            EventBus.getDefault().post(eventMessage)
        } else {
            //没有任务赚导航
            RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
        }
    }
}
