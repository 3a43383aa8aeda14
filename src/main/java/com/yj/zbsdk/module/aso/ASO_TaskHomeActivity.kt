/*
 * Hosts ASO_TaskHomeFragment with swipe-back disabled. The fragment's task clicks open the user's
 * collection through ZbSdk.
 */
package com.yj.zbsdk.module.aso

import app.task.api.ZbSdk
import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.module.aso.fragment.ASO_TaskHomeFragment

class ASO_TaskHomeActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.zb_aso_activity_task_home

    override fun initData() {
        // Each initData call puts a fresh fragment in the container, tagged with its class name.
        supportFragmentManager.beginTransaction().replace(R.id.frame_content, ASO_TaskHomeFragment.newInstanceWithListener(FragmentClickListener()), ASO_TaskHomeFragment::class.java.canonicalName).commit()
    }

    override fun isSwipeBackEnabled(): Boolean = false

    internal class FragmentClickListener : ASO_TaskHomeFragment.OnTaskClickListener {
        /**
         * The type argument is ignored, so every click opens the same collection screen.
         */
        override fun onClick(type: Int) {
            ZbSdk.getInstance().openMyCollect()
        }
    }

}
