/*
 * Hosts Skin4PartTimeInformationFragment in frame_content. initView opens the transaction that
 * initData commits. If mTransaction is still null, the safe calls make initData add nothing.
 */
package com.zaltavia.module_part_time

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_part_time.fragment.Skin4PartTimeInformationFragment

/**
 * @description :皮肤 4 主页
 */
@Route(path = "/Modulecore_Part_Time/Part_Time_HomeMainActivity",name ="淘兼职 首页")
class Part_Time_HomeMainActivity :BaseActivity(){
    override fun initData() {
        // Skips the add when a fragment with this tag already exists, for example one restored
        // after recreation, so no duplicate is stacked.
        if (supportFragmentManager.findFragmentByTag(Skin4PartTimeInformationFragment::class.java.canonicalName) != null) return
        mTransaction?.add(R.id.frame_content, Skin4PartTimeInformationFragment.newInstance(), Skin4PartTimeInformationFragment::class.java.canonicalName)?.commit()
    }

    var mTransaction:FragmentTransaction?=null
    override fun initView() {
        mTransaction = supportFragmentManager.beginTransaction()
    }
    override fun enableToolbar(): Boolean = false
    override fun getLayoutId(): Int = R.layout.part_time_activity_main
}
