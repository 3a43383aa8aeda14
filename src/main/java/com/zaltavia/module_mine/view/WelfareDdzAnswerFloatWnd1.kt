/*
 * Shows a small draggable overlay window that counts how many seconds the user spends browsing
 * ads, then asks the server for an answer award. addToWindow stores the required duration, type
 * and item, tears down any earlier overlay and timer, adds a freshly inflated view to the
 * WindowManager and starts createTime. createTime's one-second ticks fill a circular progress bar;
 * the tick that reaches the duration calls getAward, which posts a signed request and, on success,
 * shows the award dialog and posts an EventBus message picked by the item's ad class. Returning to
 * WelfareAnswerFastAwardActivity during or after the count removes the overlay through destroy.
 * All state lives in this single object, so a new addToWindow replaces the previous overlay and
 * timer.
 */
package com.zaltavia.module_mine.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.baidu.mobads.sdk.api.NativeResponse
import com.dinuscxj.progressbar.CircleProgressBar
import com.kwad.sdk.api.KsNativeAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.frame.api.dto.AnswerAwardReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2Adapter
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import welfare.ad.dialog.AwardDialogHelper2
import app.task.api.ui.GradeUpgradeDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

object WelfareDdzAnswerFloatWnd1 : View.OnTouchListener {

    /**
     * Movement since the previous ACTION_MOVE event, in raw screen pixels, added to the window
     * position.
     */
    private var changeX = 0f
    private var changeY = 0f
    /**
     * Raw position at ACTION_DOWN, compared on release with upX and upY to get the total drag
     * distance.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * While this is false, addToWindow does nothing and returns false.
     */
    private var isShow = true

    /**
     * The one-second interval subscription from createTime; disposed before a new one starts and
     * in destroy.
     */
    private var ddz_dispose: Disposable? = null
    private var upX = 0f
    private var upY = 0f
    /**
     * Last raw position seen, so each move applies only the delta since the previous event rather
     * than since the press.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var mAnimator: ValueAnimator? = null
    private var mContext: Context? = null
    private var mDecelerateInterpolator: TimeInterpolator? = null
    /**
     * Required browsing time in seconds, also used as the progress bar maximum.
     */
    private var ddz_duration_per: Int = 0
    private var mImageHeight: Int = 0
    private var mImageWidth: Int = 0
    private var mItem: Ddz2Data? = null
    private var mScreenHeight: Int = 0
    private var mScreenWidth: Int = 0
    private var mType: String? = null
    var mView: View? = null
    /**
     * Pixel threshold under which a press and release count as a tap instead of a drag.
     */
    private var mSlop: Int = 3
    private var mWindowManager: WindowManager? = null
    private var mWindowMangerParams: WindowManager.LayoutParams? = null

    /**
     * Stops a running animation when a new touch starts, so it does not fight the finger for the
     * window position.
     */
    private fun cancelAnimator() {
        if (mAnimator != null && mAnimator!!.isRunning)
            mAnimator?.cancel()
    }

    /**
     * The local counter is the elapsed seconds. With a duration of 15, ticks 1 to 14 update the
     * bar, tick 15 awards, and later ticks only watch for the return to the activity.
     */
    private fun createTime() {
        var current = 0
        // Disposing the old timer first keeps two intervals from advancing the overlay at once.
        if (ddz_dispose != null) {
            if (!ddz_dispose?.isDisposed!!) {
                ddz_dispose?.dispose()
            }
        }

        val fl_progress = mView!!.findViewById<FrameLayout>(R.id.fl_progress)
        val progress = mView!!.findViewById<CircleProgressBar>(R.id.progress)
        val tv_tips = mView!!.findViewById<TextView>(R.id.tv_tips)

        progress.max = ddz_duration_per
        // The first tick comes after one second; values are observed on the main thread because
        // the handler changes views.
        ddz_dispose = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { l ->
                    current++
                    if (current == ddz_duration_per) {
                        // The adapter's awardLocked flag is set on the award tick, before the
                        // request is sent.
                        WelfareFastAwardDdz2Adapter.awardLocked = true
                        progress?.progress = current
                        fl_progress.visibility = View.GONE
                        tv_tips.text = "返回领奖"
                        // Relies on addToWindow having stored mType and mItem before starting the
                        // timer.
                        getAward(mType!!, mItem!!)
                    } else if (current < ddz_duration_per) {
                        fl_progress.visibility = View.VISIBLE
                        progress?.progress = current
                        tv_tips.text = "滑动浏览广告"
                        // Coming back to this activity before the time is up counts as failure:
                        // the overlay is removed, a failure toast is shown and ticking stops.
                        if (AppInfoUtils.getTopActivityName() == "com.zaltavia.module_mine.activity.WelfareAnswerFastAwardActivity") {
                            destroy()
                            ToastUtil.showToast("浏览时长不足，领取失败")
                            ddz_dispose?.dispose()
                        }
                    } else {
                        // After the award tick the overlay stays until the user is back in the
                        // activity, then it is removed without a toast.
                        if (AppInfoUtils.getTopActivityName() == "com.zaltavia.module_mine.activity.WelfareAnswerFastAwardActivity") {
                            destroy()
                            ddz_dispose?.dispose()
                        }
                    }
                    Log.e("XXXXXX", l.toString())
                }.doOnComplete { }
                .doOnError { e -> Log.e("XXXXXX", "throw:$e") }
                .subscribe()
    }

