/*
 * Shared singleton observer for bus data; each delivered value, null included, is accepted without
 * any action.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.UserBaseInfoRsp

object BusDataObserver : Observer<UserBaseInfoRsp.BusData> {
    override fun onChanged(userBaseInfo: UserBaseInfoRsp.BusData?) {
    }
}
