/*
 * Responds to a click by calling DuoyouAdManager.showAdList(). Because instance is a getter, each
 * access yields a separate listener.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import ad.duoyou.DuoyouAdManager

internal class DuoduoButtonClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        DuoyouAdManager.showAdList()
    }

    companion object {
        val instance: View.OnClickListener get() = DuoduoButtonClickListener()
    }
}
