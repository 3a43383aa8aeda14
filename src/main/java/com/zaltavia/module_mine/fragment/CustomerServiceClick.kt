/*
 * Stateless click handler kept as one shared instance; each tap calls
 * ContactServiceManager.start() and ignores which view was clicked.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import ad.duoyou.ContactServiceManager

class CustomerServiceClick : View.OnClickListener {

    companion object {
        val instance = CustomerServiceClick()
    }

    override fun onClick(view: View?) {
        ContactServiceManager.start()
    }

}
