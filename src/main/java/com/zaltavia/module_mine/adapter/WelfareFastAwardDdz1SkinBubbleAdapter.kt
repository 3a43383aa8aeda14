/*
 * Binds a list of express ad rows, rendering each TTNativeExpressAd into its row container and
 * optionally running a per-row countdown. When a row's countdown ends or its refresh button is
 * tapped, an EventBus message carrying the row position is posted. Clicking an ad hands the item,
 * after a delay, to WelfareDdzSkinBubbleFloatWnd2 for the browse countdown. The alternative
 * in-adapter countdown drives a floating window held in SkinBubbleDdzActivity's static fields and
 * then calls claimAward. claimAward posts a signed request, and its reward dialog posts a
 * completion event. State is shared through the companion fields and through
 * SkinBubbleDdzActivity's interval5, duration4, floatingWindow and bubbleView.
 */
package com.zaltavia.module_mine.adapter

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.BubbleCompleteReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.SkinBubbleDdzActivity
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.view.WelfareDdzSkinBubbleFloatWnd2
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

import okhttp3.MediaType
import okhttp3.RequestBody

class WelfareFastAwardDdz1SkinBubbleAdapter(data: ArrayList<Ddz1Data>) : BaseQuickAdapter<Ddz1Data, BaseViewHolder>(R.layout.welfare2_item_csj_express_answer, data) {

    companion object {
        /**
         * Holds the interval subscription started by startCountDown; each new start disposes the
         * previous one first, so only one interval updates the shared floating window.
         */
        var bubbleDisposable: Disposable? = null

        /**
         * Type tags given to BubbleCountDownTimer; onFinish compares against them to choose event
         * 3041 (banner) or 3040 (feed), the same codes RefreshClickListener uses.
         */
        var bannerType = "1"
        var feedType = "2"

        /** Whether the browse countdown (this adapter's or its float window's) has completed. */
        var finished: Boolean = false
    }

    /**
     * Counts interval ticks in startCountDown; reset to 0 on each start and compared against
     * duration4 to pick the countdown, claim and close phases.
     */
    private var elapsedSeconds = 0
    /**
     * Keyed by holder so that rebinding a recycled holder can cancel its earlier timer. Otherwise
     * two timers would write to the same TextView and both post finish events.
     */
    private val countDownTimers = HashMap<BaseViewHolder, CountDownTimer>()

