/*
 * Shows a small draggable overlay window with a circular progress bar that counts the seconds the
 * user spends browsing an ad. When the count reaches the required duration, it asks the server for
 * an award, shows the award dialog and posts an EventBus message chosen by the ad's SDK type.
 * addToWindow stores the context, duration, type and item in this singleton, builds and adds the
 * window, then starts the once-per-second timer in createTime. destroy stops that timer and
 * removes the view. Because every field lives in one object, only one window and one timer exist
 * at a time, and each new addToWindow call tears down the previous one first.
 */
package com.zaltavia.module_mine.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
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

import com.baidu.mobads.sdk.api.NativeResponse
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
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

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

import okhttp3.MediaType
import okhttp3.RequestBody

import welfare.ad.dialog.AwardDialogHelper2
import app.task.api.ui.GradeUpgradeDialog

/**
 * Singleton that owns the overlay and also acts as its touch listener, so all state below is
 * shared across every caller.
 */
object WelfareDdzAnswerBubbleFloatWnd1 : View.OnTouchListener {

    private var mWindowManager: WindowManager? = null
    var mView: View? = null
    private var mWindowMangerParams: WindowManager.LayoutParams? = null
    private var mImageWidth: Int = 0
    private var mImageHeight: Int = 0
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()
    private var changeX: Float = 0.toFloat()
    private var changeY: Float = 0.toFloat()
    private var mScreenWidth: Int = 0
    private var mScreenHeight: Int = 0
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()
    private var upX: Float = 0.toFloat()
    private var upY: Float = 0.toFloat()
    private var isShow: Boolean = true
    /**
     * Tap threshold in raw pixels: a press that ends less than 3 px from where it started on both
     * axes counts as not moved.
     */
    private var mSlop = 3
    private var mAnimator: ValueAnimator? = null
    private var mDecelerateInterpolator: TimeInterpolator? = null
    /**
     * Handle to the running interval timer; createTime and destroy dispose it so no stale timer
     * keeps updating a removed view.
     */
    private var ddz_dispose: Disposable? = null
    private var mContext: Context? = null
    /**
     * Required browsing time in seconds; it is both the tick count that triggers the award and the
     * progress bar maximum.
     */
    private var ddz_duration_per: Int = 0
    private var mType: String? = null
    private var mItem: Ddz2Data? = null

    private fun cancelAnimator() {
        if (mAnimator != null && mAnimator!!.isRunning) {
            mAnimator?.cancel()
        }
    }

