package com.yj.zbsdk.module.zb

import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity

/** The user's taken orders still waiting to be submitted (status "1", the "待提交" tab of the orders screen). */
class ZB_MyWaitDisposeActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.zb_activity_task_home

    override fun initData() {
        setTitle("待处理")
        if (supportFragmentManager.findFragmentById(R.id.frame_content) != null) return
        supportFragmentManager.beginTransaction()
            .add(R.id.frame_content, ZB_MyOrderReceivingFragment1.newInstance("1"))
            .commit()
    }
}
