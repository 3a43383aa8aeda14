/*
 * Binds rows from a list of mixed types: a when on each item's runtime type picks how to fill the
 * row and which SDK to register it with. Pangle ads go to the shared bindTtAdRow. Kuaishou, Baidu
 * and GDT ads are filled here with icon, title and description, and the ll_item row is their
 * clickable view. Click and exposure callbacks only write logs.
 */
package com.zaltavia.module_mine.adapter

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.baidu.mobads.sdk.api.NativeResponse
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kwad.sdk.api.KsNativeAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine

/**
 * Ad test list that takes any SDK's native ad (Pangle, Kuaishou, Baidu, GDT); each row shows the
 * ad's icon, title and description, and is registered with the SDK the ad came from.
 */
class AdAdapter13(data: ArrayList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.mine_item_ad_test, data) {

    /**
     * An item that is none of the four types matches no branch, and this call sets nothing on the
     * row.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        val icon = holder.getView<ImageView>(R.id.item_img_head)
        val row = holder.getView<ViewGroup>(R.id.ll_item)
        when (item) {
            is TTNativeAd -> {
                bindTtAdRow(context, holder, item)
            }
            is KsNativeAd -> {
                // A null icon URL is passed on as an empty string.
                GlideEngine.createGlideEngine().loadhead(context, item.appIconUrl ?: "", icon)
                // Interaction type 1 shows the app name; any other type shows the product name.
                holder.setText(R.id.tv_title, if (item.interactionType == 1) item.appName else item.productName)
                holder.setText(R.id.tv_desc, item.adDescription)
                // The adapter's context is cast to Activity, so the list must be shown inside an
                // Activity.
                item.registerViewForInteraction(context as Activity, row, arrayListOf<View>(row), KsAdLog)
            }
            is NativeResponse -> {
                GlideEngine.createGlideEngine().loadhead(context, item.iconUrl, icon)
                holder.setText(R.id.tv_title, item.title)
                holder.setText(R.id.tv_desc, item.desc)
                // This one list is passed as both view-list arguments, so the row is the only view
                // registered in each.
                val views: MutableList<View> = arrayListOf(row)
                item.registerViewForInteraction(row, views, views, object : NativeResponse.AdInteractionListener {
                    override fun onAdClick() {
                        Log.e("XXXXXXXX", "onclick")
                    }

                    override fun onADExposed() {
                        Log.e("XXXXXXXX", "onexposed")
                    }
                })
            }
            is NativeUnifiedADData -> {
                GlideEngine.createGlideEngine().loadhead(context, item.iconUrl, icon)
                // For app ads, the title is the MIIT info's app name, falling back to the ad title
                // when the info or the name is null.
                holder.setText(R.id.tv_title, if (item.isAppAd) item.appMiitInfo?.appName ?: item.title else item.title)
                holder.setText(R.id.tv_desc, item.desc)
                // The ad is bound through the row's NativeAdContainer, with null passed for the
                // layout parameters. The row is the clickable view.
                item.bindAdToView(context, holder.getView<NativeAdContainer>(R.id.container), null, arrayListOf<View>(row))
            }
        }
    }
}
