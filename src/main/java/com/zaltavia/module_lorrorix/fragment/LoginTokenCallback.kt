/*
 * Saves the token string returned by ZbSdk, then checks the navigation config to choose between
 * finishing all activities and opening SearchTogetherActivity. One shared instance lives in the
 * companion.
 */
package com.zaltavia.module_lorrorix.fragment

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

    override fun onStringResult(result: String?) {

        // A null result throws here, before any navigation.
        TokenManager.saveZBToken(result!!)

        // go back to the main page when the navigation config has an item with master_id 85
        var istask = false
        // An empty config leaves istask false, so the search route runs.
        JsonUtils.parseList(ConfigManager.config_navigation, NavigationData.Item::class.java).forEach {
            if (it.master_id == 85) {
                istask = true
            }
        }

        if (istask) {
            // All activities finish before the 6014 event is posted.
            ActivityManager.getInstance().finishAll()
            EventBus.getDefault().post(EventMessage<Any>(6014))
        } else {
            RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
        }

    }

}
