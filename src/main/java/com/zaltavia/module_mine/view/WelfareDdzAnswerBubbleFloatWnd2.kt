/*
 * Shows a draggable overlay window that counts the seconds a user spends away browsing ads, then
 * requests an answer award once the count reaches the configured duration. addToWindow stores the
 * duration, type and item in this singleton's fields, builds overlay layout params, inflates and
 * measures the view, adds it to the WindowManager and starts createTime's one-second interval.
 * Each tick updates the circular progress. If the top activity is AnswerDdzActivity before time is
 * up, the window is torn down with a shortfall toast; on the exact final tick getAward posts the
 * request and shows the award dialog. onTouch drags the window, and destroy disposes the timer and
 * removes the view.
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
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2Adapter
import com.zaltavia.module_mine.data.Ddz1Data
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

import org.greenrobot.eventbus.EventBus

import okhttp3.MediaType
import okhttp3.RequestBody

import java.util.concurrent.TimeUnit

object WelfareDdzAnswerBubbleFloatWnd2 : View.OnTouchListener {
    /**
     * Seconds the user must stay away. Set by addToWindow, it is both the progress maximum and the
     * tick that triggers getAward. With 0, the first tick already has mSecond 1, so neither the
     * equality nor the less-than branch matches.
     */
    private var ddz_duration_per: Int = 0

    /**
     * Inflated overlay root. It is null when no window is attached, because removeView resets it.
     */
    var mView: View? = null
    private var mWindowManager: WindowManager? = null
    private var mWindowMangerParams: WindowManager.LayoutParams? = null
    /**
     * Gate checked by addToWindow. It is private and nothing here assigns false to it.
     */
    private var isShow: Boolean = true //是否显示


    private var mScreenHeight = 0 //屏幕高度
    private var mScreenWidth = 0//屏幕宽度
    /**
     * Measured size of the inflated layout, used as the window's width and height.
     */
    private var mImageWidth = 0//view宽度
    private var mImageHeight = 0//view高度
    /**
     * Raw pointer position at the previous touch event, so each MOVE adds only the change since
     * then.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var changeX = 0f
    private var changeY = 0f
    /**
     * Pixel threshold that onTouch compares against the distance between down and up positions.
     */
    private var mSlop = 3//touch定义
    private var downX = 0f
    private var downY = 0f
    private var upX = 0f
    private var upY = 0f
    /**
     * Interval subscription. It is replaced by createTime and disposed by destroy or from inside a
     * tick.
     */
    private var ddz_dispose: Disposable? = null
    private var mAnimator: ValueAnimator? = null
    private var mDecelerateInterpolator: TimeInterpolator? = null
    private var mContext: Context? = null
    /**
     * Saved for the getAward call on the final tick; the !! there requires addToWindow to have run
     * first.
     */
    private var mType: String? = null
    private var mItem: Ddz1Data? = null


    @SuppressLint("LongLogTag")
    private fun createTime() {
        // Drops any earlier interval so two counters never drive the same progress views.
        if (ddz_dispose != null && !ddz_dispose!!.isDisposed) {
            ddz_dispose!!.dispose()
        }
        // The counter is local to this call, so every createTime restarts counting from zero.
        var mSecond = 0

        // Views are looked up once from mView, which must already be inflated.
        val fl_progress = mView!!.findViewById<FrameLayout>(R.id.fl_progress)
        val progressBar = mView!!.findViewById<CircleProgressBar>(R.id.progress)
        val tv_tips = mView!!.findViewById<TextView>(R.id.tv_tips)
        progressBar.max = ddz_duration_per

        // interval emits its first value after one second; ticks are produced on io and handled on
        // the main thread, where the views are touched.
        ddz_dispose = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Pre-increment makes mSecond equal the number of elapsed ticks. With a
                    // duration of 15, ticks 1 to 14 update progress, tick 15 requests the award,
                    // and tick 16 onward falls to the last branch.
                    if (++mSecond == ddz_duration_per) {
                        WelfareFastAwardDdz2Adapter.awardLocked = true
                        progressBar.progress = mSecond
                        fl_progress.visibility = View.GONE
                        tv_tips.text = "返回领奖"
                        // mType is passed as getAward's first argument; the item supplies the
                        // event data used after the award.
                        getAward(mType!!, mItem!!)
                    } else if (mSecond < ddz_duration_per) {
                        fl_progress.visibility = View.VISIBLE
                        progressBar.progress = mSecond
                        tv_tips.text = "滑动浏览广告"
                        // Returning to AnswerDdzActivity before the duration ends fails the
                        // attempt: the window is removed, a shortfall toast is shown and the timer
                        // stops.
                        if (AppInfoUtils.getTopActivityName() == "com.zaltavia.module_mine.activity.AnswerDdzActivity") {
                            destroy()
                            ToastUtil.showToast("浏览时长不足，领取失败")
                            ddz_dispose?.dispose()
                        }
                    } else {
                        // After the award tick the timer keeps running until the user returns to
                        // that activity, then clears the window without a toast.
                        if (AppInfoUtils.getTopActivityName() == "com.zaltavia.module_mine.activity.AnswerDdzActivity") {
                            destroy()
                            ddz_dispose?.dispose()
                        }
                    }
                    Log.e("XXXXXX", it.toString())
                }.doOnComplete { }
                .doOnError {
                    Log.e("XXXXXX", "throw:" + it)

                }.subscribe()
    }

    /**
     * 取消属性动画
     */
    private fun cancelAnimator() {
        // Cancels only a running animator; a null field is skipped.
        if (mAnimator != null) {
            if (mAnimator!!.isRunning) {
                mAnimator?.cancel()
            }
        }
    }


    /**
     * Returns true only when the view was added and the timer started. Any exception, such as
     * addView failing without overlay permission, is swallowed and yields false.
     */
    fun addToWindow(context: Context, ddz_time: Int, type: String, item: Ddz1Data): Boolean {
        if (isShow) {
            try {
                mContext = context
                ddz_duration_per = ddz_time
                mType = type
                mItem = item
                // 获取WindowManager
                mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // Removes an earlier window and timer before the fields are overwritten with new
                // ones.
                destroy()
                mWindowMangerParams = WindowManager.LayoutParams()
                // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; older
                // versions use TYPE_SYSTEM_ALERT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                }
                mWindowMangerParams!!.format = PixelFormat.TRANSLUCENT
                // NOT_FOCUSABLE with NOT_TOUCH_MODAL lets touches outside the small window reach
                // whatever lies beneath.
                mWindowMangerParams!!.flags = (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE            //无焦点
                        or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL            //可触摸
                        or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        )
                // With LEFT|TOP gravity, x and y are offsets from the top-left corner, which
                // onTouch adds its deltas to.
                mWindowMangerParams!!.gravity = Gravity.LEFT or Gravity.TOP
                mScreenWidth = ScreenUtils.getScreenWidth()
                mScreenHeight = ScreenUtils.getScreenHeight()
                mView = LayoutInflater.from(context).inflate(R.layout.float_ddz_layout, null)
                // 计算遮罩的宽高
                mView!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                mImageWidth = mView!!.measuredWidth
                mImageHeight = mView!!.measuredHeight
                mWindowMangerParams!!.width = mImageWidth
                mWindowMangerParams!!.height = mImageHeight
                mWindowMangerParams!!.x = DensityUtils.dp2px(1f)
                // Places the window a fifth of the way down the free height: for a 2000 px screen
                // and a 200 px view, y is 360.
                mWindowMangerParams!!.y = (mScreenHeight - mImageHeight) / 5
                mWindowManager?.addView(mView, mWindowMangerParams)
                mView!!.setOnTouchListener(this)

                val tv_tips = mView!!.findViewById<TextView>(R.id.tv_tips)
                tv_tips.text = "滑动浏览广告"
                // Started after inflation because createTime reads its views from mView.
                createTime()
                return true

            } catch (e: Exception) {
            }
        }
        return false
    }

    /**
     * Reports the action, posts the award request, and on success shows the award dialog. The
     * dialog's completion may open an upgrade dialog and post an EventBus message. This code adds
     * no error callback of its own.
     */
    fun getAward(ad_id: String, item: Ddz1Data) {
        ReportManager.reportAction("领取答题点点赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
        // The last field is read from SPUtils key key_welfare_from, with 0 as the default.
        val c = AnswerAwardReq(6, 3, 0, SPUtils.getInstance().get("key_welfare_from", 0))
        val params: String = RetrofitManager.getInstance().getParams(c)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)

        // The signature is the MD5 of the JSON text followed by its length; for a 42-character
        // body, "42" is appended before hashing.
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getAnswerAward(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                    override fun onNext(respDTO: RespDTO<BusDataDTO<AnswerAwardData>>) {
                        val activity = ActivityManager.getInstance().currentActivity()
                        val responseData = respDTO.data.busData
                        AwardDialogHelper2.show(activity, 1, responseData, object : AwardDialogHelper2.AwardCompleteCallback {
                            override fun complete(data: AnswerAwardData) {
                                if (data.upgrade) {
                                    // mContext comes from addToWindow, so this needs that call to
                                    // have happened.
                                    GradeUpgradeDialog.show(mContext!!, data.new_grade)
                                }
                                // Events are posted only for items whose ad_type is a
                                // TTNativeExpressAd. Banner items send code 3028 and others send
                                // 3027, each carrying item.position.
                                if (item.ad_type is TTNativeExpressAd) {
                                    if (item.isBanner) {
                                        EventBus.getDefault().post(EventMessage(3028, item.position))
                                    } else {
                                        EventBus.getDefault().post(EventMessage(3027, item.position))
                                    }
                                }
                            }
                        })

                    }

                })
    }

    /**
     * Loads an express ad for the current activity into the four given containers, with empty load
     * and result callbacks.
     */
    private fun showExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val activity = ActivityManager.getInstance().currentActivity()
        val expressManager = DialogNativeExpressManager(activity)
        expressManager.setAdLoadCallback(object : DialogNativeExpressManager.AdLoadCallback {
            override fun onLoad(ad_id: String?) {
            }
        })
        expressManager.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            override fun onCsjSuccess(ttNativeExpressAd: TTNativeExpressAd?) {
            }

            override fun onGdtSuccess() {
            }

            override fun fail() {

            }
        })
        expressManager.show(fl_layout, fl_container, fl_layout_csj, fl_container_csj)


    }

    /**
     * Works when nothing is attached, since both steps check for null.
     */
    fun destroy() {
        ddz_dispose?.dispose()
        removeView();
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // A null event throws here because of the !! operator.
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event!!.rawX
                downY = event!!.rawY
                lastX = event!!.rawX
                lastY = event!!.rawY
                // downX and downY are kept for the slop check on release, and lastX and lastY seed
                // the first MOVE delta. Any running animator is stopped so it cannot move the
                // window during the drag.
                cancelAnimator()
            }
            MotionEvent.ACTION_MOVE -> {
                // A pointer moving from 100 to 112 shifts the window x by 12; the sum is truncated
                // to Int.
                changeX = event!!.rawX - lastX
                changeY = event!!.rawY - lastY
                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt()
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt()
                updateViewLayout()
                lastX = event!!.rawX
                lastY = event!!.rawY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                upX = event!!.rawX
                upY = event!!.rawY
                if (Math.abs(upX - downX) < mSlop && Math.abs(upY - downY) < mSlop) {
                } else {
                }
                // Pushes the final position to the window if the view is still attached.
                updateViewLayout()
            }
        }

        // Returning true claims the gesture so MOVE and UP events keep arriving here.
        return true
    }

    /**
     * Acts only when mAnimator is non-null. It applies the interpolator, clears the animator when
     * it ends, and runs it for 500 ms.
     */
    private fun startAnimator() {
        if (mDecelerateInterpolator == null) {
            // Created lazily and reused; the field holds a BounceInterpolator.
            mDecelerateInterpolator = BounceInterpolator()
        }
        mAnimator?.interpolator = mDecelerateInterpolator
        mAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (mAnimator != null) {
                    mAnimator!!.removeAllUpdateListeners()
                    mAnimator!!.removeAllListeners()
                    mAnimator = null
                }
            }

        })
        mAnimator?.setDuration(500)?.start()

    }

    /**
     * A non-null parent means the view is currently added to the window manager. Updating a
     * detached view is skipped and reported as false.
     */
    private fun updateViewLayout(): Boolean {
        if (null != mView) {
            if (null != mView!!.parent) {
                mWindowManager!!.updateViewLayout(mView, mWindowMangerParams)
                return true
            }
        }
        return false
    }

    /**
     * removeViewImmediate detaches synchronously. mView is nulled even when it had no parent, and
     * exceptions are swallowed.
     */
    fun removeView() {
        try {

            if (null != mView) {
                if (mView!!.parent != null) {
                    mWindowManager!!.removeViewImmediate(mView)
                }
                mView = null
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Applies a View visibility constant to the overlay root; this does nothing when no view
     * exists.
     */
    fun setVisible(visibility: Int) {
        try {
            if (null != mView) {
                mView!!.visibility = visibility
            }
        } catch (e: Exception) {
        }
    }
}
