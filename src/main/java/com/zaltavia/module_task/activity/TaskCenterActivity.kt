/*
 * Uses the task layout with immersive mode turned off. initView makes the status bar transparent
 * and opens a fragment transaction, which it keeps in fragmentTransaction. initData does no work.
 */
package com.zaltavia.module_task.activity

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_task.R
import com.zaltavia.utils.StatusBarUtils

/**
 * rw中心
 */
@Route(name = "rw中心", path = "/moduleGameTaskCenter/TaskCenterActivity")
class TaskCenterActivity : BaseActivity() {
    var fragmentTransaction: FragmentTransaction? = null
    override fun isImmersiveEnabled(): Boolean {
        return false
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_task
    }

    override fun initData() {

    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this)
        fragmentTransaction = supportFragmentManager.beginTransaction()
    }

}
