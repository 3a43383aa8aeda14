/*
 * Shows CrowdsourcingMainTaskFragment under a transparent status bar, with swipe-back turned off.
 * initView begins a fragment transaction that initData later commits, so initView has to run
 * first; if fragmentTransaction is still null, nothing is added.
 */
package com.zaltavia.module_lorrorix

import androidx.fragment.app.FragmentTransaction
import com.zaltavia.frame.common.mvp.BaseActivity
import com.zaltavia.module_lorrorix.fragment.CrowdsourcingMainTaskFragment
import com.zaltavia.utils.StatusBarUtils

class CrowdsourcingTaskActivity : BaseActivity() {


    var fragmentTransaction: FragmentTransaction? = null

    override val isSwipeBackEnabled: Boolean
        get() = false

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)

        fragmentTransaction = supportFragmentManager.beginTransaction()
    }


    override fun getLayoutId(): Int {
        return R.layout.lorrorix_activity_main
    }


    override fun initData() {

        // The fragment is tagged with its class's canonical name, so when the fragment manager
        // already holds it, a second copy is not added.
        if (supportFragmentManager.findFragmentByTag(CrowdsourcingMainTaskFragment::class.java.canonicalName) != null) return
        //加载内容
        fragmentTransaction?.run {
            add(R.id.frame_content, CrowdsourcingMainTaskFragment.newInstance(), CrowdsourcingMainTaskFragment::class.java.canonicalName).commit()
        }

    }

}