    // The page keeps this adapter to the end, so the timers stop when its list leaves the window.
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                // Cancelling and then clearing drops every reference, so later convert calls find
                // no stale timers; timers start again only when rows are rebound.
                countDownTimers.values.forEach { it.cancel() }
                countDownTimers.clear()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: Ddz1Data) {
        // Stops any timer left on this holder from a previous item before the row is set up again.
        countDownTimers.remove(holder)?.cancel()
        val fl_container = holder.itemView.findViewById<FrameLayout>(R.id.fl_container)
        val ll_count_down = holder.itemView.findViewById<LinearLayout>(R.id.ll_count_down)
        val tv_count_down = holder.itemView.findViewById<TextView>(R.id.tv_count_down)
        val ll_refresh = holder.itemView.findViewById<LinearLayout>(R.id.ll_refresh)
        val isCountDown = item.isCountDown
        val isNull = item.isNull
        // Rows whose ad_type is not a TTNativeExpressAd get no view changes here, so their views
        // keep their current state.
        if (item.ad_type is TTNativeExpressAd) {
            val ad = item.ad_type as TTNativeExpressAd
            // Stored on the item because the refresh listener, the timer and the reward dialog
            // outlive this call and report this index in their events.
            item.position = holder.layoutPosition
            if (isCountDown) {
                ll_count_down.visibility = View.VISIBLE
                if (item.isBanner) {
                    // The product is turned into a Long by adding 0L. For example, interval5 of 5
                    // gives a 5000 ms countdown ticking every 1000 ms, tagged as banner here and
                    // as feed in the else branch.
                    countDownTimers[holder] = BubbleCountDownTimer(0L + SkinBubbleDdzActivity.interval5 * 1000, 1000L, item, tv_count_down, bannerType).start()
                } else {
                    countDownTimers[holder] = BubbleCountDownTimer(0L + SkinBubbleDdzActivity.interval5 * 1000, 1000L, item, tv_count_down, feedType).start()
                }
            } else {
                ll_count_down.visibility = View.GONE
            }
            if (isNull) {
                ll_refresh.visibility = View.VISIBLE
            } else {
                ll_refresh.visibility = View.GONE
            }
            // The listener is set whether or not the refresh bar is visible; it only takes effect
            // when ll_refresh is shown.
            ll_refresh.setOnClickListener(RefreshClickListener(item))
            // The interaction listener is attached before render() so that onRenderSuccess can
            // place the rendered view into fl_container.
            bindExpressAd(item, ad, fl_container)
            ad.render()
        }

    }

    /**
     * Posts 3041 for banner items and 3040 otherwise, with the position stored at bind time.
     */
    class RefreshClickListener(private val item: Ddz1Data) : View.OnClickListener {
        override fun onClick(v: View) {
            if (item.isBanner) {
                EventBus.getDefault().post(EventMessage(3041, item.position))
            } else {
                EventBus.getDefault().post(EventMessage(3040, item.position))
            }
        }
    }

    class BubbleCountDownTimer(millisInFuture: Long, countDownInterval: Long, val item: Ddz1Data, val timeView: TextView, val type: String) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the remaining time, so 4990 ms shows "4".
            timeView.text = (millisUntilFinished / 1000).toString()
        }

        override fun onFinish() {
            // A type matching neither tag posts nothing when the countdown ends.
            if (type == bannerType) {
                EventBus.getDefault().post(EventMessage(3041, item.position))
            } else if (type == feedType) {
                EventBus.getDefault().post(EventMessage(3040, item.position))
            }
        }

    }
    private fun startBlinkAnimation(iv: TextView) {
        // Scales from full size to 90% around the view's centre; with REVERSE and INFINITE repeats
        // every 800 ms it pulses until cleared, and fillAfter keeps the last frame.
        val mScaleAnimation = ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)
        mScaleAnimation.setDuration(800)
        mScaleAnimation.setFillAfter(true)
        mScaleAnimation.setRepeatCount(Animation.INFINITE)
        mScaleAnimation.setRepeatMode(Animation.REVERSE)
        iv.startAnimation(mScaleAnimation)
    }

    @SuppressLint("SetTextI18n", "RtlHardcoded")
    private fun startCountDown(type: String, item: Ddz1Data) {
        // Resets the shared tick count and finished flag so a restarted countdown begins from
        // zero.
        elapsedSeconds = 0
        finished = false
        // Places the window at the left edge, one eleventh of the screen height down; a 2200 px
        // screen gives y = 200.
        SkinBubbleDdzActivity.floatingWindow = FloatingWindow.create(0, ScreenUtils.getScreenHeight() * 1 / 11, Gravity.LEFT or Gravity.TOP)
        // Requires a current activity (the !! throws otherwise), and the next line requires it to
        // be a BaseActivity.
        SkinBubbleDdzActivity.bubbleView = ActivityManager.getInstance().currentActivity()!!.layoutInflater.inflate(R.layout.float_time_ddz, null, false)
        SkinBubbleDdzActivity.floatingWindow?.attach(ActivityManager.getInstance().currentActivity() as BaseActivity, SkinBubbleDdzActivity.bubbleView)
        SkinBubbleDdzActivity.floatingWindow?.show()
        val progress = SkinBubbleDdzActivity.bubbleView?.findViewById<CircleProgressBar>(R.id.progress)
        val ll_count_down = SkinBubbleDdzActivity.bubbleView?.findViewById<LinearLayout>(R.id.ll_count_down)
        val tv_notes1 = SkinBubbleDdzActivity.bubbleView?.findViewById<TextView>(R.id.tv_notes1)
        val tv_notes2 = SkinBubbleDdzActivity.bubbleView?.findViewById<TextView>(R.id.tv_notes2)
        val iv_close = SkinBubbleDdzActivity.bubbleView?.findViewById<ImageView>(R.id.iv_close)
        iv_close?.setOnClickListener(CloseClickListener)
        tv_notes1?.text = "等待" + SkinBubbleDdzActivity.duration4 + "s后返回领奖"
        startBlinkAnimation(tv_notes1!!)
        ll_count_down?.visibility = View.VISIBLE
        tv_notes2?.visibility = View.GONE
        tv_notes1?.text = SkinBubbleDdzActivity.duration4.toString()
        // Progress counts elapsed seconds up to duration4, so the ring is full when the countdown
        // ends.
        progress?.max = SkinBubbleDdzActivity.duration4

        if (bubbleDisposable != null) {
            if (!bubbleDisposable?.isDisposed!!) {
                bubbleDisposable?.dispose()
            }
        }
        // Results are observed on the main thread because each tick changes views inside the
        // floating window.
        bubbleDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                elapsedSeconds++
                //结束了
                if (elapsedSeconds == SkinBubbleDdzActivity.duration4.toInt()) {
                    progress?.progress = elapsedSeconds
                    finished = true
                    ll_count_down?.visibility = View.GONE
                    tv_notes2?.visibility = View.VISIBLE
                    tv_notes2?.text = "返回领奖"
                    claimAward(type, item)
                } else {
                    //还在计时中
                    if (elapsedSeconds < SkinBubbleDdzActivity.duration4.toInt()) {
                        progress?.progress = elapsedSeconds
                        ll_count_down?.visibility = View.VISIBLE
                        tv_notes1?.text =
                            (SkinBubbleDdzActivity.duration4 - elapsedSeconds).toString()
                    } else {

                        //领奖结束了
                        if (elapsedSeconds - SkinBubbleDdzActivity.duration4 >= 3) {
                            SkinBubbleDdzActivity.floatingWindow?.detach()
                            bubbleDisposable?.dispose()
                        }
                    }
                }
                // Logs each emitted interval value under the XXXXXX tag.
                Log.e("XXXXXX", it.toString())
            }.doOnComplete(CompleteLogAction).doOnError(ErrorLogConsumer).subscribe()

    }

    @SuppressLint("SetTextI18n", "RtlHardcoded")
    private fun addToFloatWindow(type: String, item: Ddz1Data) {
        // This is the countdown path taken on ad click: finished is reset, then the float window
        // class runs the duration4 countdown with the given type and item.
        finished = false
        WelfareDdzSkinBubbleFloatWnd2.addToWindow(context, SkinBubbleDdzActivity.duration4,type,item)
    }

    private fun claimAward(type: String, item: Ddz1Data) {
        // The action name is joined from a fixed prefix and two ReplaceLetterUtils lookups.
        ReportManager.reportAction("领取皮肤气泡点点赚"+ ReplaceLetterUtils.replaceText("jl_j")+
                ReplaceLetterUtils.replaceText("jl_l"))


        // The same JSON string is both the request body and the input to the signature.
        val jsonBody: String = RetrofitManager.getInstance().getParams(BubbleCompleteReq(0, 3, type, 0))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonBody)
        // The signature is the MD5 of the body followed by its length in characters; a
        // 20-character body is hashed as body + "20".
        val sign = MD5Coder.encode(jsonBody + jsonBody.length)
        // The two transformers apply the shared threading and error handling before BaseObserver
        // receives the response.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .completeBubbleAward(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                override fun onNext(respDTO: RespDTO<WelfareResultInfoData>) {
                    // -3 shows a sold-out-for-today toast, 0 and -2 open the reward dialog with
                    // the returned coin, and -1 shows a not-configured toast; any other status
                    // does nothing.
                    when (respDTO.data.busData.coin_status) {
                        -3 -> {
                            com.zaltavia.utils.ToastUtil.showToast("今日已抢完，请明日再来")
                        }
                        0, -2 -> {
                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity()!!,1,
                                respDTO.data.busData.coin,object: AccountDialog3_2.AccountDialog3_2Listener{
                                    override fun complete() {
                                        // When the dialog completes, it posts 3028 for banner
                                        // items and 3027 for feed items, using the position stored
                                        // at bind time.
                                        if (item.ad_type is TTNativeExpressAd) {
                                            if (item.isBanner) {
                                                EventBus.getDefault().post(EventMessage(3028, item.position))
                                            } else {
                                                EventBus.getDefault().post(EventMessage(3027, item.position))
                                            }

                                        }
                                    }

                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        // The dialog passes its four containers back so the
                                        // adapter can load an express ad into them.
                                        renderNativeExpressDialog(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                                    }

                                })

                        }
                        -1 -> {
                            com.zaltavia.utils.ToastUtil.showToast("未配置")
                        }
                    }
                }
            })
    }

    /**
     * Only hides the floating window; the interval subscription keeps running.
     */
    object CloseClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            SkinBubbleDdzActivity.floatingWindow?.hide()
        }
    }

    /**
     * Ad load results inside the reward dialog are ignored; these callbacks do nothing.
     */
    object EmptyNativeExpressListener : DialogNativeExpressManager.ExpressAdCallback {
        override fun onCsjSuccess(ad: TTNativeExpressAd?) {
        }

        override fun fail() {
        }

        override fun onGdtSuccess() {
        }

    }

    object EmptyLoadListener : DialogNativeExpressManager.AdLoadCallback {
        override fun onLoad(ad_id: String?) {
        }

    }

    /**
     * Logs when the interval completes; the next object logs when it fails.
     */
    object CompleteLogAction : Action {
        override fun run() {
            Log.e("XXXXXX", "complete")
        }
    }

    object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Log.e("XXXXXX", "throw")
        }
    }

    private fun renderNativeExpressDialog(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        // A new manager is created on the current activity for every dialog, and its no-op
        // callbacks are set before loading starts.
        val mDialogNativeExpressManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity()!!)
        mDialogNativeExpressManager.setAdLoadCallback(EmptyLoadListener)
        mDialogNativeExpressManager.setExpressAdCallback(EmptyNativeExpressListener)

        mDialogNativeExpressManager.loadExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    fun bindExpressAd(item: Ddz1Data, ad: TTNativeExpressAd, viewGroup: ViewGroup) {
        // Replaces the ad's interaction listener on every bind, so clicks and renders refer to the
        // latest item and container.
        ad.setExpressInteractionListener(ExpressInteractionListener(item, viewGroup))
    }

    inner class ExpressInteractionListener(private val item: Ddz1Data, private val group: ViewGroup) : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {
            // The preference is cleared before the delayed hand-off is scheduled.
            SPUtils.getInstance().put("key_answer_is_cp", false)

            // Two seconds after a click the item goes to the float window with type "1", the same
            // string as bannerType, whatever the value of item.isBanner.
            postDelayed(this, 2000) {
                addToFloatWindow("1", item)

            }
        }


        override fun onAdShow(view: View?, type: Int) {

        }

        override fun onRenderFail(view: View?, msg: String?, code: Int) {
        }

        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            // Clears the container so that repeated renders leave only one ad view in it.
            group.removeAllViews()
            if (view?.parent != null) {
                // A view that already has a parent cannot be added to another ViewGroup, so its
                // old parent is emptied first.
                val parent = view.parent
                (parent as ViewGroup).removeAllViews()
            }

            group.addView(view)
        }

    }

}
