/*
 * Binds rows of a list where each row holds a TTNativeExpressAd, with an optional per-row
 * countdown and a refresh button, and reports row events to the host through EventBus messages
 * that carry the row's position. Clicking a rendered ad hands a countdown to WelfareDdzFloatWnd2
 * two seconds later, while showCountDownWindow runs its own RxJava countdown in a floating window
 * and calls requestAward once it reaches WelfareFastAward2Activity.sharedCountB. requestAward
 * chains a token request and an award request, then shows AccountDialog3_2, whose callbacks either
 * load a dialog ad or post a row-refresh event. Countdown lengths and the floating window live in
 * static fields of WelfareFastAward2Activity, and the interval subscription lives in the companion
 * object, so every adapter instance shares one countdown.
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
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import app.report.ReportManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.widget.FloatingWindow
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.WelfareFastAward2Activity
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.module_mine.view.WelfareDdzFloatWnd2
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import org.greenrobot.eventbus.EventBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 快速领奖页面二的广告列表
 */
class WelfareFastAwardDdz1Adapter (data: ArrayList<Ddz1Data>) :
    BaseQuickAdapter<Ddz1Data, BaseViewHolder>(R.layout.welfare2_item_csj_express, data) {

    /**
     * Seconds elapsed in the showCountDownWindow countdown; reset to 0 at each start and compared
     * with sharedCountB on every tick.
     */
    private var i = 0
    /**
     * Set to true when the interval countdown reaches sharedCountB, and reset to false before each
     * countdown starts.
     */
    private var isFinish = false

    /**
     * 请求领取点击广告后的奖励
     */
    private fun requestAward(type: String, item: Ddz1Data) {
        // The reported action name is a fixed prefix joined with two strings returned by
        // ReplaceLetterUtils.
        ReportManager.reportAction("领取点点赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
        // Params built with a null payload serve as the request body, and, with their length
        // appended, as the input of the signature passed next to the body; for a 40-character
        // params string the signed text is params followed by "40".
        val params = RetrofitManager.getInstance().getParams(null)
        var body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        var sha256 = MD5Coder.encode(params + params.length)
        // The award request is only issued inside this token call's onNext, so if the token call
        // fails, no award is requested.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getToken(
                sha256,
                body
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(skinTokenDataRespDTO: RespDTO<SkinTokenData>) {
                    val token = skinTokenDataRespDTO.data.busData.token
                    var code = MD5Coder.getSHA256StrJava(token)
                    // Keeps characters 10 to 39, so the first hash must be at least 40 characters
                    // long; the second cut keeps 40 characters and needs at least 50.
                    code = code.substring(10, 40)
                    code = MD5Coder.getSHA256StrJava(code)
                    code = code.substring(10, 50)

                    // The caller's type (for example "1" from an ad click) and the derived code go
                    // into the award request alongside the ad id that WelfareFastAward2Activity
                    // reports.
                    val params = RetrofitManager.getInstance()
                        .getParams(
                            WelfareNewAwardReq(
                                "3",
                                type,
                                "",
                                code,
                                0,
                                WelfareFastAward2Activity.getAdId()
                            )
                        )
                    val body = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        params
                    )
                    // Signed the same way as the token request: the hash of the params followed by
                    // their length.
                    val sha256 = MD5Coder.encode(params + params.length)

                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getWelfareAdAward(
                            sha256,
                            body
                        )
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                            override fun onNext(welfareResultInfoDataRespDTO: RespDTO<WelfareResultInfoData>) {
                                // Statuses -1 and -3 show a toast and post event 3026; -2 and 0
                                // show the reward dialog with the returned coin; any other status
                                // does nothing visible.
                                when (welfareResultInfoDataRespDTO.data.busData.coin_status) {
                                    -1 -> {
                                        ToastUtil.showToast("未配置")
                                        EventBus.getDefault().post(EventMessage<Any>(3026))
                                    }

                                    -3 -> {
                                        ToastUtil.showToast("今日已抢完，请明日再来")
                                        EventBus.getDefault().post(EventMessage<Any>(3026))
                                    }

                                    -2, 0 -> {
                                        // The dialog opens on whichever activity ActivityManager
                                        // reports as current when the response arrives.
                                        AccountDialog3_2.show(
                                            ActivityManager.getInstance().currentActivity(),
                                            1,
                                            welfareResultInfoDataRespDTO.data.busData.coin,
                                            object :
                                                AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun complete() {
                                                    // Only for express-ad rows: once the dialog
                                                    // completes, it posts 3028 for banner rows or 3027
                                                    // for other rows, with the stored row position, so
                                                    // the host can act on that row.
                                                    if (item.ad_type is TTNativeExpressAd) {
                                                        if (item.isBanner) {
                                                            EventBus.getDefault()
                                                                .post(EventMessage(3028, item.position))
                                                        } else {
                                                            EventBus.getDefault()
                                                                .post(EventMessage(3027, item.position))
                                                        }
                                                    }
                                                }

                                                override fun showNativeExpress(
                                                    flLayout: FrameLayout,
                                                    flContainer: FrameLayout,
                                                    flLayoutCsj: FrameLayout,
                                                    flContainerCsj: FrameLayout
                                                ) {
                                                    // The dialog supplies its own containers, and the
                                                    // adapter loads a dialog ad into them.
                                                    showNativeExpress7(
                                                        flLayout,
                                                        flContainer,
                                                        flLayoutCsj,
                                                        flContainerCsj
                                                    )
                                                }
                                            })
                                    }
                                }
                            }
                        })
                }
            })
    }

    /**
     * Shows a floating window at the left edge, one eleventh of the screen height down, and ticks
     * once per second; with sharedCountB = 5, ticks 1 to 4 show 4 down to 1, tick 5 requests the
     * award, and tick 8 detaches the window and stops.
     */
    @SuppressLint("SetTextI18n", "RtlHardcoded")
    private fun showCountDownWindow(type: String, item: Ddz1Data) {
        // Resetting here makes a repeated call count again from zero instead of continuing from an
        // earlier run.
        i = 0
        isFinish = false
        WelfareFastAward2Activity.sharedFloatWindow = FloatingWindow.create(
            0, ScreenUtils.getScreenHeight() * 1 / 11,
            Gravity.LEFT.toInt() or Gravity.TOP.toInt()
        )
        WelfareFastAward2Activity.sharedFloatView = ActivityManager.getInstance().currentActivity().layoutInflater.inflate(
            R.layout.float_time_ddz, null, false
        )
        WelfareFastAward2Activity.sharedFloatWindow?.attach(
            ActivityManager.getInstance().currentActivity() as BaseActivity,
            WelfareFastAward2Activity.sharedFloatView
        )
        WelfareFastAward2Activity.sharedFloatWindow?.show()
        val bar = WelfareFastAward2Activity.sharedFloatView?.findViewById<CircleProgressBar>(R.id.progress)
        val countDownLayout = WelfareFastAward2Activity.sharedFloatView?.findViewById<LinearLayout>(R.id.ll_count_down)
        val tv1 = WelfareFastAward2Activity.sharedFloatView?.findViewById<TextView>(R.id.tv_notes1)
        val tv2 = WelfareFastAward2Activity.sharedFloatView?.findViewById<TextView>(R.id.tv_notes2)
        // The close icon only hides the window; the interval keeps running and can still request
        // the award.
        WelfareFastAward2Activity.sharedFloatView?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            WelfareFastAward2Activity.sharedFloatWindow?.hide()
        }
        // The bare number assigned a few lines below replaces this sentence, while the pulse
        // animation stays on tv1.
        tv1?.text = "等待${WelfareFastAward2Activity.sharedCountB}s后返回领奖"
        startPulseAnimation(tv1!!)
        countDownLayout?.visibility = View.VISIBLE
        tv2?.visibility = View.GONE
        tv1.text = WelfareFastAward2Activity.sharedCountB.toString()
        bar?.max = WelfareFastAward2Activity.sharedCountB
        // Disposing any earlier interval keeps one countdown driving the shared window; since the
        // field is static, this also stops a countdown started by another adapter instance.
        if (intervalDisposable != null && !intervalDisposable!!.isDisposed) {
            intervalDisposable?.dispose()
        }
        // The interval emits its first value after one second; the work is subscribed on the io
        // scheduler and observed on the main thread, so view updates happen on the UI thread.
        intervalDisposable =
            Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnNext { _l ->
                    i += 1
                    if (i == WelfareFastAward2Activity.sharedCountB) {
                        bar?.progress = i
                        isFinish = true
                        countDownLayout?.visibility = View.GONE
                        tv2?.visibility = View.VISIBLE
                        tv2?.text = "返回领奖"
                        requestAward(type, item)
                    } else if (i < WelfareFastAward2Activity.sharedCountB) {
                        bar?.progress = i
                        countDownLayout?.visibility = View.VISIBLE
                        tv1?.text = (WelfareFastAward2Activity.sharedCountB - i).toString()
                    } else if (i - WelfareFastAward2Activity.sharedCountB >= 3) {
                        WelfareFastAward2Activity.sharedFloatWindow?.detach()
                        intervalDisposable?.dispose()
                    }
                    Log.e("XXXXXX", _l.toString())
                }.doOnComplete {
                    Log.e("XXXXXX", "complete")
                }.doOnError {
                    Log.e("XXXXXX", "throw")
                }
                .subscribe()
    }

    private fun startPulseAnimation(iv: TextView) {
        // Scales from 100% to 90% around the view's centre over 800 ms, then back in reverse,
        // without end, so one full pulse takes 1.6 s.
        val pulseAnimation = ScaleAnimation(
            1.0f, 0.9f, 1.0f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        pulseAnimation.duration = 800
        // fillAfter keeps the scaled state applied between animation runs instead of snapping
        // back.
        pulseAnimation.fillAfter = true
        pulseAnimation.repeatCount = Animation.INFINITE
        pulseAnimation.repeatMode = Animation.REVERSE
        iv.startAnimation(pulseAnimation)
    }

    @SuppressLint("SetTextI18n", "RtlHardcoded")
    private fun addToFloatWindow(type: String, item: Ddz1Data) {
        // Delegates the countdown to WelfareDdzFloatWnd2 with the sharedCountB length, the reward
        // type and the row item.
        isFinish = false
        WelfareDdzFloatWnd2.addToWindow(context, WelfareFastAward2Activity.sharedCountB, type, item)
    }

    private fun showNativeExpress7(
        flLayout: FrameLayout,
        flContainer: FrameLayout,
        flLayoutCsj: FrameLayout,
        flContainerCsj: FrameLayout,
    ) {
        // A new manager tied to the current activity is built on every call; both callbacks it
        // gets are empty, so load results are not acted on.
        val manager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        manager.setAdLoadCallback(NativeLoadListener())
        manager.setExpressAdCallback(NativeExpressCallback())
        manager.loadExpressAd(flLayout, flContainer, flLayoutCsj, flContainerCsj)
    }

    /**
     * Attaches the click and render handling for one row's ad; the caller must call render
     * afterwards for onRenderSuccess to fire.
     */
    fun bindExpressAd(item: Ddz1Data, ad: TTNativeExpressAd, container: ViewGroup) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onRenderFail(p0: View?, p1: String?, p2: Int) {}
            override fun onAdClicked(p0: View?, p1: Int) {
                // Waits 2000 ms after the click, then starts the floating countdown with reward
                // type "1".
                postDelayed(2000) {
                    addToFloatWindow("1", item)
                }
            }

            override fun onAdShow(p0: View?, p1: Int) {}

            override fun onRenderSuccess(view: View?, p1: Float, p2: Float) {
                // Clearing the container first keeps repeated renders of a recycled row from
                // stacking ad views.
                container.removeAllViews()
                // 先把广告视图从原来的父布局中移除，再加入容器
                if (view?.parent != null) {
                    (view.parent as ViewGroup).removeAllViews()
                }
                container.addView(view)
            }
        })
    }

    /**
     * Only rows whose ad_type is a TTNativeExpressAd are bound; other rows keep whatever the
     * recycled view showed before.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Ddz1Data) {
        val container = helper.itemView.findViewById<FrameLayout>(R.id.fl_container)
        val tvDesc = helper.itemView.findViewById<TextView>(R.id.tv_amount)
        val llCountDown = helper.itemView.findViewById<LinearLayout>(R.id.ll_count_down)
        val tvCountDown = helper.itemView.findViewById<TextView>(R.id.tv_count_down)
        val llRefresh = helper.itemView.findViewById<LinearLayout>(R.id.ll_refresh)
        val isCountDown = item.isCountDown
        val isNull = item.isNull
        if (item.ad_type is TTNativeExpressAd) {
            val ad = item.ad_type as TTNativeExpressAd
            // Storing the current layout position in the item lets timers, the refresh button and
            // the dialog report the right row later.
            item.position = helper.layoutPosition
            // A recycled row may still hold a running timer from an earlier bind.
            (tvCountDown.tag as? CountDownTimer)?.cancel()
            // Clearing the tag leaves no stale timer reference on rows that show no countdown.
            tvCountDown.tag = null
            if (isCountDown) {
                llCountDown.visibility = View.VISIBLE
                if (item.isBanner) {
                    // Runs for sharedCountA seconds (30 gives 30000 ms) and ticks each second;
                    // when it finishes, it posts 3041 for banner rows.
                    tvCountDown.tag = ItemCountDownTimer(
                        0L + WelfareFastAward2Activity.sharedCountA * 1000, 1000L,
                        item, tvCountDown, bannerType
                    ).start()
                } else {
                    // The same length as the banner timer, but on finish it posts 3040 for express
                    // rows.
                    tvCountDown.tag = ItemCountDownTimer(
                        0L + WelfareFastAward2Activity.sharedCountA * 1000, 1000L,
                        item, tvCountDown, expressType
                    ).start()
                }
            } else {
                llCountDown.visibility = View.GONE
            }
            if (isNull) {
                llRefresh.visibility = View.VISIBLE
            } else {
                llRefresh.visibility = View.GONE
            }
            // A manual refresh posts the same events as the timer's expiry, so the host treats
            // both alike.
            llRefresh.setOnClickListener {
                if (item.isBanner) {
                    EventBus.getDefault().post(EventMessage(3041, item.position))
                } else {
                    EventBus.getDefault().post(EventMessage(3040, item.position))
                }
            }
            // Falls back to "0" when no amount has been stored under this key.
            val amount = SPUtils.getInstance()
                .get("key_fast_award_amount1_ddz_csj", "0")
            tvDesc.text = amount
            // The listener is attached before render so that the render callbacks reach it.
            bindExpressAd(item, ad, container)
            ad.render()
        }
    }

    /**
     * Shows the remaining whole seconds in tvCountDown; its type decides which refresh event is
     * posted when it ends.
     */
    class ItemCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        val item: Ddz1Data,
        val tvCountDown: TextView,
        val type: String
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            // A type matching neither constant posts nothing when the timer finishes.
            if (type == bannerType) {
                EventBus.getDefault().post(EventMessage(3041, item.position))
            } else if (type == expressType) {
                EventBus.getDefault().post(EventMessage(3040, item.position))
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the remainder, so 29999 ms remaining shows as 29.
            tvCountDown.text = (millisUntilFinished / 1000).toString()
        }
    }

    /**
     * Static state shared by all instances: the running interval, plus the type values that
     * ItemCountDownTimer compares against.
     */
    companion object {
         var intervalDisposable: Disposable? = null
         var bannerType: String = "1"
         var expressType: String = "2"
    }

    /**
     * Load callback that does nothing when an ad id is loaded.
     */
    class NativeLoadListener : DialogNativeExpressManager.AdLoadCallback {
        override fun onLoad(ad_id: String?) {}
    }

    /**
     * Success and failure callbacks that all do nothing, so the dialog ad's outcome changes no
     * adapter state.
     */
    class NativeExpressCallback : DialogNativeExpressManager.ExpressAdCallback {
        override fun onCsjSuccess(ad: TTNativeExpressAd?) {}

        override fun onGdtSuccess() {}

        override fun fail() {}
    }
}
