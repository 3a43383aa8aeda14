/*
 * Shows one PetClassroomFragment in the frame_content container with no title bar. initView opens
 * the transaction that initData fills, so initView must run first.
 */
package com.zaltavia.module_pet

import androidx.fragment.app.FragmentTransaction

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_pet.fragment.PetClassroomFragment

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/moduleCore_Pet/PetClassroomActivity", name = "宠物课堂")
class Pet_ClassroomActivity : BaseActivity() {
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
        // A fragment found under this tag, for example one restored after the activity is
        // recreated, already fills the container, so adding again would stack a second copy.
        if (supportFragmentManager.findFragmentByTag(PetClassroomFragment::class.java.canonicalName) != null) return
        fragmentTransaction?.add(
                R.id.frame_content, PetClassroomFragment.newInstance(),
                PetClassroomFragment::class.java.canonicalName
        )?.commit()
    }
}
