/*
 * Hosts the toolbox module's home screen by placing a single HomeFragment into frame_content, with
 * the base toolbar turned off.
 */
package com.zaltavia.module_box

import androidx.fragment.app.FragmentTransaction

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_box.fragment.HomeFragment

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/moduleModuleBox/BoxMainActivity", name = "工具箱模块首页")
class MainActivity : BaseActivity() {

    var transaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.box_activity_main
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun initView() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        // The tag lookup avoids adding a second HomeFragment when a restored one already exists.
        // This depends on initView having created transaction, since a null one makes the safe
        // calls skip the add.
        if (supportFragmentManager.findFragmentByTag(HomeFragment::class.java.canonicalName) == null) {
            transaction?.add(
                R.id.frame_content,
                HomeFragment.newInstance(),
                HomeFragment::class.java.canonicalName
            )?.commit()
        }
    }
}
