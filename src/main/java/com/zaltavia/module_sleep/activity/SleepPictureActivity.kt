/*
 * Hosts SleepPictureFragment in frame_content of activity_main_sleep, without a toolbar. It can be
 * opened through an ARouter route.
 */
package com.zaltavia.module_sleep.activity

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_sleep.R
import com.zaltavia.module_sleep.fragment.SleepPictureFragment

/**
 * ARouter maps this path to the activity, so callers can start it by path alone.
 */
@Route(name = "睡眠图片", path = "/moduleSleep/SleepPictureActivity")
class SleepPictureActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_main_sleep
    override fun initData() {
        // If a fragment with this tag is already attached, it is kept and no second copy is added.
        if (supportFragmentManager.findFragmentByTag(SleepPictureFragment::class.java.canonicalName) != null) return
        val transaction = transaction
        transaction?.add(R.id.frame_content, SleepPictureFragment.newInstance(), SleepPictureFragment::class.java.canonicalName)
            ?.commit()
    }

    override fun enableToolbar(): Boolean = false

    override fun initView() {
        transaction = supportFragmentManager.beginTransaction()
    }

    var transaction: FragmentTransaction? = null
}