    /**
     * Drives the countdown: each one-second tick on the main thread advances the progress bar and
     * compares the tick count against ddz_duration_per to decide between still counting, awarding,
     * or closing. It needs mView to be attached, because it looks up its child views there.
     */
    private fun createTime() {
        // Disposes any earlier timer first, so two intervals never advance the same progress bar.
        if (ddz_dispose != null && !ddz_dispose!!.isDisposed) {
            ddz_dispose?.dispose()
        }
        var countNum: Int = 0
        val fl_layout = mView!!.findViewById<FrameLayout>(R.id.fl_progress)
        val progress = mView!!.findViewById<CircleProgressBar>(R.id.progress)
        val tv_tips = mView!!.findViewById<TextView>(R.id.tv_tips)
        progress.max = ddz_duration_per
        // interval first emits after one second, and countNum is bumped once per tick, so countNum
        // equals the elapsed seconds; with ddz_duration_per = 15 the award fires on the 15th tick,
        // about 15 s in.
        ddz_dispose = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                countNum++
                if (countNum == ddz_duration_per) {
                    // Sets the adapter's shared lock flag before the award request is sent.
                    WelfareFastAwardDdz2Adapter.awardLocked=true
                    progress.progress = countNum
                    fl_layout.visibility = View.GONE
                    tv_tips.text = "返回领奖"
                    // mType and mItem come from addToWindow; if they were never set, !! throws
                    // here.
                    getAward(mType!!, mItem!!)
                } else if (countNum < ddz_duration_per) {
                    fl_layout.visibility = View.VISIBLE
                    progress.progress = countNum
                    tv_tips.text = "滑动浏览广告"
                    // Seeing AnswerDdzActivity on top before the time is reached means the user
                    // came back early: the window is removed, the timer stopped and a failure
                    // toast shown.
                    if (AppInfoUtils.getTopActivityName() == "com.zaltavia.module_mine.activity.AnswerDdzActivity") {
                        destroy()
                        ToastUtil.showToast("浏览时长不足，领取失败")
                        ddz_dispose?.dispose()
                    }
                } else {
                    // Once past the duration, the timer keeps ticking until the user returns to
                    // AnswerDdzActivity, then closes the window and stops.
                    if (AppInfoUtils.getTopActivityName() == "com.zaltavia.module_mine.activity.AnswerDdzActivity") {
                        destroy()
                        ddz_dispose?.dispose()
                    }
                }

                Log.e("XXXXXX", it.toString())
            }
            .doOnComplete {
                Log.e("XXXXXX", "complete")
            }
            .doOnError {
                Log.e("XXXXXX", "throw:$it")
            }
            .subscribe()
    }

    /**
     * Reports the claim, builds the award request, signs it and posts it. On a response it shows
     * the award dialog on the current activity, then may show a grade upgrade and notifies the ad
     * list which item was rewarded.
     */
    @SuppressLint("CheckResult")
    internal fun getAward(ad_id: String, item: Ddz2Data) {
        ReportManager.reportAction("领取答题点点赚${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}")
        val json = RetrofitManager.getInstance().getParams(
            AnswerAwardReq(
                6,
                3,
                0,
                SPUtils.getInstance().get("key_welfare_from",0)
            )
        )
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The signature input is the JSON followed by its length in decimal; a 40-character JSON
        // is hashed as that JSON plus "40".
        val parseStr = json + json.length
        val md5Json = MD5Coder.encode(parseStr)

        RetrofitManager.getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .getAnswerAward(md5Json,body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                override fun onNext(dto: RespDTO<BusDataDTO<AnswerAwardData>>) {
                    val activity = ActivityManager.getInstance().currentActivity()
                    // The callback runs after the award dialog completes, so the upgrade dialog
                    // and list events follow the dialog.
                    AwardDialogHelper2.showAward(activity, 1, dto.data.busData, object : AwardDialogHelper2.AwardCompleteCallback {
                        override fun complete(data: AnswerAwardData) {
                            if (data.upgrade) {
                                // Uses mContext stored by addToWindow; a null context makes !!
                                // throw.
                                GradeUpgradeDialog.showUpgrade(mContext!!, data.new_grade)
                            }
                            // Each ad SDK type gets its own event code, carrying item.position so
                            // the receiver knows which row was rewarded. The checks are
                            // independent ifs, so only the one matching item.ad_type posts.
                            if (item.ad_type is TTFeedAd) {
                                EventBus.getDefault().post(EventMessage<Int>(3030, item.position))
                            }
                            if (item.ad_type is NativeUnifiedADData) {
                                // Native unified ads are split again by isGdtBanner into two
                                // different codes.
                                if (item.isGdtBanner) {
                                    EventBus.getDefault().post(EventMessage<Int>(3034, item.position))
                                } else {
                                    EventBus.getDefault().post(EventMessage<Int>(3032, item.position))
                                }
                            }
                            if (item.ad_type is KsNativeAd) {
                                EventBus.getDefault().post(EventMessage<Int>(3036, item.position))
                            }
                            if (item.ad_type is NativeResponse) {
                                EventBus.getDefault().post(EventMessage<Int>(3038, item.position))
                            }
                        }
                    })

                }
            })

    }

    /**
     * Loads a native express ad for the current activity into the two pairs of containers passed
     * in. Every callback is left empty, so load results have no effect here.
     */
    private fun showExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val activity = ActivityManager.getInstance().currentActivity()
        val manager = DialogNativeExpressManager(activity)
        manager.setAdLoadCallback(object : DialogNativeExpressManager.AdLoadCallback {
            override fun onLoad(ad_id: String?) {

            }
        })
        manager.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            override fun onGdtSuccess() {

            }

            override fun onCsjSuccess(ad: TTNativeExpressAd?) {

            }

            override fun fail() {

            }
        })
        manager.showAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }


    /**
     * 开始做属性动画
     */
    private fun startAnimator() {
        // The bounce interpolator is created lazily once and reused by later animations.
        if (mDecelerateInterpolator == null) {
            mDecelerateInterpolator = BounceInterpolator()
        }
        mAnimator?.interpolator = mDecelerateInterpolator
        // When it ends, all listeners are cleared and mAnimator is nulled, so each animation needs
        // a fresh animator assigned beforehand. Every call here is null-safe, so nothing runs
        // while mAnimator is null.
        mAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mAnimator?.removeAllUpdateListeners()
                mAnimator?.removeAllListeners()
                mAnimator = null
            }
        })
        mAnimator?.setDuration(500)?.start()
    }

    /**
     * Returns false without touching the window manager when the view is missing or detached, so
     * calls before addView or after removeView are harmless no-ops.
     */
    private fun updateViewLayout(): Boolean {
        if (mView != null && mView!!.parent != null) {
            mWindowManager!!.updateViewLayout(mView, mWindowMangerParams)
            return true
        }
        return false
    }


    /**
     * Returns true once the overlay is added and the timer started. It returns false when isShow
     * is false or any exception is thrown while building or adding the window, such as a null
     * context hitting !!.
     */
    fun addToWindow(context: Context?, ddz_time: Int, type: String, item: Ddz2Data): Boolean {
        if (isShow) {
            try {
                mContext = context
                ddz_duration_per = ddz_time
                mType = type
                mItem = item

                mWindowManager = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // Removes the previous window and timer before the fields are reused;
                // mWindowManager is assigned first because removeView needs it.
                destroy()

                mWindowMangerParams = WindowManager.LayoutParams()
                // Android O and above requires TYPE_APPLICATION_OVERLAY for app overlays; older
                // versions use TYPE_SYSTEM_ALERT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                }
                mWindowMangerParams!!.format = PixelFormat.TRANSLUCENT
                // Not focusable and not touch modal, so keys and touches outside the bubble still
                // reach the app underneath.
                mWindowMangerParams!!.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                // Left|top gravity makes x and y offsets from the screen's top-left corner, which
                // the drag code adds deltas to.
                mWindowMangerParams!!.gravity = Gravity.LEFT or Gravity.TOP

                mScreenWidth = ScreenUtils.getScreenWidth()
                mScreenHeight = ScreenUtils.getScreenHeight()

                mView = LayoutInflater.from(context).inflate(R.layout.float_ddz_layout, null)
                // Measuring with UNSPECIFIED gives the layout's natural size, which becomes the
                // fixed window size.
                mView!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                mImageWidth = mView!!.measuredWidth
                mImageHeight = mView!!.measuredHeight
                mWindowMangerParams!!.width = mImageWidth
                mWindowMangerParams!!.height = mImageHeight

                mWindowMangerParams!!.x = DensityUtils.dp2px(1f)
                // Places the bubble one fifth down the free vertical space; a 2000 px screen and a
                // 200 px view give y = 360.
                mWindowMangerParams!!.y = (mScreenHeight - mImageHeight) / 5

                mWindowManager?.addView(mView, mWindowMangerParams)
                mView!!.setOnTouchListener(this)
                //倒计时
                var fl_layout = mView!!.findViewById<TextView>(R.id.tv_tips)
                fl_layout.text = "滑动浏览广告"
                // Started only after addView, because the timer updates views inside mView.
                createTime()

                return true
            } catch (e: Exception) {
                return false
            }

        } else
            return false
    }

    /**
     * Stops the timer before removing the view, so no tick touches a detached view. Repeated calls
     * only re-dispose an already disposed handle.
     */
    fun destroy() {
        ddz_dispose?.dispose()
        removeView()
    }

    /**
     * Consumes every event by returning true, so the bubble itself never passes touches on to
     * other handlers.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {

            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {

                upX = event.rawX
                upY = event.rawY

                // True when the finger moved less than mSlop on both axes between down and up.
                val isMove = Math.abs(upX - downX) < mSlop && Math.abs(upY - downY) < mSlop
                if (isMove) {
                }
                updateViewLayout()
            }
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                lastX = event.rawX
                lastY = event.rawY

                // A new press stops any running animation so it does not fight the drag.
                cancelAnimator()
            }
            MotionEvent.ACTION_MOVE -> {
                // Delta since the previous event; lastX 100 and rawX 112 move the window 12 px
                // right.
                changeX = event.rawX - lastX
                changeY = event.rawY - lastY

                // toInt truncates the fractional part of the new position.
                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt()
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt()
                updateViewLayout()

                // Updated after each move so the next delta is measured from this event.
                lastX = event.rawX
                lastY = event.rawY
            }
        }
        return true
    }

    /**
     * removeViewImmediate detaches synchronously. Nulling mView marks the window as gone for
     * updateViewLayout and setVisible, and any exception is swallowed.
     */
    fun removeView() {
        try {
            if (mView != null) {
                if (mView!!.parent != null)
                    mWindowManager!!.removeViewImmediate(mView)
                mView = null
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Does nothing when no overlay view exists.
     */
    fun setVisible(visibility: Int) {
        try {
            if (mView != null) {
                mView!!.visibility = visibility
            }
        } catch (e: Exception) {
        }

    }

}
