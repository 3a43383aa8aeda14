/*
 * Shows a draggable overlay window that counts the seconds a user spends browsing ads and, once a
 * configured duration is reached, asks the server for a reward. addToWindow stores the duration,
 * type and item, builds the overlay layout params, inflates and attaches the view, and then starts
 * the per-second timer in createTime. Each tick advances a circular progress bar. On the final
 * tick, getAward fetches a token, derives an id from it, posts the award request, and shows a
 * dialog or toast depending on the coin status. All state lives in this singleton, so one window
 * and one timer are shared, and destroy cancels the timer before removing the view.
 */
package com.zaltavia.module_mine.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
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
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.WelfareResultInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.WelfareNewAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.WelfareFastAward2Activity
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2Adapter
import com.zaltavia.module_mine.data.Ddz1Data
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

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The singleton is also the touch listener of its own view, so the drag fields below carry over
 * from one touch event to the next.
 */
object WelfareDdzFloatWnd2 : View.OnTouchListener {
    var mView: View? = null
    private var mWindowMangerParams: WindowManager.LayoutParams? = null
    private var mWindowManager: WindowManager? = null
    private var mAnimator: ValueAnimator? = null
    private var mDecelerateInterpolator: TimeInterpolator? = null
    /**
     * addToWindow checks this first; when it is false, addToWindow returns false without touching
     * the window.
     */
    private var isShow = true
    private var mContext: Context? = null
    //外接头的宽和高
    private var mImageHeight: Int = 0
    private var mImageWidth: Int = 0
    //系统的宽和高
    private var mScreenWidth: Int = 0
    private var mScreenHeight: Int = 0
    //开始滑动的X,Y坐标
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()
    //手指抬起的X,Y坐标
    private var upX: Float = 0.toFloat()
    private var upY: Float = 0.toFloat()
    private var changeX: Float = 0.toFloat()
    private var changeY: Float = 0.toFloat()
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()
    /**
     * Holds the number of one-second ticks required; it is used both as the progress bar maximum
     * and as the target count.
     */
    private var ddz_duration_per = 0
    /**
     * Pixel threshold compared against the horizontal distance between finger down and finger up.
     */
    private var mSlop = 3


    /**
     * 判断动画是否在执行,是的话取消动画
     */
    private fun cancelAnimator() {
        // Called on ACTION_DOWN so a drag does not compete with a running animation for the window
        // position.
        if (mAnimator != null) {
            if (mAnimator!!.isRunning) {
                mAnimator!!.cancel()
            }

        }
    }

    /**
     * Handle of the interval subscription. createTime disposes it before restarting, and destroy
     * disposes it on teardown.
     */
    private var ddz_dispose: Disposable? = null
    /**
     * mType is passed to getAward as the ad id. mItem supplies ad_type, isBanner and position for
     * the events posted after the dialog completes.
     */
    private var mType: String? = null
    private var mItem: Ddz1Data? = null
    private fun createTime() {

        // Disposing the earlier subscription keeps a single timer running; two timers would each
        // keep their own counter and could both reach getAward.
        if (ddz_dispose != null && !ddz_dispose!!.isDisposed) {
            ddz_dispose!!.dispose()
        }

        val fl_progress = mView!!.findViewById<FrameLayout>(R.id.fl_progress)
        val progress = mView!!.findViewById<CircleProgressBar>(R.id.progress)
        val tv_tips = mView!!.findViewById<TextView>(R.id.tv_tips)

        progress!!.setMax(ddz_duration_per)
        // The lambda captures this counter, which restarts at 0 on every createTime call, so each
        // window counts from zero.
        var current: Int = 0
        // interval emits its first value after one second and then one per second on the io
        // scheduler. observeOn moves handling to the main thread because every branch touches
        // views.
        ddz_dispose = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doOnNext { it ->
                if (++current == ddz_duration_per) {
                    // Sets the adapter's awardLocked flag before the award request is sent.
                    WelfareFastAwardDdz2Adapter.awardLocked = true
                    progress!!.setProgress(current)
                    fl_progress!!.setVisibility(View.GONE)
                    tv_tips!!.text = "返回领奖"
                    // mType and mItem are assigned in addToWindow before createTime runs, so the
                    // non-null assertions hold on this path.
                    getAward(mType!!, mItem!!)
                } else if (current < ddz_duration_per) {
                    fl_progress!!.setVisibility(View.VISIBLE)
                    progress!!.setProgress(current)
                    tv_tips!!.text = "滑动浏览广告"
                    // If the reward activity returns to the top before the count finishes, the
                    // window is removed, the timer stops, and a failure toast is shown.
                    if (AppInfoUtils.getTopActivityName() == "com.zaltavia.module_mine.activity.WelfareFastAward2Activity") {
                        destroy()
                        ToastUtil.showToast("浏览时长不足，领取失败")
                        ddz_dispose?.dispose()
                    }
                } else {
                    // After the reward is claimed, the timer keeps ticking until the reward
                    // activity is on top, and then it closes the window without a toast.
                    if (AppInfoUtils.getTopActivityName() == "com.zaltavia.module_mine.activity.WelfareFastAward2Activity") {
                        destroy()
                        ddz_dispose?.dispose()
                    }
                }

                Log.e("XXXXXX", it.toString())

            }.doOnComplete(createTimeComplete).doOnError { Log.e("XXXXXX", "throw:" + it) }
            .subscribe()


    }

