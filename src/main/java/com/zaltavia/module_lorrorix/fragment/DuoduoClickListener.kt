/*
 * Calls DuoyouAdManager.showAdList() whenever the attached view is clicked. The instance getter
 * returns a new listener on each read.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import ad.duoyou.DuoyouAdManager

internal class DuoduoClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        DuoyouAdManager.showAdList()
    }

    companion object {
        val instance: View.OnClickListener get() = DuoduoClickListener()
    }
}
