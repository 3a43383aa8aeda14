/*
 * Click handler that opens the SDK's system-inform screen on any click.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import app.task.api.ZbSdk

internal object MemberCenterClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ZbSdk.getInstance().openSystemInform()
    }
}
