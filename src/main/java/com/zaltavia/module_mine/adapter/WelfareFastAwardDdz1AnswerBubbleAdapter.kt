package com.zaltavia.module_mine.adapter

import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.AnswerDdzActivity
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.view.WelfareDdzAnswerBubbleFloatWnd2
import org.greenrobot.eventbus.EventBus

/**
 * The quiz 点点赚 page's first list: one CSJ express ad a row. A click on the ad
 * (Ddz1ExpressAdListener) hands the row to the browse float two seconds later, which pays the
 * answer award once the user has browsed the page's duration. A claimed row counts down the
 * page's interval and then asks for a new ad; a row left without an ad shows the refresh row
 * (3041 banner, 3040 express).
 */
class WelfareFastAwardDdz1AnswerBubbleAdapter(data: ArrayList<Ddz1Data>) :
    BaseQuickAdapter<Ddz1Data, BaseViewHolder>(R.layout.welfare2_item_csj_express_answer, data) {

    override fun convert(holder: BaseViewHolder, item: Ddz1Data) {
        // Events name the row by the position stored here.
        item.position = holder.layoutPosition
        val container = holder.getView<FrameLayout>(R.id.fl_container)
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
        if (ad is TTNativeExpressAd) {
            ad.setExpressInteractionListener(Ddz1ExpressAdListener(this, item, container))
            ad.render()
        }
    }

    /** Starts the browse float for the ad of [item] (ad type [type]); the float pays when its time is up. */
    fun handleAdClick(type: String, item: Ddz1Data) {
        WelfareDdzAnswerBubbleFloatWnd2.addToWindow(context, AnswerDdzActivity.sInterval, type, item)
    }

    /** Shows the seconds left on a claimed row and asks the page for a new ad when they are up. */
    class RowCountDown(millis: Long, private val item: Ddz1Data, private val view: TextView) : CountDownTimer(millis, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            view.text = (millisUntilFinished / 1000).toString()
        }

        override fun onFinish() {
            EventBus.getDefault().post(EventMessage(refreshCode(item), item.position))
        }
    }

    companion object {
        private fun refreshCode(item: Ddz1Data): Int = if (item.isBanner) 3041 else 3040
    }
}
