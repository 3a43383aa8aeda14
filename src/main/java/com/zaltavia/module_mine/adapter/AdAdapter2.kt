package com.zaltavia.module_mine.adapter

import android.app.Activity
import android.content.DialogInterface
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kwad.sdk.api.KsNativeAd
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine

/**
 * Ad test list of Kuaishou native ads: each row shows the ad's icon, its app name (download ads,
 * interaction type 1) or product name, and description, and registers the row for the ad's
 * clicks.
 */
class AdAdapter2(data: ArrayList<KsNativeAd>) :
    BaseQuickAdapter<KsNativeAd, BaseViewHolder>(R.layout.mine_item_ad_test, data) {

    override fun convert(holder: BaseViewHolder, item: KsNativeAd) {
        GlideEngine.createGlideEngine().loadhead(context, item.appIconUrl ?: "", holder.getView<ImageView>(R.id.item_img_head))
        holder.setText(R.id.tv_title, if (item.interactionType == 1) item.appName else item.productName)
        holder.setText(R.id.tv_desc, item.adDescription)
        val row = holder.getView<ViewGroup>(R.id.ll_item)
        item.registerViewForInteraction(context as Activity, row, arrayListOf<View>(row), object : KsNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: KsNativeAd?) {
                Log.e("XXXXXXXX", "click")
            }

            override fun onAdShow(ad: KsNativeAd?) {
                Log.e("XXXXXXXX", "show")
            }

            override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean = false
        })
    }
}
