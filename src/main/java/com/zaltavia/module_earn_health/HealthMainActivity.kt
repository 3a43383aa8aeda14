package com.zaltavia.module_earn_health

import com.zaltavia.core.main.R
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_earn_health.fragment.HealthFragment

/** 赚健康 as a screen: the health page for the tab index its callers pass (extra "obj"). */
class HealthMainActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_health_main

    override fun enableToolbar(): Boolean = false

    override fun initView() {
        if (supportFragmentManager.findFragmentById(R.id.frame_content) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.frame_content, HealthFragment.newInstance(intent.getIntExtra(RouteNavigator.KEY_OBJ, 0)))
                .commit()
        }
    }
}
