/*
 * After the SDK returns a token, saves it and checks the navigation config for an entry with
 * master_id 85. If one exists, finishes the current activity and posts event 6014; otherwise opens
 * SearchTogetherActivity.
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

object TokenCallback : ZbSdk.StringResultCallback {
    override fun onStringResult(result: String?) {
        // A null result throws here, before the token is saved.
        Log.e("cj","token received, length " + result!!.length)
        TokenManager.saveZBToken(result)

        var flag: Boolean = false
        var list = JsonUtils.parseList(ConfigManager.config_navigation, NavigationData.Item::class.java)
        // Scans the whole list without breaking early; any matching entry sets the flag.
        for (data in list) {
            if (data.master_id == 85) {
                flag = true
            }
        }

        if (flag){
            ActivityManager.getInstance().finishCurrentActivity()
            EventBus.getDefault().post(EventMessage<Any>(6014))
        }else{
            RouteNavigator.navigate( "/moduleCoreLorrorix/SearchTogetherActivity")
        }
    }
}
