/*
 * A stateless click listener that opens customer service through ContactServiceManager.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import ad.duoyou.ContactServiceManager

object ServiceClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ContactServiceManager.instance.openService()
    }
}
