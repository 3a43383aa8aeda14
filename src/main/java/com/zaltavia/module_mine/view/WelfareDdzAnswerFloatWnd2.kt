/*
 * Shows a small draggable overlay window that counts browsing time with a circular progress bar
 * and requests an answer award once the required number of seconds has passed. addToWindow sets up
 * the window, stores the task type and item, and starts the one-second timer in createTime. Each
 * tick updates the view; on the final tick, getAward posts the request and shows the award dialog.
 * Touch events drag the window via updateViewLayout. destroy and removeView tear down the timer
 * and the window, and addToWindow runs them first so only one overlay and one timer exist at a
 * time.
 */
package com.zaltavia.module_mine.view

import android.annotation.SuppressLint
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
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.report.ReportManager
import welfare.ad.dialog.AwardDialogHelper2
import app.task.api.ui.GradeUpgradeDialog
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
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

@SuppressLint("StaticFieldLeak")
object WelfareDdzAnswerFloatWnd2 : View.OnTouchListener {
    private var mContext: Context? = null
    @SuppressLint("StaticFieldLeak")
    private var mWindowManager: WindowManager? = null
    private var mWindowMangerParams: WindowManager.LayoutParams? = null
    private var mImageWidth: Int = 0
    /**
     * The overlay's root view, or null once removeView has run; most methods check this before
     * touching the window.
     */
    var mView: View? = null
    private var mImageHeight: Int = 0
    private var mScreenWidth = 0
    private var mScreenHeight = 0
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()
    private var upX: Float = 0.toFloat()
    private var upY: Float = 0.toFloat()
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()
    private var changeX: Float = 0.toFloat()
    private var changeY: Float = 0.toFloat()
    /**
     * Gates addToWindow; when false it returns false without creating anything.
     */
    private var isShow = true
    /**
     * Pixel distance between down and up raw coordinates that separates a drag from a tap.
     */
    private var mSlop = 3
    private var mItem: Ddz1Data? = null
    private var mType: String? = null

    //属性动画
    private var mAnimator: ValueAnimator? = null
    private var mDecelerateInterpolator: TimeInterpolator? = null

