/*
 * Hosts the private letter fragment in the frame_content container. initView opens a fragment
 * transaction and initData uses it, so initView must run first or the safe calls skip the add. The
 * tag lookup on the fragment's class name keeps a second copy from being added when the fragment
 * manager already holds one.
 */
package com.zaltavia.module_part_time

import androidx.fragment.app.FragmentTransaction

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_part_time.fragment.Part_Time_AvocationPrivateLetterFragment

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/Modulecore_Part_Time/Part_Time_PrivateLetterActivity", name = "淘兼职  私信")
class Part_Time_PrivateLetterActivity : BaseActivity() {

    var transaction: FragmentTransaction? = null
    override fun onBindLayout(): Int {
        return R.layout.part_time_activity_main
    }

    override fun initData() {
        if (supportFragmentManager.findFragmentByTag(Part_Time_AvocationPrivateLetterFragment::class.java.canonicalName) != null) return
        transaction?.add(R.id.frame_content, Part_Time_AvocationPrivateLetterFragment.newInstance(), Part_Time_AvocationPrivateLetterFragment::class.java.canonicalName)?.commit();
    }


    override fun enableToolbar(): Boolean {
        return false
    }


    override fun initView() {
        // 第一步：开启Fragment事务
        transaction = supportFragmentManager.beginTransaction()
    }
}
