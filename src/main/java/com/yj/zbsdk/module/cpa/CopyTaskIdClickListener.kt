/*
 * Singleton click listener that copies the current task number from CPA_TaskDetailsActivity's task
 * details to the clipboard and shows a short toast confirming the copy.
 */
package com.yj.zbsdk.module.cpa

import android.view.View
import android.widget.Toast
import app.runtime.ActivityStack
import app.util.ClipboardUtils

object CopyTaskIdClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        ClipboardUtils.copy(CPA_TaskDetailsActivity.getTaskDetails().task_info.task_no)
        Toast.makeText(ActivityStack.getApplication(), "任务ID已经复制在您的粘贴板了！", Toast.LENGTH_SHORT).show()
    }
}
