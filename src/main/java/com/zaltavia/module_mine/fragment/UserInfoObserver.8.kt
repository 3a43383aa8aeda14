/*
 * Observer for user base info updates whose handler ignores every value.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.UserBaseInfoRsp

/**
 * 更新用户基础信息的的通知
 */
object UserInfoObserver : Observer<UserBaseInfoRsp.BusData> {
    override fun onChanged(t: UserBaseInfoRsp.BusData?) {}
}
