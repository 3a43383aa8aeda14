/*
 * Singleton Observer of user base-info bus data whose onChanged callback takes no action.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.UserBaseInfoRsp

object BusDataObserver : Observer<UserBaseInfoRsp.BusData> {
    override fun onChanged(it: UserBaseInfoRsp.BusData) {
    }
}
