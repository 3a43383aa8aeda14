/*
 * Reacts to login data by saving its token and user ID through the token manager, then opening the
 * store screen route; both saves happen before navigation.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer

import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager

import com.zaltavia.frame.common.router.RouteNavigator

object LoginObserver : Observer<LoginZbData> {
    override fun onChanged(busData: LoginZbData) {
        TokenManager.saveZBToken(busData.token)
        TokenManager.saveZBUserID(busData.info.id)
        RouteNavigator.navigate("/moduleMine/MineZbStoreNewActivity")
    }
}
