/*
 * Shows a draggable floating view in an application-type window and plays one of two SVGA assets,
 * chosen by a completion flag. addToWindow first removes any earlier view, sizes the window from
 * the inflated layout's measured size, places it near the bottom right and registers this object
 * as its touch listener. onTouch drags the window by raw-coordinate deltas. A release within a
 * small slop counts as a tap that opens one of two routes. Every release then bounces x to the
 * nearer side edge. The window params, view and animator are shared object state, so addToWindow
 * must run before any touch arrives.
 */
package com.zaltavia.module_lorrorix.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.BounceInterpolator
import com.zaltavia.frame.common.router.RouteNavigator
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import kotlin.math.abs

/**
 * 悬浮小窗管理
 *
 */
object LuckBag5FloatWnd : View.OnTouchListener {

    /**
     * 悬浮框是否显示
     */
    private var isShow: Boolean = true

    /**
     * Shared by addToWindow, onTouch and the snap animator; null until addToWindow runs, yet
     * onTouch dereferences it with !!.
     */
    private var mWindowMangerParams: WindowManager.LayoutParams? = null
    private var mWindowManager: WindowManager? = null
    private var mContext: Context? = null

    /**
     * 是否完成了
     */
    private var mIsComplete: Boolean = false

    /**
     * 当前浮窗可以显示的控件，点击事件在这里处理
     */
    var mView: View? = null

    /**
     * Holds the edge-snap animation and is set to null when it ends, so each release builds a
     * fresh animator.
     */
    private var mAnimator: ValueAnimator? = null

    /**
     * 控件宽度，需计算得出
     */
    private var mImageWidth: Int = 0
    /**
     * 控件高度，需计算得出
     */
    private var mImageHeight: Int = 0

    private var mScreenWidth: Int = 0
    private var mScreenHeight: Int = 0

    /**
     * 动效对其差值器
     */
    private var mDecelerateInterpolator: TimeInterpolator? = null

    /**
     * Press point in raw screen coordinates, compared with the release point to tell a tap from a
     * drag.
     */
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()
    /**
     * 本次移动中手指所在位置坐标
     *
     */
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()
    private var upX: Float = 0.toFloat()
    private var upY: Float = 0.toFloat()

    /**
     * Tap threshold in raw pixels, not dp: a release less than 3 px from the press on both axes
     * counts as a click.
     */
    private var mSlop = 3

    /**
     * 布局容器移动
     */
    private var changeX: Float = 0.toFloat()
    private var changeY: Float = 0.toFloat()

    private var svgaParser: SVGAParser? = null
    /**
     * 停止正在执行的吸边动画
     */
    private fun cancelAnimator() {
        if (mAnimator != null && mAnimator!!.isRunning) {
            mAnimator?.cancel()
        }
    }

