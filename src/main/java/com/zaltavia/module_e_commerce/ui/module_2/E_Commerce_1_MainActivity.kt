/*
 * Hosts E_C_HomeFragment in frame_content under a transparent status bar, and is reachable through
 * its route path.
 */
package com.zaltavia.module_e_commerce.ui.module_2

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_HomeFragment
import com.zaltavia.utils.StatusBarUtils

/** 电商1首页：店铺首页（搜索入口与商品列表） */
@Route(path = "/moduleCoreE_Commerce/E_Commerce_1_MainActivity", name = "电商1首页")
class E_Commerce_1_MainActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.e_commerce_activity_main
    override fun enableToolbar(): Boolean = false

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
    }

    override fun initData() {
        // After recreation the fragment manager restores fragments itself. This tag lookup stops a
        // second home fragment from being stacked over the restored one. The tag is the fragment
        // class's canonical name, the same one used when adding it.
        if (supportFragmentManager.findFragmentByTag(E_C_HomeFragment::class.java.canonicalName) != null) return
        supportFragmentManager.beginTransaction().add(
            R.id.frame_content,
            E_C_HomeFragment.newInstance(), E_C_HomeFragment::class.java.canonicalName
        ).commit()
    }
}
