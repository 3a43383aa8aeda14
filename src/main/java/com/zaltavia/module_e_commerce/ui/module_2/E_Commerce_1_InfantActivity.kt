/*
 * Hosts the 母婴专区 section by placing E_C_1_InfantFragment into frame_content under a transparent
 * status bar.
 */
package com.zaltavia.module_e_commerce.ui.module_2

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.ui.module_2.fragment.E_C_1_InfantFragment
import com.zaltavia.utils.StatusBarUtils

@Route(path = "/moduleCoreE_Commerce/E_Commerce_1_InfantActivity", name = "电商1 母婴专区")
class E_Commerce_1_InfantActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.e_commerce_activity_main
    override fun enableToolbar(): Boolean = false

    override fun initData() {
        // Uses the canonical class name as the tag. If the fragment manager has already restored
        // the fragment after recreation, no second copy is added.
        if (supportFragmentManager.findFragmentByTag(E_C_1_InfantFragment::class.java.canonicalName) != null) return
        supportFragmentManager.beginTransaction().add(
            R.id.frame_content,
            E_C_1_InfantFragment.newInstance(), E_C_1_InfantFragment::class.java.canonicalName
        ).commit()
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
    }
}
