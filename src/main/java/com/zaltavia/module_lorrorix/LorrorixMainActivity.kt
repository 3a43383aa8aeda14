/*
 * Shows OperationHomeFragment under a transparent status bar, with swipe-back turned off. initView
 * begins a fragment transaction and initData commits it, so initView has to run first; if
 * fragmentTransaction is still null, nothing is added.
 */
package com.zaltavia.module_lorrorix

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_lorrorix.fragment.OperationHomeFragment
import com.zaltavia.utils.StatusBarUtils

@Route(name = "手赚主页面", path = "/moduleCoreLorrorix/LorrorixMainActivity")
class LorrorixMainActivity : BaseActivity() {


    var fragmentTransaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.lorrorix_activity_main
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun initData() {

        // Adding is skipped when a fragment tagged with the class's canonical name is already
        // present, as after the activity is recreated.
        if (supportFragmentManager.findFragmentByTag(OperationHomeFragment::class.java.canonicalName) != null) return
        //加载内容
        fragmentTransaction?.run {
            add(R.id.frame_content, OperationHomeFragment.newInstance(), OperationHomeFragment::class.java.canonicalName).commit()
        }
    }

    override fun initView() {
        //透明状态栏
        StatusBarUtils.transparencyBar(this, true)
        fragmentTransaction = supportFragmentManager.beginTransaction()
    }
}
