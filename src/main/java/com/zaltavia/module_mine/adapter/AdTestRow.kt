package com.zaltavia.module_mine.adapter

import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kwad.sdk.api.KsNativeAd
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine

/** Shows a Pangle (CSJ) native ad in an ad test row (icon, title, description) and registers the row for its clicks. */
internal fun bindTtAdRow(context: Context, holder: BaseViewHolder, item: TTNativeAd) {
    GlideEngine.createGlideEngine().loadhead(context, item.icon?.imageUrl, holder.getView<ImageView>(R.id.item_img_head))
    holder.setText(R.id.tv_title, item.title)
    holder.setText(R.id.tv_desc, item.description)
    val row = holder.getView<ViewGroup>(R.id.ll_item)
    val views: MutableList<View> = arrayListOf(row)
    item.registerViewForInteraction(row, views, views, TtAdLog)
}

/** Logs the clicks and shows a Pangle native ad reports. */
internal object TtAdLog : TTNativeAd.AdInteractionListener {
    override fun onAdClicked(view: View?, ad: TTNativeAd?) {
        Log.e("XXXXXXXX", "onclick")
    }

    override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
        Log.e("XXXXXXXX", "onCreateclick")
    }

    override fun onAdShow(ad: TTNativeAd?) {
        Log.e("XXXXXXXX", "onshow")
    }
}

/** Logs the clicks and shows a Kuaishou native ad reports; its download dialog is left to the SDK. */
internal object KsAdLog : KsNativeAd.AdInteractionListener {
    override fun onAdClicked(view: View?, ad: KsNativeAd?) {
        Log.e("XXXXXXXX", "click")
    }

    override fun onAdShow(ad: KsNativeAd?) {
        Log.e("XXXXXXXX", "show")
    }

    override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean = false
}
