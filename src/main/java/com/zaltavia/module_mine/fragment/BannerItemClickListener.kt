/*
 * A single shared banner click handler that ignores every click, whatever the model, view or
 * position.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.stx.xhb.androidx.XBanner

object BannerItemClickListener : XBanner.OnItemClickListener {
    override fun onItemClick(banner: XBanner?, model: Any?, view: View?, position: Int) {

    }
}
