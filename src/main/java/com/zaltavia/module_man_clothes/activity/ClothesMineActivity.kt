/*
 * Hosts ClothesMineFragment in frame_content. initView begins a fragment transaction, and initData
 * adds the fragment only if none with its tag already exists, for example after recreation. If
 * transaction is still null when initData runs, the safe call skips the add.
 */
package com.zaltavia.module_man_clothes.activity

import androidx.fragment.app.FragmentTransaction
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.fragment.ClothesMineFragment

class ClothesMineActivity : BaseActivity() {
    var transaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_clothes_mine
    }

    override fun initData() {
        if (supportFragmentManager.findFragmentByTag(ClothesMineFragment::class.java.canonicalName) != null) return
        transaction?.add(
            R.id.frame_content,
            ClothesMineFragment.newInstance(),
            ClothesMineFragment::class.java.canonicalName
        )?.commit()
    }

    override fun initView() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun enableBaseFeature(): Boolean {
        return false
    }
}