    /**
     * Returns true only when the overlay was added and the timer started; any exception during
     * setup yields false.
     */
    public fun addToWindow(context: Context, ddz_time: Int, type: String, item: Ddz1Data): Boolean {
        return if (this.isShow) {
            try {
                mContext = context
                ddz_duration_per = ddz_time
                mType = type
                mItem = item
                // The window manager must be assigned before destroy, because removeView uses it
                // to detach a previous overlay.
                this.mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                destroy()
                this.mWindowMangerParams = WindowManager.LayoutParams()// 默认的WIndowManager.LayoutParams
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //设置章程。这里使用特殊类型,显示于所有应用程序之上
                    mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                }
                mWindowMangerParams!!.format = PixelFormat.TRANSLUCENT
                // NOT_FOCUSABLE leaves key input with the app underneath, and NOT_TOUCH_MODAL lets
                // touches outside the overlay pass to other windows.
                mWindowMangerParams!!.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                // With LEFT|TOP gravity, x and y are offsets from the screen's top-left corner,
                // which the drag code adjusts directly.
                mWindowMangerParams!!.gravity = Gravity.LEFT or Gravity.TOP

                this.mScreenWidth = ScreenUtils.getScreenWidth()
                this.mScreenHeight = ScreenUtils.getScreenHeight()

                this.mView = LayoutInflater.from(context).inflate(R.layout.float_ddz_layout, null)
                // Measuring with UNSPECIFIED specs gives the layout's natural size, which becomes
                // the window size so the overlay wraps its content.
                mView!!.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                this.mImageWidth = this.mView!!.getMeasuredWidth()
                this.mImageHeight = this.mView!!.getMeasuredHeight()
                this.mWindowMangerParams!!.width = this.mImageWidth
                this.mWindowMangerParams!!.height = this.mImageHeight
                this.mWindowMangerParams!!.x = DensityUtils.dp2px(1f)
                // Places the overlay a fifth of the free height down, e.g. a 2000px screen and a
                // 200px view give y = 360.
                this.mWindowMangerParams!!.y = (this.mScreenHeight - this.mImageHeight) / 5
                this.mWindowManager?.addView(this.mView, this.mWindowMangerParams)
                this.mView!!.setOnTouchListener(this)
                val view: TextView = this.mView!!.findViewById(R.id.tv_tips)
                view.text = "滑动浏览广告"
                //开始倒计时
                createTime()
                true
            } catch (e: Exception) {
                false
            }
        } else {
            false
        }
    }

    /**
     * Handle of the running tick stream, disposed before a new one starts and by destroy.
     */
    private var ddz_dispose: Disposable? = null
    /**
     * Required seconds, set from addToWindow's ddz_time and used both as progress max and as the
     * award tick.
     */
    private var ddz_duration_per = 0
    /**
     * currentDuration is local, so every call restarts counting from zero; the first tick arrives
     * after one second and raises it to 1.
     */
    private fun createTime() {
        var currentDuration = 0
        if (this.ddz_dispose != null && !this.ddz_dispose!!.isDisposed()) {
            this.ddz_dispose?.dispose()
        }
        var fl_progress: FrameLayout = this.mView!!.findViewById(R.id.fl_progress)
        var progress: CircleProgressBar = this.mView!!.findViewById(R.id.progress)
        var tv_tips: TextView = this.mView!!.findViewById(R.id.tv_tips)
        progress.setMax(ddz_duration_per)

        ddz_dispose = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { l ->
                currentDuration++
                if (currentDuration == ddz_duration_per) {
                    // Set before the request so the adapter can treat the item as already claimed.
                    WelfareFastAwardDdz2Adapter.awardLocked = true
                    progress.setProgress(currentDuration)
                    fl_progress.visibility = View.GONE
                    tv_tips.text = "返回领奖"
                    // Relies on addToWindow having stored mType and mItem; the !! throws if it has
                    // not.
                    getAward(mType!!, mItem!!)
                } else {
                    if (currentDuration < ddz_duration_per) {
                        fl_progress.visibility = View.VISIBLE
                        progress.setProgress(currentDuration)
                        tv_tips.text = "滑动浏览广告"
                        // Returning to this activity before the time is up removes the overlay,
                        // shows a failure toast and stops the ticks.
                        if (AppInfoUtils.getTopActivityName().equals("com.zaltavia.module_mine.activity.WelfareAnswerFastAwardActivity")) {
                            destroy()
                            ToastUtil.showToast("浏览时长不足，领取失败")
                            ddz_dispose?.dispose()
                        }
                    } else {
                        // After the award tick, returning to the activity only closes the overlay
                        // and stops the timer.
                        if (AppInfoUtils.getTopActivityName().equals("com.zaltavia.module_mine.activity.WelfareAnswerFastAwardActivity")) {
                            destroy()
                            ddz_dispose?.dispose()
                        }
                    }
                }
                Log.e("XXXXXX", l.toString())
            }
            .doOnComplete {

            }
            .doOnError { error ->
                Log.e("XXXXXX", "throw:" + error)
            }
            .subscribe()
    }

    /**
     * Stops the timer first so no tick runs against a view that removeView has just detached.
     */
    fun destroy() {
        if (this.ddz_dispose != null) {
            this.ddz_dispose?.dispose()
        }
        removeView()
    }

    /**
     * Posts the award request, then shows the award dialog on the current activity; mContext must
     * already be set by addToWindow for the upgrade dialog.
     */
    internal fun getAward(ad_id: String, item: Ddz1Data) {
        ReportManager.reportAction("领取答题点点赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))
        // Serializes the request and reads the stored welfare source, defaulting to 0.
        val s: String = RetrofitManager.getInstance().getParams(AnswerAwardReq(6, 3, 0, SPUtils.getInstance().get("key_welfare_from", 0)))
        var body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), s)
        // The first argument is the MD5 of the JSON string followed by its length, e.g. a
        // 40-character body is hashed as body + "40".
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAnswerAward(MD5Coder.encode(s + s.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<AnswerAwardData>>>() {
                override fun onNext(dto: RespDTO<BusDataDTO<AnswerAwardData>>) {
                    // The callback runs after the dialog completes and receives the award data it
                    // was given.
                    AwardDialogHelper2.showAwardDialog(ActivityManager.getInstance().currentActivity(), 1, dto.data.busData, object : AwardDialogHelper2.AwardCompleteCallback {
                        override fun complete(data: AnswerAwardData) {

                            if (data.upgrade) {
                                GradeUpgradeDialog.show(mContext!!, data.new_grade)
                            }

                            // Only items carrying a TTNativeExpressAd post an event, with code
                            // 3028 for banners and 3027 otherwise, tagged with the item's
                            // position.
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
     * Creates an express ad manager bound to the current activity, with empty callbacks, and loads
     * ads into the two pairs of containers.
     */
    private fun showExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        var expressManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        expressManager.setAdLoadCallback(object : DialogNativeExpressManager.AdLoadCallback {
            override fun onLoad(ad_id: String?) {

            }
        })
        expressManager.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            override fun fail() {

            }

            override fun onCsjSuccess(ad: TTNativeExpressAd?) {

            }

            override fun onGdtSuccess() {

            }
        })
        expressManager.loadAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * Always returns true, so the overlay consumes every touch it receives; the event is asserted
     * non-null.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                // Raw coordinates are screen-relative, so deltas stay correct while the window
                // itself moves.
                this.downX = event.rawX
                this.downY = event.rawY
                this.lastX = event.rawX
                this.lastY = event.rawY
                // Stops any running snap animation so it does not fight the drag.
                cancelAnimator()
            }
            MotionEvent.ACTION_MOVE -> {
                // The delta is measured from the previous move event, not from the down point.
                this.changeX = event.rawX - this.lastX
                this.changeY = event.rawY - this.lastY

                // Example: x = 3 with lastX 100 and rawX 130 gives x = 33.
                this.mWindowMangerParams!!.x = (this.mWindowMangerParams!!.x + this.changeX).toInt()
                this.mWindowMangerParams!!.y = (this.mWindowMangerParams!!.y + this.changeY).toInt()
                updateViewLayout()

                this.lastX = event.rawX
                this.lastY = event.rawY
            }
            // Compares total travel against mSlop, then applies the current params once more.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                this.upX = event.rawX
                this.upY = event.rawY
                if (Math.abs(this.upX - this.downX) >= this.mSlop || Math.abs(this.upY - this.downY) >= this.mSlop) {

                } else {

                }
                updateViewLayout()
            }
        }
        return true
    }

    /**
     * Does nothing when there is no view, and swallows any exception.
     */
    fun setVisible(visibility: Int) {
        try {
            if (mView != null) {
                this.mView!!.visibility = visibility
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Updates only while the view is attached, because WindowManager rejects views it does not
     * hold; the return value reports whether an update was made.
     */
    private fun updateViewLayout(): Boolean {
        if (this.mView != null && this.mView!!.getParent() != null) {
            this.mWindowManager!!.updateViewLayout(this.mView, this.mWindowMangerParams)
            return true
        }
        return false
    }

    /**
     * removeViewImmediate detaches synchronously; mView is cleared even if it was not attached, so
     * repeated calls do nothing.
     */
    fun removeView() {
        try {
            if (this.mView != null) {
                if (this.mView!!.getParent() != null) {
                    this.mWindowManager!!.removeViewImmediate(this.mView)
                }
                this.mView = null
            }
        } catch (e: Exception) {
        }

    }

    /**
     * 执行动画
     */
    private fun startAnimator() {
        // The bounce interpolator is created once and reused by later animations.
        if (mDecelerateInterpolator == null) {
            mDecelerateInterpolator = BounceInterpolator()
        }
        mAnimator?.interpolator = mDecelerateInterpolator
        mAnimator?.addListener(object : AnimatorListenerAdapter() {
            // Clearing the listeners and the reference on end means each run needs a new animator
            // to be assigned.
            override fun onAnimationEnd(animation: Animator) {
                mAnimator?.removeAllUpdateListeners()
                mAnimator?.removeAllListeners()
                mAnimator = null
            }
        })
        // Runs for 500 ms when an animator is present; otherwise the safe calls skip it.
        mAnimator?.setDuration(500)?.start()
    }

    /**
     * 取消动画
     */
    private fun cancelAnimator() {
        // Only a running animator is cancelled; cancelling triggers onAnimationEnd, which releases
        // it.
        if (mAnimator != null) {
            if (mAnimator!!.isRunning) {
                mAnimator?.cancel()
            }
        }
    }
}
