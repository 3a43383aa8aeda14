/*
 * Opens the current ranking through the ZbSdk singleton when a view is clicked.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import app.task.api.ZbSdk

object SimpleDialogClick : View.OnClickListener {
    override fun onClick(v: View?) {
        ZbSdk.getInstance().openRankCurrent()
    }
}
