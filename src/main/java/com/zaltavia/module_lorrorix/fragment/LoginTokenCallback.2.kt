/*
 * Receives a token string, stores it through TokenManager, then picks the next screen from the
 * navigation config. If any entry has master_id 85, it closes the current activity and posts event
 * 6014; otherwise it routes to SearchTogetherActivity. One shared instance is exposed through the
 * companion.
 */
package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.utils.json.JsonUtils
import app.task.api.ZbSdk
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import org.greenrobot.eventbus.EventBus

class LoginTokenCallback : ZbSdk.StringResultCallback {
    companion object {
        val instance = LoginTokenCallback()
    }

    override fun onStringResult(t: String?) {
        Log.e("cj", "token received")
        // A null token throws here, before any navigation happens.
        TokenManager.saveZBToken(t!!)

        var openZbPublish = false
        val navigationList =
            JsonUtils.parseList(ConfigManager.config_navigation, NavigationData.Item::class.java)
        // The loop does not stop at a match, so the result equals any() over the list.
        for (item in navigationList) {
            if (item.master_id == 85) {
                openZbPublish = true
            }
        }
        if (openZbPublish) {
            ActivityManager.getInstance().finishCurrentActivity()
            EventBus.getDefault().post(EventMessage<Any>(6014))
        } else {
            RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
        }
    }
}
