/*
 * Shows a draggable floating bubble over the app's own window. It plays an SVGA animation and
 * opens one of two routes when tapped. addToWindow inflates and measures the layout, sizes the
 * window to it, places it near the bottom-right and makes this object its touch listener. onTouch
 * then moves the window during drags, treats a near-still press as a tap, and on release animates
 * x to the nearer side edge. All state lives in singleton fields, so at most one bubble is
 * tracked, and each addToWindow removes the previous view first.
 */
package com.zaltavia.module_mine.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.BounceInterpolator

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils

import com.zaltavia.frame.common.router.RouteNavigator

import kotlin.math.abs

/**
 * The object keeps a Context and a View in static fields; the annotation silences the lint warning
 * about that.
 */
@SuppressLint("StaticFieldLeak")
object LuckBag1FloatWnd : View.OnTouchListener {

    var mView: View? = null
    private var mContext: Context? = null
    /**
     * When false, addToWindow returns false without touching the window.
     */
    private var isShow = true
    private var mWindowManager: WindowManager? = null
    private var mWindowMangerParams: WindowManager.LayoutParams? = null
    /**
     * 屏幕宽度
     */
    private var mScreenWidth = 0
    /**
     * 屏幕高度
     */
    private var mScreenHeight = 0
    /**
     * Raw screen coordinates of the press, compared against the release point to tell a tap from a
     * drag.
     */
    private var downX = 0f
    private var downY = 0f
    private var upX = 0f
    private var upY = 0f
    /**
     * Position of the previous event, so each move applies only the delta since then.
     */
    private var lastX = 0f
    private var lastY = 0f

    /**
     * 点击判定的移动阈值
     */
    private var mSlop = 3
    private var changeX = 0f
    private var changeY = 0f
    /**
     * 图片宽度
     */
    private var mImageWidth = 0
    /**
     * 图片高度
     */
    private var mImageHeight = 0
    /**
     * 动画
     */
    private var mAnimator: ValueAnimator? = null
    private var mDecelerateInterpolator: TimeInterpolator? = null

    /**
     * 取消动画
     */
    private fun cancelAnimator() {
        // Cancelling fires onAnimationEnd, which also drops the animator reference.
        if (mAnimator != null && mAnimator!!.isRunning) {
            mAnimator?.cancel()
        }
    }

    /**
     * 开始动画
     */
    private fun startAnimator() {
        // Created once and reused, so every edge snap ends with a bounce.
        if (mDecelerateInterpolator == null) {
            mDecelerateInterpolator = BounceInterpolator()
        }
        mAnimator?.interpolator = mDecelerateInterpolator
        mAnimator?.addListener(object : AnimatorListenerAdapter() {

            // Runs on both normal end and cancel, so the next release always builds a fresh
            // animator with no stale listeners.
            override fun onAnimationEnd(animation: Animator) {
                mAnimator?.removeAllUpdateListeners()
                mAnimator?.removeAllListeners()
                mAnimator = null
            }
        })
        mAnimator?.setDuration(500)?.start()
    }

    private var mIsComplete = false


