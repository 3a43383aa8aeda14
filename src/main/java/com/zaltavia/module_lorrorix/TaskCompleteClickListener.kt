/*
 * Click listener for the list header's complete button. If cpl is true, it opens the CPL detail
 * screen by taskId; otherwise it opens the detail screen by taskType and taskId.
 */
package com.zaltavia.module_lorrorix

import android.view.View
import com.fendasz.moku.planet.helper.MokuHelper

class TaskCompleteClickListener constructor(private val cpl: Boolean?, private val taskId: Int?, private val taskType: Int?, private val callback: TaskListCallback) : View.OnClickListener {
    override fun onClick(view: View) {
        if (cpl!!) {
            MokuHelper.startMokuCPLDetailActivity(callback.activity, taskId!!, null)
        } else {
            MokuHelper.startMokuDetailActivity(callback.activity, taskType!!, taskId!!)
        }
    }

}
