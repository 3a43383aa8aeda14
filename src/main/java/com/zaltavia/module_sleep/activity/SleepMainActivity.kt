/*
 * Hosts SleepMainFragment in frame_content of activity_main_sleep, without a toolbar.
 */
package com.zaltavia.module_sleep.activity

import androidx.fragment.app.FragmentTransaction
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_sleep.R
import com.zaltavia.module_sleep.fragment.SleepMainFragment

class SleepMainActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_main_sleep
    override fun initData() {
        // If a fragment with this tag is already attached, for example after recreation, it is
        // reused instead of being added again.
        if (supportFragmentManager.findFragmentByTag(SleepMainFragment::class.java.canonicalName) != null) return
        val transaction = transaction
        transaction?.add(R.id.frame_content, SleepMainFragment.newInstance(), SleepMainFragment::class.java.canonicalName)
            ?.commit()
    }

    override fun enableToolbar(): Boolean = false

    override fun initView() {
        transaction = supportFragmentManager.beginTransaction()
    }

    /**
     * Created by initView; initData adds the fragment only if this is non-null.
     */
    var transaction: FragmentTransaction? = null
}
