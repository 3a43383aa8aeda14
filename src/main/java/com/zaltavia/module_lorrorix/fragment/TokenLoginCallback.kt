/*
 * Receives a token string from ZbSdk, saves it with TokenManager, then picks the next step from
 * the navigation config.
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

class TokenLoginCallback : ZbSdk.StringResultCallback {
    override fun onStringResult(result: String?) {
        // The !! throws on a null result before anything is saved; the log records only the
        // length, never the token.
        Log.e("cj", "token received, length " + result!!.length)
        TokenManager.saveZBToken(result)
        val navDatas = JsonUtils.parseList(
            ConfigManager.getConfig_navigation(),
            NavigationData.Item::class.java
        )
        // navDatas comes from parsing the stored navigation config JSON, and any stops at the
        // first item with master_id 85.
        val any = navDatas.any { item ->
            item.master_id == 85
        }
        // With an item whose master_id is 85, the current activity is finished and EventMessage
        // 6014 is handed to EventBus.getDefault().post, with no navigation.
        if (any) {
            ActivityManager.getInstance().finishCurrentActivity()
            EventBus.getDefault().post(EventMessage<Any>(6014))
        } else {
            // With no such item, the router opens the search-together activity and the current
            // activity stays open.
            RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
        }
    }
}
