/*
 * Shows the wallpaper fragment full screen with no toolbar, in the same host layout as the other
 * pet screens. initView opens a transaction that initData fills and commits, so initData adds
 * nothing if initView has not run first.
 */
package com.zaltavia.module_pet

import androidx.fragment.app.FragmentTransaction

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_pet.fragment.Pet_WallpaperFragment

@Route(name = "宠物商店 壁纸", path = "/moduleCore_Pet/Pet_WallpaperActivity")
class Pet_WallpaperActivity : BaseActivity() {
    var fragmentTransaction: FragmentTransaction? = null

    override fun enableToolbar() = false

    override fun getLayoutId() = R.layout.pet_activity_home_main

    override fun initView() {
        this.fragmentTransaction = this.supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        // The class name doubles as tag; if that fragment already exists, as after recreation,
        // adding again would stack a duplicate.
        if (supportFragmentManager.findFragmentByTag(Pet_WallpaperFragment::class.java.canonicalName) != null) return
        val supportFragmentManager =
                this.fragmentTransaction?.add(R.id.frame_content, Pet_WallpaperFragment.newInstance(), Pet_WallpaperFragment::class.java.canonicalName)
        supportFragmentManager?.commit()
    }


}
