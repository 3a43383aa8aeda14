/*
 * On click, calls AppStartup.start() from the ad.duoyou package. The instance getter returns a
 * newly constructed listener each time.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import ad.duoyou.AppStartup

internal class XiaoniaoButtonClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        AppStartup.start()
    }

    companion object {
        val instance: View.OnClickListener get() = XiaoniaoButtonClickListener()
    }
}
