/*
 * Binds a mixed list of CwjcData device entries and TTFeedAd ads in item_wifi1_cwjc. For each item
 * it shows either the text frame or the ad container and hides the other.
 */
package com.zaltavia.module_lorrorix.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.CwjcData

class Wifi1CwjcAdapter(data: ArrayList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_wifi1_cwjc, data) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        val tv1 = holder.getView<TextView>(R.id.tv1)
        val tv2 = holder.getView<TextView>(R.id.tv2)
        val fl1 = holder.getView<FrameLayout>(R.id.fl1)
        val flBanner = holder.getView<LinearLayout>(R.id.fl_banner)
        if (item is CwjcData) {
            fl1.visibility = View.VISIBLE
            flBanner.visibility = View.GONE
            // Only the row at adapter position 0 gets the this-device label; every other device
            // row gets the other-device label.
            if (holder.adapterPosition == 0) {
                tv2.text = "本机设备"
            } else {
                tv2.text = "其他设备"
            }
            tv1.text = item.mac
        } else if (item is TTFeedAd) {
            fl1.visibility = View.GONE
            flBanner.visibility = View.VISIBLE
            flBanner.removeAllViews()
            val binder: TTNativeAd = item
            val adView = binder.adView
            (adView.parent as? ViewGroup)?.removeView(adView)
            flBanner.addView(adView)
            binder.render()
        }
    }

}
