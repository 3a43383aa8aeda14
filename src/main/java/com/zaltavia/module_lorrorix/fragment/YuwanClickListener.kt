/*
 * Calls CashRewardHelper.start() for every click on the attached view. Each read of instance
 * yields a freshly created listener.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import app.common.task.platform.CashRewardHelper

internal class YuwanClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        CashRewardHelper.start()
    }

    companion object {
        val instance: View.OnClickListener get() = YuwanClickListener()
    }
}
