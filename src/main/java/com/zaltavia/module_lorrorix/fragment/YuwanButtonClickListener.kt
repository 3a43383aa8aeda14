/*
 * Starts CashRewardHelper by calling start() on each click. The instance getter constructs a new
 * listener object every time it is read.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import app.common.task.platform.CashRewardHelper

internal class YuwanButtonClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        CashRewardHelper.start()
    }

    companion object {
        val instance: View.OnClickListener get() = YuwanButtonClickListener()
    }
}
