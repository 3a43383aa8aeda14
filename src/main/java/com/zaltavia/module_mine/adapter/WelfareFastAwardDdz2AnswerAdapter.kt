package com.zaltavia.module_mine.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.mobads.sdk.api.NativeResponse
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kwad.sdk.api.KsNativeAd
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.roundedImageView.RoundedImageView
import org.greenrobot.eventbus.EventBus

/**
 * The answer page's second 点点赚 grid: native ads (CSJ feed, GDT, Kuaishou, Baidu) that pay once
 * the user has opened them. While the usage-access or float permission is missing the fl_click
 * cover asks for it (the page's child-click listener). A click on the ad claims its award two
 * seconds later through the Ddz2*AdListener of its network (types "1" CSJ, "2" GDT, "3" Kuaishou,
 * "4" Baidu); a claimed row counts down (3030 CSJ, 3032/3034 GDT, 3036 Kuaishou, 3038 Baidu) and a
 * used-up row's refresh asks the page for a new ad (3031, 3033/3035, 3037, 3039). The quiz page's
 * grid of the same rows extends it with its own count-down and ad listeners.
 */
open class WelfareFastAwardDdz2AnswerAdapter(data: ArrayList<Ddz2Data>) :
    BaseQuickAdapter<Ddz2Data, BaseViewHolder>(R.layout.welfare_item_gdt_fast_award_ddz, data) {

    init {
        addChildClickViewIds(R.id.fl_click)
    }

    companion object {
        /** The claimed event of the row's network. */
        private fun claimedCode(item: Ddz2Data): Int = when (item.ad_type) {
            is TTFeedAd -> 3030
            is NativeUnifiedADData -> if (item.isGdtBanner) 3034 else 3032
            is KsNativeAd -> 3036
            else -> 3038
        }

        /** The page's new-ad event of the row's network: its claimed event plus one. */
        internal fun refreshCode(item: Ddz2Data): Int = claimedCode(item) + 1
    }

    override fun convert(holder: BaseViewHolder, item: Ddz2Data) {
        item.position = holder.layoutPosition
        val gdtRoot = holder.getView<NativeAdContainer>(R.id.gdt_container)
        val gdtItem = holder.getView<LinearLayout>(R.id.ll_gdt_item)
        val feedRoot = holder.getView<FrameLayout>(R.id.container)
        val feedItem = holder.getView<LinearLayout>(R.id.ll_item)
        holder.getView<FrameLayout>(R.id.fl_click).visibility =
            if (item.hasUsageStatsPermission && item.hasFloatPermission) View.GONE else View.VISIBLE
        bindCountDown(holder, item, holder.getView(R.id.ll_count_down))
        val refresh = holder.getView<LinearLayout>(R.id.ll_refresh)
        refresh.visibility = if (item.isNull) View.VISIBLE else View.GONE
        refresh.setOnClickListener {
            EventBus.getDefault().post(EventMessage(refreshCode(item), item.position))
        }
        val ad = item.ad_type
        if (ad is NativeUnifiedADData) {
            gdtRoot.visibility = View.VISIBLE
            feedRoot.visibility = View.GONE
            GlideEngine.createGlideEngine().loadhead(context, ad.iconUrl, holder.getView<RoundedImageView>(R.id.item_gdt_img_head))
            holder.getView<TextView>(R.id.tv_gdt_title).text = if (ad.isAppAd) ad.appMiitInfo.appName else ad.title
            holder.getView<TextView>(R.id.tv_gdt_amount).text = SPUtils.getInstance().get("key_fast_award_amount1_ddz_gdt", "0")
            ad.setNativeAdEventListener(gdtListener(ad, item))
            ad.bindAdToView(context, gdtRoot, null, arrayListOf<View>(gdtItem))
            return
        }
        gdtRoot.visibility = View.GONE
        feedRoot.visibility = View.VISIBLE
        val head = holder.getView<RoundedImageView>(R.id.item_img_head)
        val title = holder.getView<TextView>(R.id.tv_title)
        val amount = holder.getView<TextView>(R.id.tv_amount)
        val views = arrayListOf<View>(feedItem)
        when (ad) {
            is TTFeedAd -> {
                GlideEngine.createGlideEngine().loadhead(context, ad.icon?.imageUrl, head)
                title.text = ad.title
                amount.text = SPUtils.getInstance().get("key_fast_award_amount1_ddz_csj", "0")
                ad.registerViewForInteraction(feedItem, views, views, ttListener(item))
            }
            is KsNativeAd -> {
                GlideEngine.createGlideEngine().loadhead(context, ad.appIconUrl, head)
                title.text = ad.appName
                amount.text = SPUtils.getInstance().get("key_fast_award_amount1_ddz_ks", "0")
                (context as? Activity)?.let { ad.registerViewForInteraction(it, feedItem, views, ksListener(item)) }
            }
            is NativeResponse -> {
                GlideEngine.createGlideEngine().loadhead(context, ad.iconUrl, head)
                title.text = ad.title
                amount.text = SPUtils.getInstance().get("key_fast_award_amount1_ddz_bd", "0")
                ad.registerViewForInteraction(feedItem, views, views, baiduListener(ad, item))
            }
        }
    }

    /** A claimed row shows its count-down. */
    protected open fun bindCountDown(holder: BaseViewHolder, item: Ddz2Data, countDown: LinearLayout) {
        countDown.visibility = if (item.isCountDown) View.VISIBLE else View.GONE
    }

    protected open fun gdtListener(ad: NativeUnifiedADData, item: Ddz2Data): NativeADEventListener = Ddz2GdtAdListener(this, ad, item)

    protected open fun ttListener(item: Ddz2Data): TTNativeAd.AdInteractionListener = Ddz2TTAdListener(this, item)

    protected open fun ksListener(item: Ddz2Data): KsNativeAd.AdInteractionListener = Ddz2KsAdListener(this, item)

    protected open fun baiduListener(ad: NativeResponse, item: Ddz2Data): NativeResponse.AdInteractionListener = Ddz2BaiduAdListener(this, ad, item)

    /** Claims the award of the ad in [item] (ad type [type]); the row then counts down. */
    fun handleAdClick(type: String, item: Ddz2Data) {
        WelfareFastAwardDdz1AnswerAdapter.requestAward(type, data.size) {
            EventBus.getDefault().post(EventMessage(claimedCode(item), item.position))
        }
    }
}
