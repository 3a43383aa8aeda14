/*
 * Completes a token-based login. It stores the returned token, then either resets the app to its
 * root state or opens a search screen, depending on whether the navigation config holds an item
 * with master_id 85.
 */
package com.zaltavia.module_mine.fragment

import app.task.api.ZbSdk
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.utils.json.JsonUtils
import org.greenrobot.eventbus.EventBus

internal object TokenLoginHandler : ZbSdk.StringResultCallback {

    /**
     * The token is saved before either branch runs, so whichever screen comes next already has it.
     * A null str throws at the !!.
     */
    override fun onStringResult(str: String?) {

        //保存zb_token
        TokenManager.saveZBToken(str!!)

        var show = false
        // forEach does not stop at the first match. show only needs any one item to match, and
        // every item is still parsed and checked.
        JsonUtils.parseList(ConfigManager.config_navigation, NavigationData.Item::class.java).forEach{ item ->
            if(item.master_id == 85){
               show = true
            }
        }

        if(show){
            // The activity stack is cleared before the event is posted.
            ActivityManager.getInstance().clearStack()
            // notify subscribers with event code 6014
            EventBus.getDefault().post(EventMessage<Any>(6014))
        }else{
            //跳转搜索页面
            RouteNavigator.navigate("/moduleCoreLorrorix/SearchTogetherActivity")
        }
    }
}
