/*
 * Invokes AppStartup.start() whenever the attached view is clicked. Each access to instance
 * produces a separate listener object.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import ad.duoyou.AppStartup

internal class XiaoniaoClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        AppStartup.start()
    }

    companion object {
        val instance: View.OnClickListener get() = XiaoniaoClickListener()
    }
}
