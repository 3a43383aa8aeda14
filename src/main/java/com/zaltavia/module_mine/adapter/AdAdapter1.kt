package com.zaltavia.module_mine.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.util.Log
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine

/**
 * Ad test list of Pangle (CSJ) feed ads: each row shows the ad's icon, title and description and
 * registers the row for the ad's clicks.
 */
class AdAdapter1(data: ArrayList<TTFeedAd>) :
    BaseQuickAdapter<TTFeedAd, BaseViewHolder>(R.layout.mine_item_ad_test, data) {

    override fun convert(holder: BaseViewHolder, item: TTFeedAd) {
        GlideEngine.createGlideEngine().loadhead(context, item.icon?.imageUrl, holder.getView<ImageView>(R.id.item_img_head))
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_desc, item.description)
        val row = holder.getView<ViewGroup>(R.id.ll_item)
        val views: MutableList<View> = arrayListOf(row)
        item.registerViewForInteraction(row, views, views, object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                Log.e("XXXXXXXX", "onclick")
            }

            override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                Log.e("XXXXXXXX", "onCreateclick")
            }

            override fun onAdShow(ad: TTNativeAd?) {
                Log.e("XXXXXXXX", "onshow")
            }
        })
    }
}