    /**
     * 开始执行bounce插值器的动画
     */
    private fun startAnimator() {
        // Created once and reused for every snap.
        if (mDecelerateInterpolator == null)
            mDecelerateInterpolator = BounceInterpolator()
        //设置bounce插值器
        mAnimator?.interpolator = mDecelerateInterpolator

        // Cancel also ends an animation, so this runs either way: it strips the listeners and
        // clears the field, which stops later snaps from stacking listeners on an old animator.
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
     * Picks the asset by mIsComplete, then starts playback from frame 0 once decoding finishes;
     * clearsAfterStop false keeps the last drawn frame after a stop. Decode errors leave the view
     * empty.
     */
    private fun svgaAnimation(context: Context, svg: SVGAImageView) {
        svgaParser = SVGAParser(context)
        svg.clearsAfterStop = false

        if(mIsComplete){
            svgaParser?.decodeFromAssets("welfare.svga", object : com.opensource.svgaplayer.SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg.videoItem = videoItem
                    svg.stepToFrame(0, true)
                }

                override fun onError() {
                }
            })
        }else{
            svgaParser?.decodeFromAssets("4.svga", object : com.opensource.svgaplayer.SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg.videoItem = videoItem
                    svg.stepToFrame(0, true)

                }

                override fun onError() {
                }
            })
        }
        svg.setCallback(object : SVGACallback {
            override fun onPause() {
            }

            override fun onFinished() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        })

    }



    /**
     * Returns false without touching the window manager when the view is missing or detached, for
     * example after removeView; callers ignore the result.
     */
    internal fun updateViewLayout(): Boolean {
        if (mView != null && mView!!.parent != null) {
            mWindowManager!!.updateViewLayout(mView, mWindowMangerParams)
            return true
        }
        return false
    }

    /**
     * Returns true only after the view is added; it returns false when isShow is false or when any
     * exception is thrown and swallowed.
     */
    fun addToWindow(context: Context, isComplete: Boolean): Boolean {
        if (isShow) {
            try {
                mIsComplete = isComplete
                mContext = context
                mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                //先移除悬浮窗
                removeView()

                mWindowMangerParams = WindowManager.LayoutParams()
                // An application-type window attaches to the caller's window token; without a
                // valid one addView throws, and the catch below turns that into false.
                mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION
                mWindowMangerParams!!.format = PixelFormat.TRANSLUCENT

                mWindowMangerParams!!.flags = (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL //保留事件传递
                        or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                mWindowMangerParams!!.gravity = Gravity.LEFT or Gravity.TOP //指定贴边的方向


                mScreenWidth = ScreenUtils.getScreenWidth()
                mScreenHeight = ScreenUtils.getScreenHeight()

                //获取float_luckbag1.xml根布局
                mView = LayoutInflater.from(context).inflate(R.layout.float_luckbag1, null)

                // An unspecified measure gives the layout's natural size, which becomes the
                // window's exact width and height.
                mView!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                mImageWidth = mView!!.measuredWidth
                mImageHeight = mView!!.measuredHeight

                //设置控件宽度
                mWindowMangerParams!!.width = mImageWidth
                //设置控件高度
                mWindowMangerParams!!.height = mImageHeight

                // Example: on a 1080 px wide screen with a 200 px view, x = 860, which leaves 20
                // px to the right edge; y puts the view's bottom 200 dp above the screen bottom.
                mWindowMangerParams!!.x = mScreenWidth - mImageWidth - 20
                mWindowMangerParams!!.y = mScreenHeight - mWindowMangerParams!!.height - DensityUtils.dp2px(200f)

                //将控件添加至窗口
                mWindowManager?.addView(mView, mWindowMangerParams)
                //手势绑定
                mView!!.setOnTouchListener(this)

                //初始化Svga
                val svg = mView!!.findViewById<SVGAImageView>(R.id.svg)
                svgaAnimation(context, svg)


                return true
            } catch (e: Exception) {
            }

        }
        return false
    }

    /**
     * 销毁悬浮窗
     */
    fun destroy() {
        removeView()
        cancelAnimator()
        svgaParser = null
        mWindowManager = null
        mContext = null
    }

    /**
     * 当悬浮框点击是处理事件
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Also receives ACTION_OUTSIDE, because FLAG_NOT_TOUCH_MODAL lets outside touches pass
        // through; that case then runs the release logic.
        when ((event!!).action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                lastX = event.rawX
                lastY = event.rawY
                cancelAnimator()
            }
            MotionEvent.ACTION_MOVE -> {
                //此次移动中x轴移动距离
                changeX = event.rawX - lastX
                //此次移动中y轴移动距离
                changeY = event.rawY - lastY
                //改变控件坐标
                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt()
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt()

                updateViewLayout()

                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_UP -> {
                upX = event.rawX
                upY = event.rawY
                // Only the press and release points are compared, so a drag that ends where it
                // began still counts as a tap.
                if (abs((upX - downX)) < mSlop && abs((upY - downY)) < mSlop) {
                    //跳转页面
                    if (mIsComplete) {
                        //福袋领完
                        RouteNavigator.navigate("/moduleWithdraw/MdrDayRewardActivity")
                    } else {
                        //开福袋赢福袋
                        RouteNavigator.navigate("/moduleWithdraw/MdrFudaiActivity")
                    }
                }

                //自动吸边
                val x = mWindowMangerParams!!.x
                //判断落点
                val margin = 20
                // The side is chosen by comparing the view's centre with the screen's centre.
                // Example: screen 1080, width 200, x = 500 gives 1200 > 1080, so end = 860; x =
                // 400 gives 1000, so end = 20.
                val start = x
                val end =
                    if (x * 2 + mImageWidth > mScreenWidth) {
                        mScreenWidth - mImageWidth - margin
                    } else {
                        margin
                    }
                // Without a target object, this acts as a plain int ValueAnimator that the update
                // listener applies to x.
                mAnimator = ObjectAnimator.ofInt(start, end)

                mAnimator!!.addUpdateListener { animation ->
                    mWindowMangerParams!!.x = animation.animatedValue as Int
                    updateViewLayout()
                }
                startAnimator()
            }
        }
        // Always consumes the event, so the view's own click handling never runs.
        return true
    }

    /**
     * 移除窗口
     */
    fun removeView() {
        try {
            if (mView != null) {
                if (mView!!.parent != null) {
                    // Detaches synchronously, so addToWindow can add a new view right away without
                    // the old one still being attached.
                    mWindowManager!!.removeViewImmediate(mView)
                }
                mView = null
            }
        } catch (e: Exception) {

        }

    }

    /**
     * 设置悬浮窗的可见性
     */
    fun setVisible(visibility: Int) {
        try {
            // Changes only the view's visibility and leaves the window attached; it does nothing
            // when no view exists.
            mView?.visibility = visibility
        } catch (e: Exception) {
        }
    }
}
