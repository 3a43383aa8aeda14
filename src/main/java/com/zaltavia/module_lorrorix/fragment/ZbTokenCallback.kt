/*
 * Saves the token string returned by ZbSdk, then checks the configured navigation items for one
 * with master_id 85. If such an item exists, it finishes all activities and posts event 6014.
 * Otherwise it opens the search-together route.
 */
package com.zaltavia.module_lorrorix.fragment

import android.util.Log
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.utils.json.JsonUtils
import app.task.api.ZbSdk
import org.greenrobot.eventbus.EventBus

object ZbTokenCallback : ZbSdk.StringResultCallback{
    override fun onStringResult(string: String?) {
        // A null result throws here, before the token is saved.
        Log.e("cj", "zb token received, length " + string!!.length)
        TokenManager.saveZBToken(string)
        val l =
            JsonUtils.parseList(ConfigManager.getConfig_navigation(), NavigationData.Item::class.java)
        var zb = false
        // The loop does not stop at the first match; zb only records whether any item matches.
        for (item in l) {
            if (item.master_id == 85) {
                zb = true
            }
        }
        if (zb) {
            ActivityManager.getInstance().finishAll()
            EventBus.getDefault().post(EventMessage<Any>(6014))
        } else {
            RouteNavigator.start("/moduleCoreLorrorix/SearchTogetherActivity")
        }
    }
}
