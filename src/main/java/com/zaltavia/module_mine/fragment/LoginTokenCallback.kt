/*
 * Receives a token string from ZbSdk and stores it with saveZBToken. It then scans the navigation
 * config for an item with master_id 85 to choose the next screen.
 */
package com.zaltavia.module_mine.fragment

import android.util.Log
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import org.greenrobot.eventbus.EventBus
import com.zaltavia.utils.json.JsonUtils
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import app.task.api.ZbSdk

internal object LoginTokenCallback : ZbSdk.StringResultCallback {
    override fun onStringResult(result: String?) {
        // result!! throws on null before anything is saved. Only the token's length is logged.
        Log.e("cj", "token received, length " + result!!.length)
        TokenManager.saveZBToken(result)
        var isDistribution = false
        // The loop keeps scanning after a match. Any one matching item sets the flag, and further
        // duplicates change nothing.
        for (item in JsonUtils.parseList(
            ConfigManager.config_navigation, NavigationData.Item::class.java
        )) {
            if (item.master_id == 85) {
                isDistribution = true
            }
        }

        // Navigation entry 85 present: close all activities and post event 6014
        if (isDistribution) {
            ActivityManager.getInstance().clearAll()
            EventBus.getDefault().post(EventMessage<Any>(6014))
        } else {
            RouteNavigator.navigateTo("/moduleCoreLorrorix/SearchTogetherActivity")
        }
    }
}
