/*
 * Shows scan results and TTFeedAd feed ads in one item_wifi1_info layout, switching between its
 * Wi-Fi row and its ad container by the item's type.
 */
package com.zaltavia.module_lorrorix.adapter

import android.net.wifi.ScanResult
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_lorrorix.R

/**
 * The nearby Wi-Fi list of the Wi-Fi home: scan results, with a feed ad the home inserts at
 * position 2.
 */
class Wifi1InfoAdapter(data: ArrayList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_wifi1_info, data) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        val llWifi = holder.getView<LinearLayout>(R.id.ll_wifi)
        val flBanner = holder.getView<LinearLayout>(R.id.fl_banner)
        if (item is ScanResult) {
            llWifi.visibility = View.VISIBLE
            flBanner.visibility = View.GONE
            holder.getView<TextView>(R.id.tv_name).text = item.SSID
            // Networks whose capabilities name no WEP/WPA scheme need no password.
            holder.getView<TextView>(R.id.tv_lock).text =
                if (item.capabilities.contains("WEP") || item.capabilities.contains("WPA")) "加密" else "开放"
        } else if (item is TTFeedAd) {
            llWifi.visibility = View.GONE
            flBanner.visibility = View.VISIBLE
            // A recycled container may still hold the previous ad's view, so it is emptied before
            // this one is added.
            flBanner.removeAllViews()
            val binder: TTNativeAd = item
            val adView = binder.adView
            (adView.parent as? ViewGroup)?.removeView(adView)
            flBanner.addView(adView)
            // Rendered once the view is attached to the container.
            binder.render()
        }
    }
}
