/*
 * Receives the token string from ZbSdk, stores it through TokenManager, then picks the next screen
 * by checking the configured navigation tabs. If any tab has master_id 85, all activities are
 * finished and an event is posted. Otherwise it opens the SearchTogetherActivity route.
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

object TokenSavedCallback : ZbSdk.StringResultCallback {

    override fun onStringResult(s: String?) {
        // A null result throws here, before anything is saved.
        val token = s!!
        Log.e("cj", "ZB token received")
        TokenManager.saveZBToken(token)
        val tabs =
            JsonUtils.parseList(ConfigManager.config_navigation, NavigationData.Item::class.java)
        var isExist = false
        // Scans every tab without stopping early; several tabs with 85 give the same result as
        // one.
        tabs.forEach {
            if (it.master_id == 85) {
                isExist = true
            }
        }
        if (isExist) {
            // With a match, every open activity is finished first, then an EventMessage with code
            // 6014 goes to EventBus.getDefault().post.
            ActivityManager.getInstance().finishAllActivity()
            EventBus.getDefault().post(EventMessage<Any>(6014))
        } else {
            RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
        }
    }
}
