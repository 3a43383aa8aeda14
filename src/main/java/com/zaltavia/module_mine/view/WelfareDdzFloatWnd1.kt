/*
 * Shows a small draggable overlay window above other apps while a per-second countdown fills a
 * circular progress bar, and once the full duration has passed it requests a reward from the
 * server. addToWindow stores the context, duration, type and item in this singleton, builds the
 * window and starts the timer. Each tick either advances the progress, ends the attempt when
 * WelfareFastAward2Activity is back on top too early, or at the exact target second calls
 * getAward. getAward chains a token request into an award request and then shows a result dialog
 * or a toast. destroy stops the timer and detaches the view; the touch and timer code expect
 * addToWindow to have set the view and layout params first.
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

import com.baidu.mobads.sdk.api.NativeResponse
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.dinuscxj.progressbar.CircleProgressBar
import com.kwad.sdk.api.KsNativeAd
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.WelfareFastAward2Activity
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2Adapter
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager

import org.greenrobot.eventbus.EventBus

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import java.util.concurrent.TimeUnit

import kotlin.math.abs

/**
 * Singleton, so only one overlay and one countdown exist at a time; a later addToWindow call tears
 * down the previous view and timer before building new ones.
 */
object WelfareDdzFloatWnd1 : View.OnTouchListener {

    /**
     * Taken from the context passed to addToWindow and reused by updateViewLayout and removeView,
     * so removal goes through the manager of the latest context.
     */
    private var mWindowManager: WindowManager? = null
    /**
     * Non-null only while an overlay built by addToWindow exists; removeView sets it back to null.
     */
    var mView: View? = null
    /**
     * Holds the overlay's size and its top-left position in pixels; drag moves change x and y here
     * and then push them to the window manager.
     */
    private var mWindowMangerParams: WindowManager.LayoutParams? = null
    private var mContext: Context? = null

    private var mScreenWidth = 0
    private var mScreenHeight = 0

    private var mImageWidth = 0
    private var mImageHeight = 0

    /**
     * Number of seconds the overlay must stay up; also used as the progress bar maximum.
     */
    private var ddz_duration_per = 0  //斗地主每一步的时长，单位秒
    /**
     * Subscription of the one-second interval; disposing it stops the countdown without removing
     * the view.
     */
    private var ddz_dispose: Disposable? = null //斗地主的倒计时监听
    /**
     * Only read in addToWindow; while false, addToWindow returns false and changes nothing.
     */
    private var isShow = true //是否显示斗地主浮层

    /**
     * down and up hold the raw screen coordinates where a gesture began and ended; last and change
     * are used to move the window by the delta between consecutive move events.
     */
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var changeX = 0f
    private var changeY = 0f
    private var upX = 0f
    private var upY = 0f
    /**
     * Tap threshold in pixels: a gesture counts as a tap only when up and down points differ by
     * less than 3 on both axes.
     */
    private var mSlop = 3
    /**
     * Item and type kept for the countdown, which passes them to getAward when the duration is
     * reached.
     */
    private var mItem: Ddz2Data? = null
    private var mType: String? = null

    private var mDecelerateInterpolator: TimeInterpolator? = null
    /**
     * Only assigned null by the end listener in startAnimator, so every call on it goes through a
     * null check.
     */
    private var mAnimator: ValueAnimator? = null

    /**
     * Returns true when the overlay was added and the countdown started; any exception while
     * building or adding the window, such as a missing overlay permission, is caught and gives
     * false.
     */
    fun addToWindow(context: Context, ddz_time:Int, type: String, item: Ddz2Data): Boolean {
        if (!isShow) {
            return false
        }
        return try {
            mContext = context
            ddz_duration_per = ddz_time
            mType = type
            mItem = item
            mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Stops any earlier countdown and removes any earlier view before the fields are
            // reused for the new overlay.
            destroy()
            mWindowMangerParams = WindowManager.LayoutParams()
            // TYPE_APPLICATION_OVERLAY is required from Android O; older versions use
            // TYPE_SYSTEM_ALERT. Both let the window appear above other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            mWindowMangerParams!!.format = PixelFormat.TRANSLUCENT
            // Not focusable and not touch-modal, so touches outside the small window and keyboard
            // input go to the windows behind it.
            mWindowMangerParams!!.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            mWindowMangerParams!!.gravity = Gravity.TOP or Gravity.LEFT
            mScreenWidth = ScreenUtils.getScreenWidth()
            mScreenHeight = ScreenUtils.getScreenHeight()
            val inflate = LayoutInflater.from(context)
            mView = inflate.inflate(R.layout.float_ddz_layout, null)
            // Measuring with UNSPECIFIED gives the layout's natural size, which becomes the window
            // size because the view has no parent yet.
            mView!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            mImageWidth = mView!!.measuredWidth
            mImageHeight = mView!!.measuredHeight
            mWindowMangerParams!!.width = mImageWidth
            mWindowMangerParams!!.height = mImageHeight
            mWindowMangerParams!!.x = DensityUtils.dp2px(1f)
            // Places the window a fifth of the way down the free vertical space; for example, a
            // 2000 px screen and a 200 px view give y = 360.
            mWindowMangerParams!!.y = (mScreenHeight - mImageHeight) / 5
            mWindowManager?.addView(mView, mWindowMangerParams)
            // The touch listener goes on the view after addView; the timer starts last because it
            // looks up child views of mView.
            mView!!.setOnTouchListener(this)
            mView!!.findViewById<TextView>(R.id.tv_tips).text = "滑动浏览广告"
            createTime()
            true
        } catch (E: Exception) {
            false
        }

    }


