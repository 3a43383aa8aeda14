/*
 * Shows E_C_MineFragment inside frame_content of a layout with the toolbar enabled, adding the
 * fragment in initData.
 */
package com.zaltavia.module_e_commerce.ui.module_1

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_MineFragment

/**
 * E_CommerceMineActivity 页面
 */
class E_CommerceMineActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.e_commerce_activity_web

    override fun enableToolbar(): Boolean {
        return true
    }

    override fun initData() {
        // Skips the add when a fragment with this tag already exists, such as one restored after
        // recreation, so a second copy is never stacked.
        if (supportFragmentManager.findFragmentByTag(E_C_MineFragment::class.java.canonicalName) != null) return
        supportFragmentManager.beginTransaction().add(R.id.frame_content, E_C_MineFragment.newInstance(), E_C_MineFragment::class.java.canonicalName).commit()
    }

    override fun initView() {
    }
}
