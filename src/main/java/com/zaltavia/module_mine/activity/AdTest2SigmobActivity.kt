/*
 * Opens the shared two-grid ad test layout with a toolbar under its route. initData and
 * initListener are empty and no adapters are attached, so nothing is loaded into the layout's
 * lists.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R

/**
 * 广告测试2Sigmob
 */
@Route(path = "/moduleMine/AdTest2SigmobActivity", name = "广告测试2Sigmob主页面")
class AdTest2SigmobActivity : BaseActivity() {
    override fun onBindLayout(): Int {
        return R.layout.activity_ad2_test
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun enableToolbar(): Boolean {
        return true
    }

    /**
     * 加载广告（空实现）
     */
    private fun loadAd(activity: Activity, posId: String){

    }
}
