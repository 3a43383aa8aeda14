/*
 * Hosts ZB_TaskHomeFragment in frame_content and gives it a click listener that opens the
 * collection page through ZbSdk.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import app.task.api.ZbSdk

class ZB_TaskHomeActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.zb_activity_task_home

    override fun initData() {
        // If the fragment already exists under its class-name tag, only its listener is set again,
        // so no second copy is added.
        if (supportFragmentManager.findFragmentByTag(ZB_TaskHomeFragment::class.java.canonicalName) != null) {
            ZB_TaskHomeFragment.setListener(FragmentClickListener())
            return
        }
        supportFragmentManager.beginTransaction().add(R.id.frame_content, ZB_TaskHomeFragment.newInstance(FragmentClickListener()), ZB_TaskHomeFragment::class.java.canonicalName).commit()
    }

    class FragmentClickListener : ZB_TaskHomeFragment.OnTaskClickListener {
        /**
         * type is ignored; every click opens the same page.
         */
        override fun onClick(type: Int) {
            ZbSdk.getInstance().openMyCollect()
        }
    }

    override fun showTitleBar() = false
}
