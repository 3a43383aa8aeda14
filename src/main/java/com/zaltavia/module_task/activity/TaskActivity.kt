/*
 * Shows TaskFragment inside frame_content. initView opens the fragment transaction that initData
 * fills and commits, so initView must run first. initData adds the fragment under its canonical
 * class name only when no fragment with that tag exists. This keeps a recreated screen from
 * stacking a second copy.
 */
package com.zaltavia.module_task.activity

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_task.R
import com.zaltavia.module_task.fragment.TaskFragment

@Route(name = "第三方游戏页面", path = "/moduleGameTask/TaskActivity")
class TaskActivity : BaseActivity() {

    var fragmentTransaction: FragmentTransaction? = null
    override fun initView() {
        fragmentTransaction = supportFragmentManager.beginTransaction()

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task
    }


    override fun initData() {

        if (supportFragmentManager.findFragmentByTag(TaskFragment::class.java.canonicalName) != null) return
        fragmentTransaction?.add(
            R.id.frame_content, TaskFragment.newInstance(), TaskFragment::class.java.canonicalName
        )?.commit()
    }

    override fun getToolbarTitle(): String {
        return "游戏体验中心"
    }

}