    /**
     * Builds the request parameters, signs them and posts them; the reward UI and refresh message
     * happen only in onNext.
     */
    fun getAward(ad_id: String,item: Ddz2Data) {
        ReportManager.reportAction("领取答题点点赚${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}")
        val reqModel = RetrofitManager.getInstance().getParams(
                AnswerAwardReq(
                        6,
                        3,
                        0,
                        SPUtils.getInstance().get("key_welfare_from", 0)
                )
        )
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqModel)
        // The sign is the MD5 of the parameter string followed by its length, so a 40-character
        // string is hashed with "40" appended.
        val sign = MD5Coder.encode(reqModel + reqModel.length)
        RetrofitManager.getInstance()
                .mRetrofit
                .create(CommonService::class.java)
                .getAnswerAward(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                    public override fun onNext(dto: RespDTO<BusDataDTO<AnswerAwardData>>) {
                        // Shows the award dialog on whichever activity is current; the refresh
                        // work runs only when the dialog reports completion.
                        AwardDialogHelper2.show(ActivityManager.getInstance().currentActivity(), 1, dto.data.busData, object : AwardDialogHelper2.AwardCompleteCallback {
                            override fun complete(data: AnswerAwardData) {
                                //刷新等级
                                if (data.upgrade) {
                                    // Uses the context stored by addToWindow.
                                    GradeUpgradeDialog.show(mContext!!, data.new_grade)
                                }

                                //刷新当前界面任务
                                if (item.ad_type is TTFeedAd) EventBus.getDefault().post(EventMessage(3030, item.position))
                                // The event code depends on the class of item.ad_type: 3030 for
                                // TTFeedAd, 3034 or 3032 for NativeUnifiedADData depending on
                                // isGdtBanner, 3036 for KsNativeAd and 3038 for NativeResponse,
                                // each with item.position; any other class posts nothing.
                                if (item.ad_type is NativeUnifiedADData) {
                                    if (item.isGdtBanner) {
                                        EventBus.getDefault().post(EventMessage(3034, item.position))
                                    } else {
                                        EventBus.getDefault().post(EventMessage(3032, item.position))
                                    }
                                }
                                if (item.ad_type is KsNativeAd) EventBus.getDefault().post(EventMessage(3036, item.position))
                                if (item.ad_type is NativeResponse) EventBus.getDefault().post(EventMessage(3038, item.position))

                            }
                        })
                    }

                })
    }

    /**
     * Creates an ad manager for the current activity with empty callbacks and asks it to place an
     * express ad into the given containers.
     */
    private fun showExpress(fl_layout: FrameLayout?, fl_container: FrameLayout?, fl_layout_csj: FrameLayout?, fl_container_csj: FrameLayout?) {
        val dialogNativeExpressManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        dialogNativeExpressManager.setAdLoadCallback(object : DialogNativeExpressManager.AdLoadCallback {
            override fun onLoad(ad_id: String?) {
            }

        })

        dialogNativeExpressManager.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            override fun fail() {
            }

            override fun onCsjSuccess(ad: TTNativeExpressAd?) {
            }

            override fun onGdtSuccess() {
            }

        })
        dialogNativeExpressManager.showExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * Works on whatever animator is in mAnimator and does nothing if it is null; the bounce
     * interpolator is created once and reused.
     */
    private fun startAnimator() {
        if (mDecelerateInterpolator == null) {
            mDecelerateInterpolator = BounceInterpolator()
        }
        mAnimator?.interpolator = mDecelerateInterpolator
        mAnimator?.addListener(object : AnimatorListenerAdapter() {
            // Clearing the listeners and the reference at the end means each animation must be
            // built anew before starting.
            override fun onAnimationEnd(animation: Animator) {
                mAnimator?.removeAllUpdateListeners()
                mAnimator?.removeAllListeners()
                mAnimator = null
            }
        })
        mAnimator?.setDuration(500)?.start()
    }

    /**
     * Pushes the current layout params only while the view is attached; returns whether the update
     * was made.
     */
    private fun updateViewLayout(): Boolean {
        if (mView != null && mView!!.parent != null) {
            mWindowManager!!.updateViewLayout(mView, mWindowMangerParams)
            return true
        } else {
            return false
        }
    }

    /**
     * Returns true once the overlay is shown and the timer started; any exception during setup
     * returns false.
     */
    fun addToWindow(context: Context, ddz_time: Int, type: String, item: Ddz2Data): Boolean {
        if (isShow) {
            try {
                mContext = context
                this.ddz_duration_per = ddz_time
                mType = type
                mItem = item

                mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // Called after the new values are stored, it disposes the old timer and removes
                // the old view before the new one is built.
                destroy()
                mWindowMangerParams = WindowManager.LayoutParams()
                // Both window types need the draw-over-other-apps permission; without it addView
                // throws and the catch returns false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                }

                mWindowMangerParams!!.format = PixelFormat.TRANSLUCENT
                // Not focusable, so keys and the keyboard stay with the app below; not touch
                // modal, so touches outside the overlay pass through.
                mWindowMangerParams!!.flags =
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                mWindowMangerParams!!.gravity = Gravity.LEFT or Gravity.TOP
                mScreenWidth = ScreenUtils.getScreenWidth()
                mScreenHeight = ScreenUtils.getScreenHeight()
                mView = LayoutInflater.from(context).inflate(R.layout.float_ddz_layout, null)
                // Measuring with zero specs (UNSPECIFIED) yields the layout's natural size, which
                // becomes the window size.
                mView!!.measure(0, 0)
                mImageWidth = mView!!.measuredWidth
                mImageHeight = mView!!.measuredHeight
                mWindowMangerParams!!.width = mImageWidth
                mWindowMangerParams!!.height = mImageHeight

                // Starts 1dp from the left edge and a fifth of the free height down: a 2000px
                // screen with a 200px view gives y = 360.
                mWindowMangerParams!!.x = DensityUtils.dp2px(1f)
                mWindowMangerParams!!.y = (mScreenHeight - mImageHeight) / 5

                mWindowManager?.addView(mView, mWindowMangerParams)
                mView!!.setOnTouchListener(this)

                val tv_tips = mView!!.findViewById<TextView>(R.id.tv_tips)

                tv_tips.text = "滑动浏览广告"

                createTime()
                return true
            } catch (e: Exception) {
            }

        }
        return false
    }

    /**
     * Dragging moves the window by the raw-coordinate delta: with lastX at 100 and a move to 130,
     * x grows by 30.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                lastX = event.rawX
                lastY = event.rawY
                cancelAnimator()
            }
            MotionEvent.ACTION_MOVE -> {
                changeX = event.rawX - lastX
                changeY = event.rawY - lastY
                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt()
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt()
                updateViewLayout()
                lastX = event.rawX
                lastY = event.rawY
            }
            // Release measures the total drag against mSlop, then reapplies the layout.
            MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_UP -> {
                upX = event.rawX
                upY = event.rawY
                val moveX = upX - downX
                val moveY = upY - downY
                if (abs(moveX) < mSlop && abs(moveY) < mSlop) {
                }

                updateViewLayout()
            }

        }
        // Consuming every event keeps the move and up events coming to this listener.
        return true
    }

    /**
     * Clears mView so later calls are no-ops; exceptions from the WindowManager are swallowed.
     */
    fun removeView() {
        try {
            if (mView != null) {
                if (mView!!.parent != null) {
                    mWindowManager!!.removeViewImmediate(mView)
                }
                mView = null
            }
        } catch (e: Exception) {
        }

    }

    /**
     * The timer is disposed before the view is removed so no further tick updates a detached view.
     */
    fun destroy() {
        ddz_dispose?.dispose()
        removeView()
    }

    /**
     * Hides or shows the overlay without removing it; does nothing when no view exists.
     */
    fun setVisible(visibility: Int) {
        try {
            mView?.visibility = visibility
        } catch (e: Exception) {
        }
    }
}
