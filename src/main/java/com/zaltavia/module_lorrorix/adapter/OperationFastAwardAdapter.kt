package com.zaltavia.module_lorrorix.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kwad.sdk.api.KsNativeAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.widget.OperationCsjFastAwardDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtFastAwardDialog
import com.zaltavia.module_lorrorix.widget.OperationKsFastAwardDialog
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils

/**
 * The sign pages' fast-award grid: one app-download ad a cell (CSJ feed, GDT native or Kuaishou
 * native), with its icon, name and the coins it pays (key_fast_award_amount1_csj/gdt/ks). A tap
 * opens that network's award dialog. A cell already claimed (countDown) or left without an ad
 * (isNull) offers a new ad instead: its tap posts the reload event of its network, which the page
 * answers by loading a new ad into that cell.
 */
class OperationFastAwardAdapter(data: MutableList<WelfareAdTypeData>) :
    BaseQuickAdapter<WelfareAdTypeData, BaseViewHolder>(R.layout.item_operation_fast_award, data) {

    override fun convert(holder: BaseViewHolder, item: WelfareAdTypeData) {
        // The reload events carry the cell's index into data.
        item.position = holder.layoutPosition
        val ad = item.adType
        val icon = holder.getView<ImageView>(R.id.iv_icon)
        when (ad) {
            is TTFeedAd -> {
                holder.setText(R.id.tv_title, ad.title)
                holder.setText(R.id.tv_amount, "+" + SPUtils.getInstance().get("key_fast_award_amount1_csj", "0"))
                GlideEngine.createGlideEngine().loadhead(context, ad.icon?.imageUrl, icon)
            }
            is NativeUnifiedADData -> {
                holder.setText(R.id.tv_title, if (ad.isAppAd) ad.appMiitInfo.appName else ad.title)
                holder.setText(R.id.tv_amount, "+" + SPUtils.getInstance().get("key_fast_award_amount1_gdt", "0"))
                GlideEngine.createGlideEngine().loadhead(context, ad.iconUrl, icon)
            }
            is KsNativeAd -> {
                holder.setText(R.id.tv_title, ad.appName)
                holder.setText(R.id.tv_amount, "+" + SPUtils.getInstance().get("key_fast_award_amount1_ks", "0"))
                GlideEngine.createGlideEngine().loadhead(context, ad.appIconUrl, icon)
            }
            else -> {
                holder.setText(R.id.tv_title, "")
                holder.setText(R.id.tv_amount, "")
                icon.setImageDrawable(null)
            }
        }
        val state = holder.getView<View>(R.id.tv_state)
        if (item.countDown || item.isNull) {
            holder.setText(R.id.tv_state, if (item.isNull) "暂无" else "已领取")
            state.visibility = View.VISIBLE
            holder.itemView.setOnClickListener(reloadListener(item))
        } else {
            state.visibility = View.GONE
            holder.itemView.setOnClickListener { showAwardDialog(it.context, item) }
        }
    }

    private fun reloadListener(item: WelfareAdTypeData): View.OnClickListener = when (item.adType) {
        is NativeUnifiedADData -> GdtBannerClickListener(item)
        is KsNativeAd -> AdVideoClickListener(item)
        else -> AdRewardClickListener(item)
    }

    private fun showAwardDialog(context: Context, item: WelfareAdTypeData) {
        when (item.adType) {
            is TTFeedAd -> OperationCsjFastAwardDialog.show(context, item)
            is NativeUnifiedADData -> OperationGdtFastAwardDialog.show(context, item)
            is KsNativeAd -> OperationKsFastAwardDialog.show(context, item)
        }
    }
}
