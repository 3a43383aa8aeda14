/*
 * Receives the token from ZbSdk and stores it with TokenManager, then reads the navigation config
 * to decide where to go. If any item has master_id 85, every activity is finished and an
 * EventMessage with code 6014 is posted on EventBus. Otherwise the SearchTogetherActivity route is
 * opened.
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

object TokenReadyCallback : ZbSdk.StringResultCallback {

    override fun onStringResult(token: String?) {
        // the token itself is not written to the log
        Log.e("cj", "token received")

        TokenManager.saveZBToken(token!!)

        val data = JsonUtils.parseList(ConfigManager.config_navigation, NavigationData.Item::class.java)

        var isShow = false

        // Scans the whole list without stopping early, and a single match is enough to set isShow.
        data.forEach {
            if (it.master_id == 85) {
                isShow = true
            }
        }
        if (isShow) {
            ActivityManager.getInstance().finishAllActivity()
            EventBus.getDefault().post(EventMessage<Any>(6014))
        } else {
            RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
        }

    }

}
