package com.zaltavia.module_mine.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kwad.sdk.api.KsNativeAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import welfare.ad.dialog.BubbleAdDialog
import welfare.ad.dialog.WelfareAdDialog2
import welfare.ad.dialog.WelfareAdHelper

/**
 * The skin bubble fast-award grid: one app-download ad a cell (CSJ feed, GDT native or Kuaishou
 * native) with its icon, name and the coins it pays (key_fast_award_amount1_csj/gdt/ks). A tap
 * opens that network's award dialog. A cell already claimed (countDown) or left without an ad
 * (isNull) offers a new ad: its tap posts the reload event of its network (3018 CSJ, 3020/3022
 * GDT, 3024 Kuaishou), which the page answers by loading a new ad into that cell. The other pages'
 * grids of the same cells extend it with their own listeners and award dialogs.
 */
open class WelfareFastAward2SkinBubbleAdapter(data: MutableList<WelfareAdTypeData>) :
    BaseQuickAdapter<WelfareAdTypeData, BaseViewHolder>(R.layout.item_operation_fast_award, data) {

    override fun convert(holder: BaseViewHolder, item: WelfareAdTypeData) {
        // The reload and claimed events carry the cell's index into data.
        item.position = holder.layoutPosition
        val icon = holder.getView<ImageView>(R.id.iv_icon)
        val container = holder.itemView as ViewGroup
        when (val ad = item.adType) {
            is TTFeedAd -> {
                holder.setText(R.id.tv_title, ad.title)
                holder.setText(R.id.tv_amount, "+" + SPUtils.getInstance().get("key_fast_award_amount1_csj", "0"))
                GlideEngine.createGlideEngine().loadhead(context, ad.icon?.imageUrl, icon)
                ad.registerViewForInteraction(container, icon, ttAdListener())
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
                (context as? Activity)?.let { ad.registerViewForInteraction(it, container, arrayListOf<View>(icon), ksAdListener()) }
            }
        }
        val state = holder.getView<View>(R.id.tv_state)
        if (item.countDown || item.isNull) {
            holder.setText(R.id.tv_state, if (item.isNull) "暂无" else "已领取")
            state.visibility = View.VISIBLE
            holder.itemView.setOnClickListener(reloadClickListener(item))
        } else {
            state.visibility = View.GONE
            holder.itemView.setOnClickListener { showAwardDialog(it.context, item) }
        }
    }

    protected open fun ttAdListener(): TTNativeAd.AdInteractionListener = SkinBubbleTtAdListener()

    protected open fun ksAdListener(): KsNativeAd.AdInteractionListener = SkinBubbleKsAdListener()

    /** The tap of a claimed or empty cell: the reload event of its network. */
    protected open fun reloadClickListener(item: WelfareAdTypeData): View.OnClickListener = when (item.adType) {
        is NativeUnifiedADData -> SkinBubbleBannerClickListener(item)
        is KsNativeAd -> SkinBubbleRewardClickListener(item)
        else -> SkinBubbleCloseClickListener(item)
    }

    /** The tap of a cell with its ad: that network's award dialog. */
    protected open fun showAwardDialog(context: Context, item: WelfareAdTypeData) {
        when (item.adType) {
            is TTFeedAd -> WelfareAdDialog2.showFastAwardDialog(context, item)
            is NativeUnifiedADData -> WelfareAdHelper.showAdDialog(context, item)
            is KsNativeAd -> BubbleAdDialog.showRewardDialog(context, item)
        }
    }
}
