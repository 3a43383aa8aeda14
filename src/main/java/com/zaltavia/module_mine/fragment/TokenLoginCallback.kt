/*
 * Handles a token string from the task SDK by storing it, then checking the navigation config for
 * any item with master_id 85. If one exists, it closes the current activity and posts event 6014
 * on EventBus. Otherwise it opens the search screen.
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

object TokenLoginCallback : ZbSdk.StringResultCallback {
    override fun onStringResult(s: String?) {
        // the token itself is not written to the log
        Log.e("cj", "token received, length " + s!!.length)
        // The token is saved before branching, so both paths run with it already stored.
        TokenManager.saveZBToken(s)
        var miao = false
        for (item in JsonUtils.jsonToList(
            ConfigManager.getConfig_navigation(),
            NavigationData.Item::class.java
        )) {
            // The loop does not stop at a match, so any matching item sets the flag.
            if (item.master_id == 85) {
                miao = true
            }
        }
        if (miao) {
            ActivityManager.getInstance().finishCurrentActivity()
            EventBus.getDefault().post(EventMessage<Any>(6014))
        } else {
            RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
        }
    }
}
