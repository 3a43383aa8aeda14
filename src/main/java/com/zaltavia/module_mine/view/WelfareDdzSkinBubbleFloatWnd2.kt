/*
 * Shows a draggable floating overlay that counts the seconds a user spends browsing ads and
 * requests an award once the configured duration is reached. addToWindow stores the duration, type
 * and item, tears down any earlier overlay and timer, builds overlay layout params, inflates and
 * measures the layout, adds it to the WindowManager and then starts the one-second ticker in
 * createTime. Each tick advances a circular progress bar; on the final tick it calls getAward,
 * which posts a signed request, shows an award dialog and, on completion, posts an EventBus
 * message. onTouch moves the window by adjusting the layout params, and destroy stops the ticker
 * before removing the view. All state lives in one singleton, so only one bubble exists at a time.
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

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.AnswerAwardData
import com.zaltavia.frame.api.dto.AnswerAwardReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz1SkinBubbleAdapter
import com.zaltavia.module_mine.data.Ddz1Data
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils

import app.report.ReportManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import okhttp3.MediaType
import okhttp3.RequestBody

import welfare.ad.dialog.AwardDialogHelper2

import java.util.concurrent.TimeUnit

object WelfareDdzSkinBubbleFloatWnd2 : View.OnTouchListener {

    /**
     * The inflated overlay; it stays null until addToWindow succeeds and is reset to null by
     * removeView.
     */
    var mView: View? = null
    private var mWindowManager: WindowManager? = null
    private var mWindowMangerParams: WindowManager.LayoutParams? = null
    /**
     * The screen size and the view's measured size are used only to choose the initial window
     * position.
     */
    private var mScreenWidth = 0
    private var mScreenHeight = 0
    private var mImageWidth = 0
    private var mImageHeight = 0
    /**
     * All touch coordinates are raw screen pixels; lastX and lastY are refreshed on every move, so
     * changeX and changeY are per-event deltas.
     */
    private var downX = 0f
    private var downY = 0f
    private var upX = 0f
    private var upY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var changeX = 0f
    private var changeY = 0f
    private var isShow = true
    private var mDecelerateInterpolator: TimeInterpolator? = null
    private var mAnimator: ValueAnimator? = null
    /**
     * Pixel threshold below which a down/up pair counts as a tap.
     */
    private var mSlop = 3
    /**
     * Required browsing seconds; also used as the progress bar maximum.
     */
    private var ddz_duration_per = 0
    /**
     * The single ticker subscription; it is disposed before a restart and in destroy.
     */
    private var ddz_dispose: Disposable? = null
    private var mContext: Context? = null
    private var mType: String? = null
    private var mItem: Ddz1Data? = null

    /**
     * Returns true only when the view was added and the ticker started; returns false when isShow
     * is false or when any setup step throws, including addView.
     */
    fun addToWindow(context: Context, ddz_time: Int, type: String, item: Ddz1Data): Boolean {

        if (isShow) {
            try {
                mContext = context
                ddz_duration_per = ddz_time
                mType = type
                mItem = item
                mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // mWindowManager is assigned first because removeView uses it; this clears any
                // previous window and ticker so repeated calls don't stack overlays.
                destroy()

                mWindowMangerParams = WindowManager.LayoutParams()
                // Android O and above require TYPE_APPLICATION_OVERLAY for app overlays, while
                // older versions use TYPE_SYSTEM_ALERT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mWindowMangerParams?.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    mWindowMangerParams?.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                }
                mWindowMangerParams?.format = PixelFormat.TRANSLUCENT
                // NOT_TOUCH_MODAL lets touches outside the bubble reach the windows behind it, and
                // NOT_FOCUSABLE keeps key input in the underlying app.
                mWindowMangerParams?.flags = (
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE             //不自动获取焦点
                                or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN             //全屏
                                or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        )
                // With LEFT|TOP gravity, x and y are offsets from the top-left corner, which is
                // what onTouch adds its deltas to.
                mWindowMangerParams?.gravity = Gravity.LEFT or Gravity.TOP
                mScreenWidth = ScreenUtils.getScreenWidth()
                mScreenHeight = ScreenUtils.getScreenHeight()

                val inflater = LayoutInflater.from(context)
                mView = inflater.inflate(R.layout.float_ddz_layout, null)
                // Measuring unconstrained gives the natural content size before attachment, so the
                // window is sized exactly to the layout.
                mView!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                mImageWidth = mView!!.measuredWidth
                mImageHeight = mView!!.measuredHeight
                mWindowMangerParams?.width = mImageWidth
                mWindowMangerParams?.height = mImageHeight
                mWindowMangerParams?.x = DensityUtils.dp2px(1F)
                // For example, a screen height of 2000 and a view height of 200 give y = 360.
                mWindowMangerParams?.y = (mScreenHeight - mImageHeight) / 5

                mWindowManager?.addView(mView, mWindowMangerParams)
                mView!!.setOnTouchListener(this)
                mView!!.findViewById<TextView>(R.id.tv_tips).text = "滑动浏览广告"
                createTime()
            } catch (e: Exception) {
                return false
            }
            return true
        } else {
            return false
        }
    }

    private fun createTime() {
        ddz_dispose?.let {
            if (!it.isDisposed)
                ddz_dispose?.dispose()
        }
        // The counter is local and captured by the lambda, so each restart begins at zero and the
        // emitted interval value is ignored.
        var mDuration = 0
        val mView = this.mView!!
        val flProgress = mView.findViewById<FrameLayout>(R.id.fl_progress)
        val progress_gold = mView.findViewById<CircleProgressBar>(R.id.progress)
        val mTvTips1 = mView.findViewById<TextView>(R.id.tv_tips)
        progress_gold.max = ddz_duration_per
        // interval emits its first item after one second, so progress reaches N after N seconds.
        ddz_dispose = Observable.interval(
            1, TimeUnit.SECONDS
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                mDuration++
                if (mDuration == ddz_duration_per) {
                    WelfareFastAwardDdz1SkinBubbleAdapter.finished = true
                    progress_gold?.progress = mDuration
                    flProgress.visibility = View.GONE
                    mTvTips1.text = "返回领奖"
                    // These rely on mType and mItem having been set by addToWindow; mType is
                    // passed as ad_id.
                    getAward(mType!!, mItem!!)
                } else if (mDuration < ddz_duration_per) {
                    flProgress.visibility = View.VISIBLE
                    progress_gold?.progress = mDuration
                    mTvTips1.text = "滑动浏览广告"
                    // If the top activity is SkinBubbleDdzActivity before the time is up, the
                    // overlay and ticker end and a toast reports that the browsing time was too
                    // short.
                    if (AppInfoUtils.getTopActivityName() == "com.zaltavia.module_mine.activity.SkinBubbleDdzActivity") {
                        destroy()
                        ToastUtil.showToast("浏览时长不足，领取失败")
                        ddz_dispose?.dispose()
                    }
                } else {
                    // After the award, returning to that activity removes the overlay; otherwise
                    // the ticker keeps running.
                    if (AppInfoUtils.getTopActivityName() == "com.zaltavia.module_mine.activity.SkinBubbleDdzActivity") {
                        destroy()
                        ddz_dispose?.dispose()
                    }
                }
                Log.e("XXXXXX", "${it}")
            }
            .doOnComplete(createTimeComplete)
            .doOnError { throwable -> Log.e("XXXXXX", "throw:" + throwable) }
            .subscribe()
    }

    /**
     * Reports the action, posts the award request and, if the ad item is a TTNativeExpressAd,
     * posts event 3028 for banners or 3027 otherwise, carrying item.position.
     */
    fun getAward(ad_id: String, item: Ddz1Data) {
        ReportManager.reportAction(
            "领取答题点点赚${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText(
                "jl_l"
            )}"
        )
        // The last argument comes from the preference key_welfare_from and defaults to 0.
        val data = AnswerAwardReq(
            6,
            3, 0, SPUtils.getInstance().get("key_welfare_from", 0)
        )
        val json = RetrofitManager.getInstance().getParams(data)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            json
        )
        // The signature is the MD5 of the JSON followed by its length in decimal; a 42-character
        // body hashes json + "42". It must be computed from the same string that goes into the
        // body.
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAnswerAward(
            sign,
            body
        ).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<AnswerAwardData>>) {
                    // The dialog is attached to whichever activity is current when the response
                    // arrives.
                    AwardDialogHelper2.show(
                        ActivityManager.getInstance().currentActivity(), 1, t.data.busData,
                        object : AwardDialogHelper2.AwardCompleteCallback {
                            override fun complete(data: AnswerAwardData) {
                                if (item.ad_type is TTNativeExpressAd) {
                                    if (item.isBanner) {
                                        EventBus.getDefault().post(
                                            EventMessage(
                                                3028,
                                                item.position
                                            )
                                        )
                                    } else
                                        EventBus.getDefault().post(
                                            EventMessage(
                                                3027,
                                                item.position
                                            )
                                        )

                                }
                            }
                        }
                    )
                }
            })
    }

    private fun showExpress(
        flLayout: FrameLayout,
        flContainer: FrameLayout,
        flLayoutCsj: FrameLayout,
        flContainerCsj: FrameLayout
    ) {
        // The manager is bound to the current activity at call time.
        val activity = ActivityManager.getInstance().currentActivity()
        val dialogNativeExpressManager =
            DialogNativeExpressManager(activity)
        dialogNativeExpressManager.setAdLoadCallback(object :
            DialogNativeExpressManager.AdLoadCallback {
            override fun onLoad(ad_id: String?) {

            }
        })
        dialogNativeExpressManager.setExpressAdCallback(object :
            DialogNativeExpressManager.ExpressAdCallback {
            override fun onCsjSuccess(ad: TTNativeExpressAd?) {
            }

            override fun onGdtSuccess() {
            }

            override fun fail() {

            }
        })
        // The four containers are passed through unchanged; every callback is empty, so load
        // results are not acted on here.
        dialogNativeExpressManager.loadExpressAd(flLayout, flContainer, flLayoutCsj, flContainerCsj)
    }

    private val createTimeComplete = Action {

    }

    /**
     * Only a running animator is cancelled; a finished one has already been cleared by its end
     * listener.
     */
    private fun cancelAnimator() {
        if (mAnimator != null && mAnimator!!.isRunning) {
            mAnimator?.cancel()
        }
    }

    /**
     * Every call on mAnimator is null-safe, so nothing happens while it is null. The end listener
     * detaches all listeners and nulls the field, so each animation needs a fresh animator.
     */
    private fun startAnimator() {
        if (mDecelerateInterpolator == null) mDecelerateInterpolator = BounceInterpolator()
        mAnimator?.interpolator = mDecelerateInterpolator //非线性变化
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
     * Returns false when there is no view or the view is detached, because updateViewLayout throws
     * for a view that isn't attached to the window manager.
     */
    private fun updateViewLayout(): Boolean {
        if (mView == null || mView!!.parent == null) {
            return false
        }
        mWindowManager!!.updateViewLayout(mView, mWindowMangerParams)
        return true
    }

    /**
     * Always returns true, so the bubble consumes every touch event it receives.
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
                // For example, lastX 100 and rawX 112 give a changeX of 12, which moves the window
                // 12 px right.
                changeX = event.rawX - lastX
                changeY = event.rawY - lastY
                // toInt truncates the fractional part, so sub-pixel movement is dropped on each
                // move.
                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt()
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt()
                updateViewLayout()
                lastX = event.rawX
                lastY = event.rawY
            }
            // isClick is true only when both axes moved less than mSlop (3 px) between down and
            // up.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                upX = event.rawX
                upY = event.rawY
                //是否属于点击事件
                val isClick =
                    Math.abs(upX - downX) < mSlop && Math.abs(upY - downY) < mSlop
                updateViewLayout()
            }
        }
        return true
    }

    /**
     * removeViewImmediate detaches the view synchronously; any exception is swallowed, and mView
     * is nulled even when it was never attached.
     */
    fun removeView() {
        try {
            if (mView != null) {
                if (mView?.parent != null) {
                    mWindowManager!!.removeViewImmediate(mView)
                }
                mView = null
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The ticker is disposed first so that no later tick touches a removed view.
     */
    fun destroy() {
        ddz_dispose?.dispose()
        removeView()
    }


    /**
     * This only changes visibility; the window stays attached and the ticker keeps counting.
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
