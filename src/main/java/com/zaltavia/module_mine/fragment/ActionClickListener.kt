/*
 * Opens the contact service through ContactServiceManager each time a view using this listener is
 * clicked.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import ad.duoyou.ContactServiceManager

object ActionClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        ContactServiceManager.openService()
    }
}
