/*
 * Shows a single fragment full screen with no toolbar. initView opens a transaction that initData
 * fills and commits, so initData adds nothing if initView has not run before it.
 */
package com.zaltavia.module_pet

import androidx.fragment.app.FragmentTransaction

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_pet.fragment.Pet_MineFragment

@Route(name = "宠物个人中心", path = "/moduleCore_Pet/Pet_MineActivity")
class Pet_MineActivity : BaseActivity() {
    var fragmentTransaction: FragmentTransaction? = null

    override fun enableToolbar() = false

    override fun getLayoutId() = R.layout.pet_activity_home_main

    override fun initView() {
        this.fragmentTransaction = this.supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        // The fragment's class name is its tag; if the manager already holds one, as after
        // recreation, adding again would stack a second copy.
        if (supportFragmentManager.findFragmentByTag(Pet_MineFragment::class.java.canonicalName) != null) return
        val supportFragmentManager =
                this.fragmentTransaction?.add(R.id.frame_content, Pet_MineFragment.newInstance(), Pet_MineFragment::class.java.canonicalName)
        supportFragmentManager?.commit()
    }


}