    /**
     * Picks the asset from mIsComplete. Decoding finishes asynchronously, and onComplete shows the
     * result and starts playback from frame 0. Because onError is empty, a failed parse just
     * leaves the view blank.
     */
    private fun svgaAnimation(context: Context, svg: SVGAImageView) {
        svgaParser = SVGAParser(context)
        // Keeps the last drawn frame visible after playback stops instead of clearing it.
        svg.clearsAfterStop = false
        if (mIsComplete) {
            svgaParser?.decodeFromAssets("welfare.svga", object : SVGAParser.ParseCompletion {

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg.videoItem = videoItem
                    svg.stepToFrame(0, true)
                }

                override fun onError() {

                }

            })
        } else {
            svgaParser?.decodeFromAssets("5.svga", object : SVGAParser.ParseCompletion {

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg.videoItem = videoItem
                    svg.stepToFrame(0, true)
                }

                override fun onError() {

                }

            })
        }
        svg.callback = object : SVGACallback {

            override fun onPause() {
            }

            override fun onFinished() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        }
    }

    private var svgaParser: SVGAParser? = null


    /**
     * 更新视图
     */
    internal fun updateViewLayout(): Boolean {
        // Returns false while the view is absent or detached, so drag and snap updates after
        // removal have no effect.
        if (mView != null && mView?.parent != null) {
            mWindowManager!!.updateViewLayout(mView, mWindowMangerParams)
            return true
        } else {
            return false
        }
    }

    /**
     * 添加悬浮窗
     */
    fun addToWindow(context: Context, isComplete: Boolean): Boolean {
        if (!isShow)
            return false
        try {
            mIsComplete = isComplete
            mContext = context
            mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Drops any bubble left over from an earlier call before building the new one.
            removeView()
            mWindowMangerParams = WindowManager.LayoutParams()
            mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION
            mWindowMangerParams!!.format = PixelFormat.TRANSLUCENT
            mWindowMangerParams!!.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            mWindowMangerParams!!.gravity = Gravity.LEFT or Gravity.TOP                //通过gravity来设置悬浮窗口显示的位置
            mScreenWidth = ScreenUtils.getScreenWidth()
            mScreenHeight = ScreenUtils.getScreenHeight()
            mView = LayoutInflater.from(context).inflate(R.layout.float_luckbag1, null)
            // Unspecified specs measure the layout at its natural size, which then becomes the
            // window size.
            mView!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            mImageWidth = mView!!.measuredWidth
            mImageHeight = mView!!.measuredHeight
            mWindowMangerParams!!.width = mImageWidth
            mWindowMangerParams!!.height = mImageHeight
            // For example, a 1080 px wide screen and a 150 px wide image give x = 910, which is 20
            // px from the right edge; y leaves 200 dp below the bubble.
            mWindowMangerParams!!.x = mScreenWidth - mImageWidth - 20
            mWindowMangerParams!!.y = mScreenHeight - mWindowMangerParams!!.height - DensityUtils.dp2px(200f)
            mWindowManager?.addView(mView, mWindowMangerParams)
            mView!!.setOnTouchListener(this)
            val svg = mView!!.findViewById<SVGAImageView>(R.id.svg)
            svgaAnimation(context, svg)
            return true
        } catch (ignore: Exception) {

        }
        // Reached only when any step of the setup threw.
        return false
    }

    /**
     * 销毁
     */
    fun destroy() {
        removeView()
        mContext = null
        mWindowManager = null
        svgaParser = null
    }

    /**
     * Always returns true, so the bubble consumes every touch it receives.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                lastX = event.rawX
                lastY = event.rawY
                // Stops an edge snap still in progress so the finger takes over the position at
                // once.
                cancelAnimator()
            }
            MotionEvent.ACTION_MOVE -> {
                //移动
                changeX = event.rawX - lastX
                changeY = event.rawY - lastY
                // Deltas are added to the current window position and truncated to whole pixels.
                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt()
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt()
                updateViewLayout()
                lastX = event.rawX
                lastY = event.rawY
            }
            // An outside touch is handled the same as a release.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                upX = event.rawX
                upY = event.rawY
                //判断是否为点击事件
                if (abs(upX - downX) < mSlop && abs(upY - downY) < mSlop) {
                    if (mIsComplete) {
                        RouteNavigator.navigate("/moduleMine/Welfare2Activity")
                    } else {
                        RouteNavigator.navigate("/moduleCoreFindyr/LuckyBagActivity3")
                    }
                }
                //判断贴边
                val image_X = mWindowMangerParams!!.x
                // Compares the bubble's centre to the screen's middle. With a 1080 px screen and a
                // 150 px image, x = 500 gives 1150 > 1080 and snaps right to 910, while x = 400
                // gives 950 and snaps left to 20.
                mAnimator = ObjectAnimator.ofInt(image_X,
                        if (image_X * 2 + mImageWidth > mScreenWidth) mScreenWidth - mImageWidth - 20 else 20)
                // Each animation frame writes the interpolated x back and pushes it to the window.
                mAnimator!!.addUpdateListener { animation ->
                    mWindowMangerParams!!.x = animation.animatedValue as Int
                    updateViewLayout()
                }
                startAnimator()
            }
        }
        return true
    }

    /**
     * 移出悬浮窗
     */
    fun removeView() {
        try {
            if (mView != null) {
                if (mView!!.parent != null)
                    // Removal is synchronous, so the view is detached before a new one can be
                    // added.
                    mWindowManager!!.removeViewImmediate(mView)
                mView = null
            }
        } catch (ignore: Exception) {

        }
    }

    /**
     * 设置显隐
     */
    fun setVisible(visibility: Int) {
        try {
            // Expects a View visibility constant; does nothing when no bubble exists.
            mView?.visibility = visibility
        } catch (ignore: Exception) {
        }
    }
}
