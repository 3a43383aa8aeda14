/*
 * Receives a token string from ZbSdk and saves it, then checks the navigation config for an item
 * with master_id 85. If such an item exists, the current activity is finished and an event with
 * code 6014 is posted; otherwise the search activity is opened.
 */
package com.zaltavia.module_lorrorix.fragment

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

internal class ZbTokenCallback : ZbSdk.StringResultCallback {
    override fun onStringResult(s: String?) {
        // Logs only the token's length, never the token itself.
        Log.e("cj", "token received, length " + s!!.length)
        TokenManager.saveZBToken(s)
        val navigationData = JsonUtils.parseList(ConfigManager.getConfig_navigation(), NavigationData.Item::class.java)
        var lorrorixNav = false
        // Scans every item without breaking, so one match is enough; an empty config, or one with
        // no match, falls through to the search activity.
        for (item in navigationData) {
            if (item.master_id == 85) {
                lorrorixNav = true
            }
        }
        if (lorrorixNav) {
            ActivityManager.getInstance().finishCurrentActivity()
            EventBus.getDefault().post(EventMessage<Any>(6014))
        }else
            RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
    }

    companion object {
        val instance = ZbTokenCallback()
    }
}
