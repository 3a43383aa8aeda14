/*
 * Screen that only inflates activity_part_time_zan; setup hooks do nothing.
 */
package com.zaltavia.module_part_time

import com.zaltavia.frame.common.mvvm.BaseActivity

class Part_Time_ZanActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_part_time_zan
    }

    override fun initData() {
    }

    override fun initView() {
    }
}
