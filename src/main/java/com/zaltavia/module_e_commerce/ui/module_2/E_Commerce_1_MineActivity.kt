/*
 * Hosts E_C_1_MineFragment in frame_content of the web-activity layout with the toolbar shown, and
 * is reachable through its route path.
 */
package com.zaltavia.module_e_commerce.ui.module_2

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.ui.module_2.fragment.E_C_1_MineFragment

/** 电商1我的：用户信息、订单、收藏与设置 */
@Route(path = "/moduleCoreE_Commerce/E_Commerce_1_MineActivity", name = "电商1我的")
class E_Commerce_1_MineActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.e_commerce_activity_web
    override fun enableToolbar(): Boolean = true

    override fun initData() {
        // Adds only when no fragment carries the class-name tag, so a recreated activity keeps the
        // restored fragment instead of stacking a duplicate.
        if (supportFragmentManager.findFragmentByTag(E_C_1_MineFragment::class.java.canonicalName) == null) {
            supportFragmentManager.beginTransaction().add(
                R.id.frame_content,
                E_C_1_MineFragment.newInstance(), E_C_1_MineFragment::class.java.canonicalName
            ).commit()
        }
    }
}
