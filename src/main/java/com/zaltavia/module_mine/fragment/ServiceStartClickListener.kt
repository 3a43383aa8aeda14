/*
 * A click listener that calls ContactServiceManager.start() on every click, whatever view was
 * clicked.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

import ad.duoyou.ContactServiceManager

internal object ServiceStartClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        ContactServiceManager.start()
    }
}
