/*
 * Takes the token string returned by ZbSdk, stores it, then picks the next screen by looking
 * through the configured navigation list.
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

object LoginSuccessCallback : ZbSdk.StringResultCallback {
    override fun onStringResult(p0: String?) {
        // p0 must be non-null, since the !! throws before anything is saved; only the token length
        // is logged.
        Log.e("cj", "token received, length " + p0!!.length)
        TokenManager.saveZBToken(p0)
        var isExistsZB = false
        // The loop never stops early, so once any item has master_id 85 the flag stays true; for
        // example, ids 12 then 85 give true.
        for (item in JsonUtils.parseList(ConfigManager.getConfig_navigation(), NavigationData.Item::class.java)) {
            if (item.master_id == 85) {
                isExistsZB = true
            }
        }
        if (isExistsZB) {
            ActivityManager.getInstance().finishAll()
            EventBus.getDefault().post(EventMessage<Any>(6014))
        } else {
            RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
        }
    }
}
