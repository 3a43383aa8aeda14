/*
 * On click, releases through ZbSdk the task whose id ZbOnlyMainFragment last stored in taskId.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import app.task.api.ZbSdk

internal object BoxTipsClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        ZbSdk.getInstance().releaseDefaultTask(ZbOnlyMainFragment.taskId, 0, 0, "0")

    }
}
