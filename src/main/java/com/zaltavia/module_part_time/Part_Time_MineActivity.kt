/*
 * Hosts Part_Time_MineFragment in frame_content. The transaction is opened in initView and
 * committed in initData; if it is still null, the safe calls skip the add.
 */
package com.zaltavia.module_part_time

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_part_time.fragment.Part_Time_MineFragment

/**
 * @description :皮肤 4 个人中心
 */
@Route(path = "/Modulecore_Part_Time/Part_Time_MineActivity",name ="淘兼职 个人中心")
class Part_Time_MineActivity :BaseActivity(){
    override fun initData() {
        // An existing fragment with this tag, such as one restored after recreation, stops a
        // second copy being added.
        if (supportFragmentManager.findFragmentByTag(Part_Time_MineFragment::class.java.canonicalName) != null) return
        transaction?.add(R.id.frame_content, Part_Time_MineFragment.newInstance(), Part_Time_MineFragment::class.java.canonicalName)?.commit()
    }
    var transaction: FragmentTransaction?=null

    override fun initView() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun enableToolbar(): Boolean = false
    override fun getLayoutId(): Int = R.layout.part_time_activity_main

}