    private val createTimeComplete: Action = Action {
    }

    /**
     * Makes two chained requests: a token request, then an award request built from a hash of that
     * token, with the result handled on the observer.
     */
    fun getAward(ad_id: String, item: Ddz1Data) {

        ReportManager.reportAction("领取点点赚" + ReplaceLetterUtils.replaceText("jl_j") + ReplaceLetterUtils.replaceText("jl_l"))

        // Builds the token payload with no business object. The same string serves as the request
        // body and as the signature input.
        val params = RetrofitManager.getInstance().getParams(null)


        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)

        // The signature is the MD5 of the payload with its decimal length appended; for example, a
        // 20-character payload is hashed with "20" added after it.
        val sign = MD5Coder.encode(params + params.length)

        val commonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

        commonService.getToken(sign, body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(tRespDTO: RespDTO<SkinTokenData>) {

                    // substring(10, 40) keeps 30 characters and substring(10, 50) keeps 40, so
                    // each hash string must be at least 50 characters long or substring throws.
                    val token = MD5Coder.getSHA256StrJava(tRespDTO.data.busData.token).substring(10, 40)
                    val id = MD5Coder.getSHA256StrJava(token).substring(10, 50)

                    // The award request carries the ad_id argument, the derived id, and the ad id
                    // currently held by WelfareFastAward2Activity.
                    val mh =
                        WelfareNewAwardReq("3", ad_id, "", id, 0, WelfareFastAward2Activity.getAdId())

                    val params = RetrofitManager.getInstance().getParams(mh)

                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)

                    val sign = MD5Coder.encode(params + params.length)

                    val commonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

                    commonService.getWelfareAdAward(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                            BaseObserver<RespDTO<WelfareResultInfoData>>() {
                            override fun onNext(tRespDTO: RespDTO<WelfareResultInfoData>) {
                                // Statuses -2 and 0 open the coin dialog. Statuses -1 and -3 show
                                // a toast and post event 3026. Any other value does nothing.
                                when (tRespDTO.data.busData.coin_status) {
                                    -2, 0 -> {

                                        // The dialog is anchored to the activity that
                                        // ActivityManager reports as current, not to the stored
                                        // mContext.
                                        val topActivity: Activity = ActivityManager.getInstance().currentActivity()

                                        AccountDialog3_2.show(topActivity, 1,
                                            tRespDTO.data.busData.coin,
                                            object :
                                                AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun complete() {

                                                    // An event is posted only for TTNativeExpressAd
                                                    // items: code 3028 for banners and 3027 otherwise,
                                                    // both carrying the item's position.
                                                    if (item.ad_type is TTNativeExpressAd) {
                                                        if (item.isBanner) {
                                                            EventBus.getDefault().post(EventMessage(3028, item.position))
                                                        } else {
                                                            EventBus.getDefault().post(EventMessage(3027, item.position))

                                                        }
                                                    }


                                                }

                                                // The dialog passes back its ad containers, and they
                                                // are forwarded unchanged to showExpress.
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
                                    -1 -> {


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
     * Creates a new DialogNativeExpressManager on every call, registers callbacks with empty
     * bodies, and shows a native ad in the four given containers.
     */
    fun showExpress(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {

        val tp: Activity = ActivityManager.getInstance().currentActivity()
        val dialogNativeExpressManager = DialogNativeExpressManager(tp)

        dialogNativeExpressManager.setAdLoadCallback(object : DialogNativeExpressManager.AdLoadCallback {
            override fun onLoad(ad_id: String?) {

            }
        })

        dialogNativeExpressManager.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            override fun onCsjSuccess(mTTBannerViewAd: TTNativeExpressAd?) {

            }

            override fun onGdtSuccess() {

            }

            override fun fail() {
            } //加载广告失败的回调

        })
        dialogNativeExpressManager.showNativeExpress(
            fl_layout,
            fl_container,
            fl_layout_csj,
            fl_container_csj
        )

    }

    /**
     * 窗口的进入动画
     */
    private fun startAnimator() {
        // The bounce interpolator is created once and reused by later animations.
        if (mDecelerateInterpolator == null) {
            mDecelerateInterpolator = BounceInterpolator()
        }
        mAnimator?.interpolator = mDecelerateInterpolator

        // When the animation ends, its listeners are removed and the reference is cleared. While
        // mAnimator is null, every safe call in this method does nothing.
        mAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mAnimator?.removeAllUpdateListeners()
                mAnimator?.removeAllListeners()
                mAnimator = null
            }
        })

        mAnimator?.setDuration(500)?.start()
    }

    //更新浮动窗口位置参数
    private fun updateViewLayout(): Boolean {
        // Returns false when the view is missing or not attached, so WindowManager is never asked
        // to update a detached view.
        if (mView == null || mView!!.parent == null) return false
        mWindowManager!!.updateViewLayout(mView, mWindowMangerParams)
        return true
    }


    /**
     * Returns true once the view is attached and the timer has started. Any exception along the
     * way makes it return false.
     */
    fun addToWindow(context: Context, ddz_time: Int, type: String, item: Ddz1Data): Boolean {
        if (!isShow) return false

        try {
            mContext = context
            ddz_duration_per = ddz_time
            mType = type
            mItem = item
            mWindowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Runs after mWindowManager is assigned, because removeView uses it to detach any
            // earlier view before the new one is built.
            destroy()
            mWindowMangerParams = WindowManager.LayoutParams()
            // API 26 and above requires TYPE_APPLICATION_OVERLAY for overlays; older versions use
            // TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            mWindowMangerParams!!.format = PixelFormat.TRANSLUCENT
            //设置Window flag
            mWindowMangerParams!!.flags = (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    //非模态对话框，不允许触发事件和焦点
                    or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

            // LEFT|TOP makes x and y offsets from the top-left corner, which is what the drag
            // arithmetic in onTouch adds to.
            mWindowMangerParams!!.gravity = Gravity.LEFT or Gravity.TOP

            mScreenWidth = ScreenUtils.getScreenWidth()
            mScreenHeight = ScreenUtils.getScreenHeight()


            mView = LayoutInflater.from(context).inflate(R.layout.float_ddz_layout, null)
            // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural size, which
            // then becomes the window size.
            mView!!.measure(0, 0)
            mImageWidth = mView!!.measuredWidth
            mImageHeight = mView!!.measuredHeight
            //设置浮动窗口长宽
            mWindowMangerParams!!.width = mImageWidth
            mWindowMangerParams!!.height = mImageHeight
//          设置浮动窗口水平位置
            val i = DensityUtils.dp2px(1f)
            // The window starts 1 dp from the left edge. Vertically it sits at one fifth of the
            // free height; for example, a 2000 px screen and a 200 px view give y = 360.
            mWindowMangerParams!!.x =  i
            //设置浮动窗口垂直位置
            mWindowMangerParams!!.y = (mScreenHeight - mImageHeight)/5
            //添加浮动视图
            mWindowManager?.addView(mView, mWindowMangerParams)

            // The listener is attached only after addView succeeds.
            mView!!.setOnTouchListener(this)

            mView!!.findViewById<TextView>(R.id.tv_tips).text = "滑动浏览广告"
            // The timer starts last, once the view exists and its tips text is set.
            createTime()

        } catch (e: Exception) {
            return false
        }

        return true
    }

    /**
     * Disposing first stops further ticks from touching a view that is about to be removed.
     */
    fun destroy() {
        ddz_dispose?.dispose()
        removeView()
    }


    /**
     * 滑动效果
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returns true for every action so the view consumes all of its touches, which keeps the
        // drag working.
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                // The down position is kept for comparison on release, and lastX/lastY track the
                // previous point for move deltas.
                downX = event.rawX
                downY = event.rawY

                lastX = event.rawX
                lastY = event.rawY
                cancelAnimator()
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                upX = event.rawX
                upY = event.rawY

                if (Math.abs(upX - downX) < mSlop) {
                    val y = Math.abs(upY - downY)
                }

                // On release or outside touch, the current params are applied again through
                // updateViewLayout.
                updateViewLayout()
            }

            MotionEvent.ACTION_MOVE -> {

                //计算手指移动的坐标位移
                changeX = event.rawX - lastX
                changeY = event.rawY - lastY

                //更新浮窗位置参数
                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt()
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt()
                updateViewLayout()

                // Each delta is measured from the last move event, not from the down point.
                lastX = event.rawX
                lastY = event.rawY
            }
        }
        return true
    }

    /**
     * Detaches the view synchronously when it is attached, then clears mView either way.
     * Exceptions are swallowed.
     */
    fun removeView() {
        try {
            if (mView != null) {

                if (mView!!.parent != null) {
                    mWindowManager!!.removeViewImmediate(mView!!)
                }

                mView = null
            }

        } catch (e: Exception) {
        }

    }

    /**
     * Does nothing when no view exists.
     */
    fun setVisible(visibility: Int) {
        try {
            mView?.setVisibility(visibility)
        }catch (e:Exception){

        }
    }

}
