/*
 * Hosts the goods-category page: the activity sets a transparent status bar and places one
 * E_C_ClassfyFragment in the frame_content container of the shared e_commerce_activity_main
 * layout.
 */
package com.zaltavia.module_e_commerce.ui.module_1

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_ClassfyFragment
import com.zaltavia.utils.StatusBarUtils

import com.alibaba.android.arouter.facade.annotation.Route

@Route(name = "电商商品分类页面", path = "/moduleCoreE_Commerce/E_CommerceClassfyActivity")
class E_CommerceClassfyActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.e_commerce_activity_main

    override fun initView() {

        StatusBarUtils.transparencyBar(this, true)

    }

    override fun isSwipeEnabled() = false


    override fun initData() {
        // If a fragment with this tag already exists, as after recreation, nothing is added, so no
        // second copy stacks up.
        if (supportFragmentManager.findFragmentByTag(E_C_ClassfyFragment::class.java.canonicalName) != null) return
        supportFragmentManager.beginTransaction().add(R.id.frame_content, E_C_ClassfyFragment.newInstance(), E_C_ClassfyFragment::class.java.canonicalName).commit()
    }


}
