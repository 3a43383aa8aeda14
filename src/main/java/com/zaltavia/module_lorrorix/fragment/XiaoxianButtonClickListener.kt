/*
 * Calls FloatingWindow4.show() when clicked and ignores the clicked view. The instance getter
 * creates a new listener on each read.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import app.core.ad.reward.FloatingWindow4

internal class XiaoxianButtonClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        FloatingWindow4.show()
    }

    companion object {
        val instance: View.OnClickListener get() = XiaoxianButtonClickListener()
    }
}
