package com.zaltavia.module_mine.adapter

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.mobads.sdk.api.NativeResponse
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kwad.sdk.api.KsNativeAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.AnswerDdzActivity
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.module_mine.view.WelfareDdzAnswerBubbleFloatWnd1
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.roundedImageView.RoundedImageView
import org.greenrobot.eventbus.EventBus

/**
 * The quiz 点点赚 page's second grid: native ads (CSJ feed, GDT, Kuaishou, Baidu). While the
 * usage-access or float permission is missing the fl_click cover asks for it (the page's
 * child-click listener). A click on the ad reports to [reportAdClick] two seconds later through
 * its network's listener (types "1" CSJ, "2" GDT, "3" Kuaishou, "4" Baidu), which starts the
 * browse float that pays the answer award. A claimed row counts down the page's interval and then
 * asks for a new ad; a row left without an ad shows the refresh row (3031 CSJ, 3033/3035 GDT,
 * 3037 Kuaishou, 3039 Baidu).
 */
class WelfareFastAwardDdz2AnswerBubbleAdapter(data: ArrayList<Ddz2Data>) :
    BaseQuickAdapter<Ddz2Data, BaseViewHolder>(R.layout.welfare_item_gdt_fast_award_ddz, data) {

    init {
        addChildClickViewIds(R.id.fl_click)
    }

    override fun convert(holder: BaseViewHolder, item: Ddz2Data) {
        item.position = holder.layoutPosition
        val gdtRoot = holder.getView<NativeAdContainer>(R.id.gdt_container)
        val gdtItem = holder.getView<LinearLayout>(R.id.ll_gdt_item)
        val feedRoot = holder.getView<FrameLayout>(R.id.container)
        val feedItem = holder.getView<LinearLayout>(R.id.ll_item)
        holder.getView<FrameLayout>(R.id.fl_click).visibility =
            if (item.hasUsageStatsPermission && item.hasFloatPermission) View.GONE else View.VISIBLE
        val countDown = holder.getView<LinearLayout>(R.id.ll_count_down)
        if (item.isCountDown) {
            countDown.visibility = View.VISIBLE
            RowCountDown(AnswerDdzActivity.sEnable * 1000L, item, holder.getView(R.id.tv_count_down)).start()
        } else {
            countDown.visibility = View.GONE
        }
        val refresh = holder.getView<LinearLayout>(R.id.ll_refresh)
        refresh.visibility = if (item.isNull) View.VISIBLE else View.GONE
        refresh.setOnClickListener { EventBus.getDefault().post(EventMessage(refreshCode(item), item.position)) }
        val ad = item.ad_type
        if (ad is NativeUnifiedADData) {
            gdtRoot.visibility = View.VISIBLE
            feedRoot.visibility = View.GONE
            GlideEngine.createGlideEngine().loadhead(context, ad.iconUrl, holder.getView<RoundedImageView>(R.id.item_gdt_img_head))
            holder.getView<TextView>(R.id.tv_gdt_title).text = if (ad.isAppAd) ad.appMiitInfo.appName else ad.title
            holder.getView<TextView>(R.id.tv_gdt_amount).text = SPUtils.getInstance().get("key_fast_award_amount1_ddz_gdt", "0")
            ad.setNativeAdEventListener(GdtAdEventListener(this, ad, item))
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
                ad.registerViewForInteraction(feedItem, views, views, CsjAdInteractionListener(this, item))
            }
            is KsNativeAd -> {
                GlideEngine.createGlideEngine().loadhead(context, ad.appIconUrl, head)
                title.text = ad.appName
                amount.text = SPUtils.getInstance().get("key_fast_award_amount1_ddz_ks", "0")
                (context as? Activity)?.let { ad.registerViewForInteraction(it, feedItem, views, KsAdInteractionListener(this, item)) }
            }
            is NativeResponse -> {
                GlideEngine.createGlideEngine().loadhead(context, ad.iconUrl, head)
                title.text = ad.title
                amount.text = SPUtils.getInstance().get("key_fast_award_amount1_ddz_bd", "0")
                ad.registerViewForInteraction(feedItem, views, views, BaiduAdInteractionListener(this, ad, item))
            }
        }
    }

    /** Starts the browse float for the ad of [data] (ad type [type]); the float pays when its time is up. */
    fun reportAdClick(type: String, data: Ddz2Data) {
        WelfareDdzAnswerBubbleFloatWnd1.addToWindow(context, AnswerDdzActivity.sInterval, type, data)
    }

    /** Shows the seconds left on a claimed row and asks the page for a new ad when they are up. */
    class RowCountDown(millis: Long, private val item: Ddz2Data, private val view: TextView) : CountDownTimer(millis, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            view.text = (millisUntilFinished / 1000).toString()
        }

        override fun onFinish() {
            EventBus.getDefault().post(EventMessage(refreshCode(item), item.position))
        }
    }

    companion object {
        /** The page's new-ad event of the row's network. */
        private fun refreshCode(item: Ddz2Data): Int = when (item.ad_type) {
            is TTFeedAd -> 3031
            is NativeUnifiedADData -> if (item.isGdtBanner) 3035 else 3033
            is KsNativeAd -> 3037
            else -> 3039
        }
    }
}
