/*
 * On every click, calls openTask on the shared ZbSdk instance, whatever view was clicked.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import app.task.api.ZbSdk

object TaskOpenClickListener: View.OnClickListener{
    override fun onClick(v: View?) {
        ZbSdk.getInstance().openTask()
    }

}
