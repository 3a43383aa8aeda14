/*
 * Shows one Skin4_Pet_Food_Fragment in frame_content without a title bar. initView begins the
 * transaction that initData commits, so initView must run first.
 */
package com.zaltavia.module_pet

import androidx.fragment.app.FragmentTransaction

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_pet.fragment.Skin4_Pet_Food_Fragment

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/moduleCore_Pet/Pet_HomeActivity", name = "宠物首页")
class Pet_HomeMainActivity : BaseActivity() {
    var fragmentTransaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.pet_activity_home_main
    }

    override fun isTitleBarEnabled(): Boolean {
        return false
    }

    override fun initView() {
        fragmentTransaction = supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        // The tag is the fragment's canonical class name; a match means a restored copy already
        // fills the container, so none is added.
        if (supportFragmentManager.findFragmentByTag(Skin4_Pet_Food_Fragment::class.java.canonicalName) != null) return
        fragmentTransaction?.add(
                R.id.frame_content, Skin4_Pet_Food_Fragment.newInstance(),
                Skin4_Pet_Food_Fragment::class.java.canonicalName
        )?.commit()
    }
}
