/*
 * Hosts ClothesMainFragment in frame_content. initView begins a fragment transaction, and initData
 * adds the fragment only if none with its tag is already attached, for example after recreation.
 * If initData runs before initView, the null-safe call adds nothing.
 */
package com.zaltavia.module_man_clothes.activity

import androidx.fragment.app.FragmentTransaction
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.fragment.ClothesMainFragment

class ClothesMainActivity : BaseActivity() {
    var transaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_clothes_main
    }

    override fun initData() {
        if (supportFragmentManager.findFragmentByTag(ClothesMainFragment::class.java.canonicalName) != null) return
        transaction?.add(
            R.id.frame_content,
            ClothesMainFragment.newInstance(),
            ClothesMainFragment::class.java.canonicalName
        )?.commit()
    }

    override fun initView() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun enableBaseFeature(): Boolean {
        return false
    }
}
