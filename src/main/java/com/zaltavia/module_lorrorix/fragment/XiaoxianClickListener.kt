/*
 * Responds to a click with FloatingWindow4.show(). Reading the companion's instance property
 * builds a new listener every time.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import app.core.ad.reward.FloatingWindow4

internal class XiaoxianClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        FloatingWindow4.show()
    }

    companion object {
        val instance: View.OnClickListener get() = XiaoxianClickListener()
    }
}
