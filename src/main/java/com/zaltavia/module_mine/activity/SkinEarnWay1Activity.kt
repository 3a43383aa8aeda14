/*
 * Shows SkinEarnWay1Fragment full-screen. initView opens a transaction, and initData adds the
 * fragment into frame_content and commits it. If initView has not run first, transaction is still
 * null and nothing is added.
 */
package com.zaltavia.module_mine.activity

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinEarnWay1Fragment

@Route(path = "/moduleMine/SkinEarnWay1Activity", name = "皮肤zq攻略1")
class SkinEarnWay1Activity : BaseActivity() {

    var transaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_mine
    }

    override fun initView() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        transaction?.run {
            // The fragment's canonical class name is its tag, so findFragmentByTag can find this
            // instance again.
            add(R.id.frame_content, SkinEarnWay1Fragment.newInstance(), SkinEarnWay1Fragment::class.java.canonicalName).commit()
        }
    }

    override fun isStatusBarEnabled(): Boolean {
        return false
    }

}
