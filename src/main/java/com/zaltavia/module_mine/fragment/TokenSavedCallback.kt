/*
 * Receives a token string from ZbSdk and stores it with TokenManager, then routes based on the
 * navigation config. If any config item has master_id 85, it finishes the current activity and
 * posts event 6014 on EventBus. Otherwise it opens the search-together screen.
 */
package com.zaltavia.module_mine.fragment

import android.util.Log

import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager

import app.task.api.ZbSdk
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.utils.json.JsonUtils

import org.greenrobot.eventbus.EventBus

object TokenSavedCallback : ZbSdk.StringResultCallback {

    override fun onStringResult(result: String?) {
        // The !! throws on a null result before the token is saved.
        Log.e("cj", "token received, length " + result!!.length)
        TokenManager.saveZBToken(result)

        var isSearchTogether = false
        val dataList = JsonUtils.jsonToList(
            ConfigManager.config_navigation,
            NavigationData.Item::class.java
        )

        // Every item is scanned with no early exit, and a single match is enough to set the flag.
        for (item in dataList) {
            if (item.master_id == 85) {
                isSearchTogether = true
            }
        }

        if (isSearchTogether) {
            ActivityManager.getInstance().finishCurrentActivity()
            EventBus.getDefault().post(EventMessage<Any>(6014))
        } else {
            RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
        }
    }
}
