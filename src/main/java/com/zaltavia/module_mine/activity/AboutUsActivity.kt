/*
 * A fixed About Us screen that supplies only a toolbar title and a layout to BaseActivity, leaving
 * data, listener and view setup empty.
 */
package com.zaltavia.module_mine.activity

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R

class AboutUsActivity : BaseActivity() {

    override fun getToolbarTitle(): String {
        return "关于我们"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about1
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun initView() {
    }
}
