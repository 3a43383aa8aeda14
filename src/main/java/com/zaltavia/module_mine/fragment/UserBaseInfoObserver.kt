/*
 * LiveData observer for user base info that ignores every update, null included.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.UserBaseInfoRsp

object UserBaseInfoObserver : Observer<UserBaseInfoRsp.BusData> {
    override fun onChanged(data: UserBaseInfoRsp.BusData?) {
    }
}
