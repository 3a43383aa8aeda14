package com.zaltavia.module_mine.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine

/**
 * Ad test list of GDT native ads: each row shows the ad's icon, title (the app name for app ads)
 * and description, and the whole row is bound to the ad so taps go to it.
 */
class AdAdapter3(data: ArrayList<NativeUnifiedADData>) :
    BaseQuickAdapter<NativeUnifiedADData, BaseViewHolder>(R.layout.mine_item_ad_test, data) {

    override fun convert(holder: BaseViewHolder, item: NativeUnifiedADData) {
        val container = holder.getView<NativeAdContainer>(R.id.container)
        GlideEngine.createGlideEngine().loadhead(context, item.iconUrl, holder.getView<ImageView>(R.id.item_img_head))
        holder.setText(R.id.tv_title, if (item.isAppAd) item.appMiitInfo?.appName ?: item.title else item.title)
        holder.setText(R.id.tv_desc, item.desc)
        val clickableViews = ArrayList<View>()
        clickableViews.add(holder.getView(R.id.ll_item))
        item.bindAdToView(context, container, null, clickableViews)
    }
}
