/*
 * Shows a draggable overlay window above other apps that counts browsing seconds on a circular
 * progress bar, then claims a reward from the server and shows a reward dialog. addToWindow stores
 * the duration, type and item in the object's shared fields, tears down any earlier overlay and
 * timer through destroy, then inflates, measures and adds the layout before createTime starts a
 * one-second ticker. Each tick updates the progress; reaching the duration marks the adapter
 * finished and calls getAward, while the listed activity coming to the top ends the overlay.
 * onTouch drags the window by raw-coordinate deltas, and removeView and destroy are the only
 * teardown paths.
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
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.ScaleAnimation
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
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2SkinBubbleAdapter
import com.zaltavia.module_mine.data.Ddz2Data
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2

import app.report.ReportManager

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.TimeUnit

import kotlin.math.abs

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * A singleton, so all windows and timers share these fields; it is also the touch listener
 * installed on the overlay view.
 */
object WelfareDdzSkinBubbleFloatWnd1 : View.OnTouchListener {
    //整个浮窗的View
    var mView: View? = null
    //浮窗的布局参数
    private var mWindowMangerParams: WindowManager.LayoutParams? = null
    //浮窗管理器
    private var mWindowManager: WindowManager? = null
    //屏幕宽度
    private var mScreenWidth = 0
    //屏幕高度
    private var mScreenHeight = 0
    //浮窗View的高度
    private var mImageHeight = 0
    //浮窗View的宽度
    private var mImageWidth = 0
    //布局的坐标
    private var lastX = 0f
    /**
     * Raw screen coordinates of the previous touch event, used to compute each move delta.
     */
    private var lastY = 0f
    //移动的距离
    private var changeX = 0f
    /**
     * Delta between two successive move events, added to the window's x and y.
     */
    private var changeY = 0f
    /**
     * Down and up positions of a gesture, compared against mSlop on release.
     */
    private var downX = 0f
    private var downY = 0f
    private var upX = 0f
    private var upY = 0f
    private var mContext: Context? = null
    /**
     * Required browsing time in seconds; it is also the progress bar's max, so progress equals
     * elapsed ticks.
     */
    private var ddz_duration_per = 0
    /**
     * Movement threshold in pixels between down and up positions.
     */
    private var mSlop = 3
    //边界回弹插值器
    private var mDecelerateInterpolator: TimeInterpolator? = null
    //回弹效果的动画
    private var mAnimator: ValueAnimator? = null
    /**
     * mType is handed to getAward as its ad_id argument, and mItem supplies the ad object and list
     * position used when the reward dialog completes.
     */
    private var mType: String? = null
    private var mItem: Ddz2Data? = null
    /**
     * Gate for addToWindow: while false, no window is created and the call returns false.
     */
    private var isShow = true
    /**
     * Handle of the ticking subscription, disposed by createTime before a restart and by destroy.
     */
    private var ddz_dispose: Disposable? = null

