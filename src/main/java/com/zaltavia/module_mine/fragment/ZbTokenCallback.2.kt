/*
 * Stores a token delivered by ZbSdk, then chooses where to go from the configured navigation list.
 * If any item has master_id 85, it finishes all activities and posts an EventMessage with code
 * 6014. Otherwise it opens a search screen.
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

object ZbTokenCallback : ZbSdk.StringResultCallback {
    override fun onStringResult(t: String?) {
        // Only the token's length is logged; t!! throws if the SDK passes null.
        Log.e("cj", "token received, length " + t!!.length)
        t.let { TokenManager.saveZBToken(it) }
        val fromJsonList = JsonUtils.toList(
            ConfigManager.config_navigation,
            NavigationData.Item::class.java
        )
        var canJump = false
        // The loop keeps going after a match; a single match anywhere in the list is enough.
        for (i in fromJsonList) {
            if (i.master_id == 85) {
                canJump = true
            }
        }
        if (canJump) {
            // Every tracked activity is finished before the event is posted.
            ActivityManager.getInstance().finishAll()
            EventBus.getDefault().post(EventMessage<Any>(6014))
        } else {
            RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
        }


    }

}
