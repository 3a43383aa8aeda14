/*
 * A shared banner click listener that ignores every click at any position.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

import com.stx.xhb.androidx.XBanner

object BannerItemClickListener : XBanner.OnItemClickListener {
    override fun onItemClick(xBanner: XBanner?, bean: Any?, view: View?, position: Int) {

    }
}
