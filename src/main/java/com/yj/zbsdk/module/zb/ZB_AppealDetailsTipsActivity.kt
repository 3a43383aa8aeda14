/*
 * Shows an appeal tips screen and, when the add-reason button is clicked, starts
 * ZB_AddAppealReasonActivity, passing on the user_task_id read from the launching intent.
 */
package com.yj.zbsdk.module.zb

import android.view.View

import androidx.appcompat.widget.AppCompatButton

import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity

import app.runtime.ActivityStack
import app.appeal.AppealHelper

class ZB_AppealDetailsTipsActivity : BaseActivity() {

    val userTaskId: String? by lazy {
        intent.getStringExtra("user_task_id")
    }

    val presenter: AppealHelper by lazy {
        AppealHelper(this, userTaskId)
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.zb_activity_appeal_details_tips
    }


    fun onClick(view: View) {
        // Compares the clicked view with the button looked up by id, so clicks from any other view
        // routed to this handler do nothing.
        if (view == findViewById<AppCompatButton>(R.id.btnAddAppealReason)) {
            ActivityStack.startActivityWithData(ZB_AddAppealReasonActivity::class.java,userTaskId)

        }
    }
}
