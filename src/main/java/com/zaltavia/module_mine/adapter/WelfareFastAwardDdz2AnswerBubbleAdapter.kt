package com.zaltavia.module_mine.adapter

import android.os.CountDownTimer
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.mobads.sdk.api.NativeResponse
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kwad.sdk.api.KsNativeAd
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.AnswerDdzActivity
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.module_mine.view.WelfareDdzAnswerBubbleFloatWnd1
import org.greenrobot.eventbus.EventBus

/**
 * The quiz 点点赚 page's second grid: the answer page's rows of native ads (CSJ feed, GDT, Kuaishou, Baidu),
 * with the quiz page's own listeners. A click on the ad reports to [reportAdClick] two seconds later
 * through its network's listener (types "1" CSJ, "2" GDT, "3" Kuaishou, "4" Baidu), which starts the
 * browse float that pays the answer award. A claimed row counts down the page's interval and then
 * asks for a new ad.
 */
class WelfareFastAwardDdz2AnswerBubbleAdapter(data: ArrayList<Ddz2Data>) : WelfareFastAwardDdz2AnswerAdapter(data) {

    /** A claimed row counts down the page's interval and then asks the page for a new ad. */
    override fun bindCountDown(holder: BaseViewHolder, item: Ddz2Data, countDown: LinearLayout) {
        super.bindCountDown(holder, item, countDown)
        // A recycled row may still hold a running timer from an earlier bind.
        val tvCountDown = holder.getView<TextView>(R.id.tv_count_down)
        (tvCountDown.tag as? CountDownTimer)?.cancel()
        if (item.isCountDown) {
            tvCountDown.tag = DdzRowCountDown(AnswerDdzActivity.sEnable * 1000L, tvCountDown) {
                EventBus.getDefault().post(EventMessage(refreshCode(item), item.position))
            }.start()
        }
    }

    override fun gdtListener(ad: NativeUnifiedADData, item: Ddz2Data): NativeADEventListener = GdtAdEventListener(this, ad, item)

    override fun ttListener(item: Ddz2Data): TTNativeAd.AdInteractionListener = CsjAdInteractionListener(this, item)

    override fun ksListener(item: Ddz2Data): KsNativeAd.AdInteractionListener = KsAdInteractionListener(this, item)

    override fun baiduListener(ad: NativeResponse, item: Ddz2Data): NativeResponse.AdInteractionListener = BaiduAdInteractionListener(this, ad, item)

    /** Starts the browse float for the ad of [data] (ad type [type]); the float pays when its time is up. */
    fun reportAdClick(type: String, data: Ddz2Data) {
        WelfareDdzAnswerBubbleFloatWnd1.addToWindow(context, AnswerDdzActivity.sInterval, type, data)
    }
}
