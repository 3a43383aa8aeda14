package com.zaltavia.module_mine.adapter

import android.os.CountDownTimer
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.AnswerDdzActivity
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.view.WelfareDdzAnswerBubbleFloatWnd2
import org.greenrobot.eventbus.EventBus

/**
 * The quiz 点点赚 page's first list: the answer page's rows of one CSJ express ad each, with the quiz
 * page's own listener. A click on the ad (Ddz1ExpressAdListener) hands the row to the browse float two
 * seconds later, which pays the answer award once the user has browsed the page's duration. A claimed
 * row counts down the page's interval and then asks for a new ad.
 */
class WelfareFastAwardDdz1AnswerBubbleAdapter(data: ArrayList<Ddz1Data>) : WelfareFastAwardDdz1AnswerAdapter(data) {

    /** A claimed row counts down the page's interval and then asks the page for a new ad. */
    override fun bindCountDown(holder: BaseViewHolder, item: Ddz1Data, countDown: LinearLayout) {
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

    override fun expressListener(item: Ddz1Data, container: FrameLayout): TTNativeExpressAd.ExpressAdInteractionListener =
        Ddz1ExpressAdListener(this, item, container)

    /** Starts the browse float for the ad of [item] (ad type [type]); the float pays when its time is up. */
    fun handleAdClick(type: String, item: Ddz1Data) {
        WelfareDdzAnswerBubbleFloatWnd2.addToWindow(context, AnswerDdzActivity.sInterval, type, item)
    }
}
