/*
 * Shows a list of Gdt unified native ads as rows, each displaying the ad's icon in a rounded
 * image. For every row, convert loads the icon with GlideEngine and registers that image as the
 * row's clickable view. It then binds the ad to the row's NativeAdContainer and attaches an event
 * listener whose callbacks are all empty. Clicks and exposures are therefore handled only by the
 * ad SDK, and nothing is reported back to the app.
 */
package com.zaltavia.module_mine.adapter

import android.annotation.SuppressLint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.roundedImageView.RoundedImageView
import java.util.ArrayList

class WelfareFastAwardImgAdapter(data: MutableList<NativeUnifiedADData>): BaseQuickAdapter<NativeUnifiedADData, BaseViewHolder>(R.layout.welfare_item_gdt_fast_award_img,data) {

    @SuppressLint("SetTextI18n")
    public override fun convert(holder: BaseViewHolder, item: NativeUnifiedADData) {
        // This is a new local list on every bind, so views from a previously bound item never
        // carry over into a recycled holder.
        val clickableViews = ArrayList<View>()
        val img = holder.getView<RoundedImageView>(R.id.item_img_head)
        val container = holder.getView<NativeAdContainer>(R.id.container)
        GlideEngine.createGlideEngine().loadhead(context, item.iconUrl,img)
        clickableViews.add(img)

        // Binding happens after the icon is added to clickableViews, so the SDK receives the
        // complete clickable set for this row.
        item.bindAdToView(context, container, null, clickableViews)
        item.setNativeAdEventListener(object : NativeADEventListener {
            override fun onADClicked() { /* no-op */ }
            override fun onADError(error: AdError) { /* no-op */ }
            override fun onADExposed() { /* no-op */ }
            override fun onADStatusChanged() { /* no-op */ }
        })
    }
}
