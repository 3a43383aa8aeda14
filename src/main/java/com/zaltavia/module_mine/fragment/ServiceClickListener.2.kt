/*
 * Click handler opening the system inform screen through the ZbSdk singleton.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

import app.task.api.ZbSdk

object ServiceClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ZbSdk.getInstance().openSystemInform()
    }
}