    /**
     * Safe to call when nothing is shown: a null subscription is skipped and removeView checks the
     * view itself.
     */
    fun destroy() {
        if (ddz_dispose != null) ddz_dispose!!.dispose()
        removeView()
    }

    /**
     * Called on ACTION_DOWN so a running animation stops before the finger starts moving the
     * window.
     */
    private fun cancelAnimator() {
        if (mAnimator != null && mAnimator!!.isRunning) {
            mAnimator?.cancel()
        }
    }

    /**
     * Uses a bounce interpolator over 500 ms; the end listener clears all listeners and nulls
     * mAnimator so the next animation starts from a clean object.
     */
    private fun startAnimator() {
        if (mDecelerateInterpolator == null) {
            mDecelerateInterpolator = BounceInterpolator()
        }
        mAnimator?.interpolator = mDecelerateInterpolator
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
     * Consumes every event by returning true; a move shifts the window by the finger's movement
     * since the last event, e.g. a move from rawX 100 to 130 adds 30 to params.x.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN//点击按下
            -> {
                downX = event.rawX
                downY = event.rawY
                lastX = event.rawX
                lastY = event.rawY
                // rawX/rawY are screen coordinates, so the deltas stay correct even though the
                // window itself moves under the finger.
                cancelAnimator()
            }
            MotionEvent.ACTION_MOVE// 滑动
            -> {
                changeX = event.rawX - lastX
                changeY = event.rawY - lastY
                // Fractions are dropped by toInt, but lastX/lastY keep the exact raw values, so
                // the next delta is still measured from the real finger position.
                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt()
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt()
                updateViewLayout()
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_UP// 点击抬起
                , MotionEvent.ACTION_OUTSIDE// 滑动到界外
            -> {
                upX = event.rawX
                upY = event.rawY
                if (abs(upX - downX) < mSlop && abs(upY - downY) < mSlop) { // 点击事件
                } else { // 滑动事件
                }
                // Pushes the final position to the window manager once more when the gesture ends.
                updateViewLayout()
            }
        }
        return true
    }

    /**
     * Returns false without touching the window manager when the view was never added or has
     * already been removed, so drag events after removal change only the params.
     */
    private fun updateViewLayout(): Boolean {
        return if (mView != null && mView!!.parent != null) {
            mWindowManager!!.updateViewLayout(mView, mWindowMangerParams)
            true
        } else {
            false
        }
    }

    /**
     * removeViewImmediate detaches the view at once rather than on a later frame; mView is cleared
     * even when it had no parent, and any exception from the window manager is swallowed.
     */
    fun removeView() {
        try {
            if (mView != null) {
                if (mView!!.parent != null) {
                    mWindowManager!!.removeViewImmediate(mView)
                }
                mView = null
            }
        } catch (E: Exception) {

        }

    }

    /**
     * Does nothing when no overlay exists; the view stays attached, so a hidden overlay keeps its
     * timer running.
     */
    fun setVisible(visibility: Int) {
        try {
            if (mView != null) {
                mView!!.visibility = visibility
            }
        } catch (E: Exception) {
        }
    }

