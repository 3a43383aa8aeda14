/*
 * Observes user base info updates and takes no action on any value received.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.UserBaseInfoRsp

object UserInfoObserver : Observer<UserBaseInfoRsp.BusData> {
    override fun onChanged(busData: UserBaseInfoRsp.BusData) {
    }
}