    /**
     * 显示浮窗
     */
    fun addToWindow(context: Context, ddz_time: Int, type: String, item: Ddz2Data): Boolean {
        // Returning false here tells the caller nothing was shown.
        if (!isShow) {
            return false
        }
        // Any exception during setup is swallowed and the method returns false, so the return
        // value is the caller's only sign of failure.
        try {
            //防止重复创建
            mContext = context
            this.ddz_duration_per = ddz_time
            mType = type
            mItem = item
            mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Disposes any running timer and removes an earlier overlay before a new one is
            // inflated, so repeated calls do not stack windows or timers.
            destroy()
            mWindowMangerParams = WindowManager.LayoutParams()
            // From Android O onward, app overlays must use TYPE_APPLICATION_OVERLAY; older
            // versions use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            mWindowMangerParams!!.format = PixelFormat.TRANSLUCENT
            //表示浮窗不能获得焦点，不影响后面的事件
            //  WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN：不设置这个flag的话，系统会将悬浮窗口限制在除状态栏以外的区域。设置了这个flag的话，窗口就可以摆放到屏幕的任何地方了。
            mWindowMangerParams!!.flags =
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            // With left-top gravity, x and y are offsets from the screen's top-left corner, which
            // is what onTouch adds its deltas to.
            mWindowMangerParams!!.gravity = Gravity.LEFT or Gravity.TOP
            mScreenWidth = ScreenUtils.getScreenWidth()
            mScreenHeight = ScreenUtils.getScreenHeight()
            val layoutInflater = LayoutInflater.from(context)
            //获取浮窗布局
            mView = layoutInflater.inflate(R.layout.float_ddz_layout, null)
            //测量布局
            mView!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            //获取布局的宽高
            mImageWidth = mView!!.measuredWidth
            mImageHeight = mView!!.measuredHeight
            mWindowMangerParams!!.width = mImageWidth
            mWindowMangerParams!!.height = mImageHeight
            //浮窗初始化显示的位置
            mWindowMangerParams!!.x = (mScreenWidth - mImageWidth) / 2
            mWindowMangerParams!!.y = (mScreenHeight - mImageHeight) / 5
            mWindowManager?.addView(mView, mWindowMangerParams)
            // The listener is attached only after addView, so drags operate on a window that
            // already has layout params.
            mView!!.setOnTouchListener(this)
            val tv_tips = mView!!.findViewById<TextView>(R.id.tv_tips)
            tv_tips.text = "滑动浏览广告"
            // Started last because createTime looks up child views on mView.
            createTime()
            return true
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Any earlier subscription is disposed first so two timers never advance the same progress
     * bar.
     */
    private fun createTime() {
        if (ddz_dispose != null) {
            if (!ddz_dispose!!.isDisposed) {
                ddz_dispose!!.dispose()
            }
        }
        val fl_progress = mView!!.findViewById<FrameLayout>(R.id.fl_progress)
        val progress_dialog = mView!!.findViewById<CircleProgressBar>(R.id.progress)
        val tv_tips = mView!!.findViewById<TextView>(R.id.tv_tips)
        progress_dialog.max = ddz_duration_per
        // A local counter captured by the lambda; it restarts from zero on every createTime call,
        // and the emitted number is only logged.
        var current: Int = 0
        // The first tick arrives after one second; observeOn moves each tick to the main thread so
        // view updates are allowed.
        ddz_dispose = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { number ->
                current++
                if (current == ddz_duration_per) {
                    //获取奖励
                    WelfareFastAwardDdz2SkinBubbleAdapter.finished = true
                    progress_dialog?.progress = current
                    fl_progress.visibility = View.GONE
                    tv_tips.text = "返回领奖"
                    // Both values were set by addToWindow before the timer started.
                    getAward(mType!!, mItem!!)
                } else if (current < ddz_duration_per) {
                    fl_progress.visibility = View.VISIBLE
                    progress_dialog?.progress = current
                    tv_tips.text = "滑动浏览广告"
                    // Reaching the named activity before the time is up means browsing was cut
                    // short, so the overlay is removed and a failure toast is shown.
                    if (AppInfoUtils.getTopActivityName() ==
                        "com.zaltavia.module_mine.activity.SkinBubbleDdzActivity"
                    ) {
                        destroy()
                        ToastUtil.showToast("浏览时长不足，领取失败")
                        ddz_dispose?.dispose()
                    }

                } else {
                    // After the reward step, the timer keeps running until the named activity is
                    // on top, and only then removes the overlay.
                    if (AppInfoUtils.getTopActivityName() ==
                        "com.zaltavia.module_mine.activity.SkinBubbleDdzActivity"
                    ) {
                        destroy()
                        ddz_dispose?.dispose()
                    }

                }
                Log.e(
                    "XXXXXX",
                    number.toString()
                )
            }.doOnComplete {
            }.doOnError(object : Consumer<Throwable?> {
                override fun accept(throwable: Throwable?) {
                    Log.e(
                        "XXXXXX",
                        "throw:$throwable"
                    )
                }
            }).subscribe()
    }

    /**
     * 更新浮窗状态
     */
    private fun updateViewLayout(): Boolean {
        // A non-null parent means the view is still attached to the window manager; after
        // removeView this returns false and nothing is updated.
        if (mView != null && mView!!.parent != null) {
            mWindowManager!!.updateViewLayout(mView, mWindowMangerParams)
            return true
        }
        return false
    }

    /**
     * Stops the timer before removing the view, so no later tick touches a detached layout.
     */
    fun destroy() {
        if (ddz_dispose != null) {
            ddz_dispose!!.dispose()
        }

        removeView()
    }


    /**
     * Returning true consumes every event, so the whole gesture keeps arriving at this listener.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val action = event!!.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                downX = event.rawX
                downY = event.rawY
                //取消回弹动画
                cancelAnimator()
            }
            MotionEvent.ACTION_MOVE -> {
                changeX = event.rawX - lastX
                changeY = event.rawY - lastY
                // Example: x = 390 and rawX moving from 500 to 512.6 gives changeX 12.6 and x =
                // (402.6).toInt() = 402; the fraction is dropped on each step.
                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt()
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt()
                updateViewLayout()
                // Updated after each move so the next delta is measured from this event, not from
                // the down position.
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                upX = event.rawX
                upY = event.rawY
                if (abs(upX - downX) < mSlop && abs(upY - downY) < mSlop) {
                }
                updateViewLayout()
            }
        }
        return true
    }

    /**
     * Reports the action, posts a signed reward request, and on success shows the reward dialog on
     * the current activity with the returned coin amount.
     */
    fun getAward(ad_id: String, item: Ddz2Data) {
        ReportManager.reportAction(
            "领取答题点点赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText(
                "jl_l"
            )
        )
        // Source value read from preferences, 0 when never stored, and sent inside the request.
        val from = SPUtils.getInstance().get<Int>("key_welfare_from", 0)
        val params = RetrofitManager.getInstance().getParams(AnswerAwardReq(6, 3, 0, from))
        val body: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // The signature is the MD5 of the JSON text followed by its length in decimal; for params
        // "{}" that is the MD5 of "{}2".
        val sign_first = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAnswerAward(
            sign_first, body
        ).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {

                override fun onNext(t: RespDTO<BusDataDTO<AnswerAwardData>>) {
                    AccountDialog3_2.show(
                        ActivityManager.getInstance().currentActivity(), 1,
                        t.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                            // Posts an EventBus message with item.position and a code chosen by
                            // the class of item.ad_type; NativeUnifiedADData picks between two
                            // codes by isGdtBanner, and an ad of none of these classes posts
                            // nothing.
                            override fun complete() {
                                if (item.ad_type is TTFeedAd) {
                                    EventBus.getDefault()
                                        .post(EventMessage(3030, item.position))
                                }
                                if (item.ad_type is NativeUnifiedADData) {
                                    if (item.isGdtBanner) {
                                        EventBus.getDefault()
                                            .post(
                                                EventMessage(
                                                    3034,
                                                    item.position
                                                )
                                            )
                                    } else {
                                        EventBus.getDefault()
                                            .post(
                                                EventMessage(
                                                    3032,
                                                    item.position
                                                )
                                            )
                                    }
                                }
                                if (item.ad_type is KsNativeAd) {
                                    EventBus.getDefault()
                                        .post(EventMessage(3036, item.position))
                                }
                                if (item.ad_type is NativeResponse) {
                                    EventBus.getDefault()
                                        .post(EventMessage(3038, item.position))
                                }

                            }

                            // The dialog hands over its two pairs of ad containers, which are
                            // filled by showExpress.
                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) {
                                showExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }
                        })
                }
            })
    }

    /**
     * Pulses the view between full and 90% size around its centre, 800 ms each way, reversing
     * forever; fillAfter keeps the last frame applied.
     */
    private fun scaleAnimation(iv: TextView) {
        val scaleAnimation =
            ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
//设置动画时间
        scaleAnimation.duration = 800;
//保持动画状态
        scaleAnimation.fillAfter = true;
//重复次数
        scaleAnimation.repeatCount = Animation.INFINITE;
//反向重复
        scaleAnimation.repeatMode = Animation.REVERSE;
        iv.startAnimation(scaleAnimation)
    }


    /**
     * Builds an ad manager bound to the current activity and loads an express ad into the given
     * containers; its callbacks take no action.
     */
    fun showExpress(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val currentActivity = ActivityManager.getInstance().currentActivity()
        val manager = DialogNativeExpressManager(currentActivity)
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
        manager.loadExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * 启动回弹动画
     */
    private fun startAnimator() {
        // The bounce interpolator is created once and reused across animations.
        if (mDecelerateInterpolator == null) {
            mDecelerateInterpolator = BounceInterpolator()
        }
        mAnimator?.interpolator = mDecelerateInterpolator
        mAnimator?.addListener(object : AnimatorListenerAdapter() {
            // Clearing listeners and nulling the field on end means a fresh animator must be
            // assigned before the next start.
            override fun onAnimationEnd(animation: Animator) {
                mAnimator?.removeAllUpdateListeners()
                mAnimator?.removeAllListeners()
                mAnimator = null
            }
        })
        mAnimator?.setDuration(500)?.start()
    }

    /**
     * 取消回弹动画
     */
    private fun cancelAnimator() {
        // Cancelling only while running leaves an idle animator untouched.
        if (mAnimator != null && mAnimator!!.isRunning) {
            if (mAnimator != null) {
                mAnimator!!.cancel()
            }
        }
    }

    /**
     * Changes visibility while the window stays attached; a null view makes this a no-op.
     */
    fun setVisible(visibility: Int) {
        try {
            if (mView != null) {
                mView!!.visibility = visibility
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 移除浮窗
     */
    fun removeView() {
        // removeViewImmediate detaches synchronously; mView is nulled even when it was not
        // attached, so later updates and visibility changes do nothing until addToWindow runs
        // again.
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

}