    /**
     * Cancels a still-running countdown first so two intervals never update the same views.
     */
    private fun createTime() {
        if (ddz_dispose != null) {
            if (!ddz_dispose!!.isDisposed) {
                ddz_dispose!!.dispose()
            }
        }
        val fl_progress = mView!!.findViewById<FrameLayout>(R.id.fl_progress)
        val progressBar = mView!!.findViewById<CircleProgressBar>(R.id.progress)
        val tv_tips = mView!!.findViewById<TextView>(R.id.tv_tips)

        // The bar reaches full exactly on the tick where count equals the duration.
        progressBar.max = ddz_duration_per
        var count = 0
        // interval emits its first value after one second, so count is 1 on the first tick; with a
        // duration of 15, ticks 1 to 14 only advance the bar and tick 15 claims the award.
        ddz_dispose = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    count++//展示倒计时进度
                    if (count == ddz_duration_per) {
                        WelfareFastAwardDdz2Adapter.awardLocked = true
                        progressBar?.progress = count
                        fl_progress.visibility = View.GONE
                        tv_tips.text = "返回领奖"
                        getAward(mType!!, mItem!!)
                    } else if (count < ddz_duration_per) {
                        fl_progress.visibility = View.VISIBLE
                        progressBar?.progress = count
                        tv_tips.text = "滑动浏览广告"
                        val topActivityName = AppInfoUtils.getTopActivityName()
                        if (topActivityName == "com.zaltavia.module_mine.activity.WelfareFastAward2Activity") {
                            destroy()
                            ToastUtil.showToast("浏览时长不足，领取失败")
                            ddz_dispose?.dispose()
                        }
                    } else {
                        val topActivityName = AppInfoUtils.getTopActivityName()
                        if (topActivityName == "com.zaltavia.module_mine.activity.WelfareFastAward2Activity") {
                            destroy()
                            ddz_dispose?.dispose()
                        }
                    }
                    Log.e("XXXXXX", it.toString())
                }
                // 倒计时结束(正常完成)时回调
                .doOnComplete {
                    Log.e("XXXXXX", "completed")
                }
                // 倒计时结束(异常完成)时回调
                .doOnError {
                    Log.e("XXXXXX", "throw:$it")
                }
                .subscribe()
    }

    /**
     * ad_id is sent in the award request; the countdown passes mType here.
     */
    fun getAward(ad_id: String, item: Ddz2Data) {
        ReportManager.reportAction("领取点点赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // Request signature: the MD5 of the JSON body followed by its length in characters; the
        // inner request repeats the same scheme.
        val api_token = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getToken(api_token, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        // The server token goes through two SHA-256 rounds: characters 10 to 39 of
                        // the first hash are hashed again, and characters 10 to 49 of the second
                        // hash, 40 characters, become the proof sent with the award.
                        val token = t.data.busData.token
                        val token_a = MD5Coder.getSHA256StrJava(token)
                        val substring1 = token_a.substring(10, 40)
                        val token_b = MD5Coder.getSHA256StrJava(substring1).substring(10, 50)
                        // The award request carries the type code "3", the ad id, the derived
                        // token and the ad id from WelfareFastAward2Activity.
                        val reqInfo = WelfareNewAwardReq("3", ad_id, "", token_b, 0, WelfareFastAward2Activity.getAdId())

                        val params = RetrofitManager.getInstance().getParams(reqInfo)
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val api_token = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit()
                                .create(CommonService::class.java)
                                .getWelfareAdAward(api_token, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<WelfareResultInfoData>>() {
                                    override fun onNext(t: RespDTO<WelfareResultInfoData>) {
                                        // Status 0 or -2 opens the coin dialog; -1 and -3 show a
                                        // toast and post event 3026; any other status does
                                        // nothing.
                                        when (t.data.busData.coin_status) {
                                            0, -2 -> {
                                                val activity = ActivityManager.getInstance().currentActivity()
                                                AccountDialog3_2.show(activity, 1, t.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        showExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                    }

                                                    // When the dialog finishes, an event is posted with
                                                    // item.position whose code depends on the ad
                                                    // object's class; for NativeUnifiedADData,
                                                    // isGdtBanner selects 3034 instead of 3032.
                                                    override fun complete() {
                                                        when (item.ad_type) {
                                                            is TTFeedAd -> EventBus.getDefault().post(EventMessage(3030, item.position))
                                                        }
                                                        when (item.ad_type) {
                                                            is NativeUnifiedADData -> {
                                                                if (item.isGdtBanner) EventBus.getDefault().post(EventMessage(3034, item.position))
                                                                else EventBus.getDefault().post(EventMessage(3032, item.position))
                                                            }
                                                        }
                                                        when (item.ad_type) {
                                                            is KsNativeAd -> EventBus.getDefault().post(EventMessage(3036, item.position))
                                                        }
                                                        when (item.ad_type) {
                                                            is NativeResponse -> EventBus.getDefault().post(EventMessage(3038, item.position))
                                                        }
                                                    }
                                                })
                                            }
                                            -1 -> {
                                                // Posts event 3026 without a position, the same as
                                                // status -3.
                                                ToastUtil.showToast("未配置")
                                                EventBus.getDefault().post(EventMessage<Any>(3026))
                                            }
                                            -3 -> {
                                                ToastUtil.showToast("今日已抢完，请明日再来")
                                                EventBus.getDefault().post(EventMessage<Any>(3026))
                                            }
                                        }
                                    }
                                })
                    }
                })
    }

    /**
     * Loads a native express ad into the dialog's two container pairs using the current activity.
     */
    fun showExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val activity = ActivityManager.getInstance().currentActivity()
        val dialogNative = DialogNativeExpressManager(activity)
        // Both callbacks are empty, so a load success or failure is not handled here.
        dialogNative.setAdLoadCallback(object : DialogNativeExpressManager.AdLoadCallback {
            override fun onLoad(ad_id: String?) {
            }
        })
        dialogNative.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            override fun onGdtSuccess() {
            }

            //穿山甲信息流模板加载成功的回调
            override fun onCsjSuccess(ad: TTNativeExpressAd?) {
            }

            override fun fail() {
            }
        })
        // The manager chooses what to show in each container pair.
        dialogNative.loadExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }
}
