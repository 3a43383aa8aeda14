/*
 * Shows the confirmation page after a successful real-name submission; RealNameActivity navigates
 * here by this route and then finishes itself. The back icon and the back button both just finish
 * this screen, and there is no data loading or view setup beyond the transparent status bar.
 */
package com.zaltavia.module_mine.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.StatusBarUtils
import kotlinx.android.synthetic.main.activity_real_name_result.*

@Route(path = "/moduleMine/RealNameResultActivity", name = "实名认证结果主页面")
class RealNameResultActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_real_name_result
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, true)
    }

    override fun initListener() {
        iv_back.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                finish()
            }

        })
        tv_back.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                finish()
            }

        })
    }

    override fun initView() {

    }

    // Same hook values as RealNameActivity: no login required and an empty page title.
    override fun isLoginRequired(): Boolean {
        return false
    }

    override fun getPageTitle(): String {
        return ""
    }
}
