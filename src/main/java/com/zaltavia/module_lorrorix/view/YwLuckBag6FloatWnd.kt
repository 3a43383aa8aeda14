/*
 * Shows one draggable floating view in an application-level window, plays an SVGA asset inside it,
 * and snaps it to the nearest side edge after each touch. addToWindow must run first: it drops any
 * earlier view, builds the layout params, sizes the window from the inflated layout's measured
 * size, adds the view and starts the asset decode. onTouch and the snap animator then move the
 * window through the same shared params via updateViewLayout. A tap under the slop opens one of
 * two routes, chosen by the completion flag.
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

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.module_task.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils

import com.zaltavia.frame.common.router.RouteNavigator

/**
 * A singleton, so at most one floating view exists at a time, and its state carries over between
 * calls until destroy or removeView clears it.
 */
object YwLuckBag6FloatWnd : View.OnTouchListener {
    ///////////////////////窗口相关
    private var mContext: Context? = null
    private var mWindowManager: WindowManager? = null
    private var mWindowMangerParams: WindowManager.LayoutParams? = null
    private var mScreenWidth = 0
    private var mScreenHeight = 0
    /**
     * The measured layout size is used both as the window size and in the edge-snap arithmetic.
     */
    private var mImageWidth = 0
    private var mImageHeight = 0

    ///////////////////////android动画相关
    private var mAnimator: ValueAnimator? = null
    private var mDecelerateInterpolator: TimeInterpolator? = null

    ////////////////////////动画相关
    private var svgaParser: SVGAParser? = null
    private var lastX = 0f
    private var lastY = 0f
    private var changeX = 0f
    private var changeY = 0f
    /**
     * addToWindow checks this flag and returns false without touching the window while it is
     * false.
     */
    private var isShow = true
    /**
     * Picks the SVGA asset, the starting x offset and the route a tap opens.
     */
    private var mIsComplete = false

    /**
     * Raw screen coordinates at ACTION_DOWN, compared with the release point to tell a tap from a
     * drag.
     */
    private var downX = 0f
    private var downY = 0f

    private var upX = 0f
    private var upY = 0f

    /**
     * A release counts as a tap only when it is under 3 px from the press point on both axes.
     */
    private var mSlop = 3

    var mView: View? = null
    /**
     * Returns true only when the view was added and the decode started; any exception is swallowed
     * and yields false.
     */
    fun addToWindow(context: Context, isComplete: Boolean): Boolean {
        if (isShow) {
            try {
                this.mIsComplete = isComplete
                mContext = context
                mWindowManager =
                    context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // Runs before the new params are built so that a repeated call replaces the view
                // rather than stacking a second one.
                removeView()
                mWindowMangerParams = WindowManager.LayoutParams()
                mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION
                mWindowMangerParams!!.format = PixelFormat.TRANSLUCENT
                // NOT_FOCUSABLE and NOT_TOUCH_MODAL let key input and touches outside this small
                // window reach the window behind it.
                mWindowMangerParams!!.flags =
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                mWindowMangerParams!!.gravity = Gravity.LEFT or Gravity.TOP
                mScreenWidth = ScreenUtils.getScreenWidth()
                mScreenHeight = ScreenUtils.getScreenHeight()
                mView =
                    LayoutInflater.from(context).inflate(R.layout.float_luckbag_yw, null)
                // UNSPECIFIED specs let the layout report its natural size, which then becomes the
                // window size.
                mView!!.measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED
                )
                mImageWidth = mView!!.measuredWidth
                mImageHeight = mView!!.measuredHeight
                mWindowMangerParams!!.width = mImageWidth
                mWindowMangerParams!!.height = mImageHeight
                // Starts flush with the right edge, with the bottom 200dp above the screen bottom;
                // e.g. a 1080x1920 screen, a 150x150 view and 200dp = 600px give x=930 and y=1170.
                mWindowMangerParams!!.x = mScreenWidth - mImageWidth
                mWindowMangerParams!!.y =
                    mScreenHeight - mWindowMangerParams!!.height - DensityUtils.dp2px(200f)
                if (mWindowManager != null) {
                    mWindowManager!!.addView(mView, mWindowMangerParams)
                }
                mView!!.setOnTouchListener(this)
                val svg = mView!!.findViewById<SVGAImageView>(R.id.svg)
                svgaAnimation(context, svg)
                return true
            } catch (e: Exception) {

            }
        }
        return false
    }

    fun destroy() {
        removeView()
        mContext = null
        mWindowManager = null
        svgaParser = null
    }


    //按下记录位置，移动时跟随，抬起或点到外部时判断点击并贴边
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Throws if the event is null.
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event!!.getRawX()
                downY = event!!.getRawY()
                lastX = event!!.getRawX()
                lastY = event!!.getRawY()
                // Stops a running snap so it does not move the window against the finger.
                cancelAnimator()
            }

            MotionEvent.ACTION_MOVE -> {
                // The delta is taken from the previous event, not from the press, and toInt drops
                // the fraction on each move.
                changeX = event!!.getRawX() - lastX
                changeY = event!!.getRawY() - lastY
                //根据偏移量计算新的位置
                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt()
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt()
                //更新
                updateViewLayout()
                //更新偏移量
                lastX = event!!.getRawX()
                lastY = event!!.getRawY()
            }
            MotionEvent.ACTION_UP,MotionEvent.ACTION_OUTSIDE-> {
                upX = event.getRawX()
                upY = event.getRawY()
                // A tap still falls through to the snap step below.
                if (Math.abs(upX - downX) < mSlop && Math.abs(upY - downY) < mSlop) {
                    // 如果点击
                    if (mIsComplete) {
                        RouteNavigator.navigate("/moduleWithdraw/MdrDayRewardActivity")
                    } else {
                        RouteNavigator.navigate("/moduleWithdraw/MdrFudaiActivity")
                    }
                }
                //移动坐标
                val x = mWindowMangerParams!!.x
                // Compares the view's centre with the screen centre; with a 1080 screen and a 150
                // view, x=500 gives 1150>1080 and snaps to 910, while x=400 gives 950 and snaps to
                // 20.
                mAnimator = if (x * 2 + mImageWidth > mScreenWidth)
                    ObjectAnimator.ofInt(x, mScreenWidth - mImageWidth - 20)
                else
                    ObjectAnimator.ofInt(x, 20)
                mAnimator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        // Each animation frame writes the interpolated x into the shared params
                        // and pushes it to the window.
                        mWindowMangerParams!!.x = animation.animatedValue as Int
                        updateViewLayout()
                    }
                })
                startAnimator()
            }

        }
        // Always consumes the event, so the view's own click handling never runs.
        return true
    }

    /**
     * Each branch sets x, pushes the layout and decodes an asset asynchronously; on success it
     * shows frame 0 and starts playback. Keeping clears-after-stop off leaves the last frame
     * visible.
     */
    private fun svgaAnimation(context: Context, svg: SVGAImageView) {
        svgaParser = SVGAParser(context)
        svg.setClearsAfterStop(false)
        if (mIsComplete) {
            // The completed state sits 10px in from the right edge; the other state starts flush
            // with it.
            mWindowMangerParams!!.x = mScreenWidth - mImageWidth - 10
            updateViewLayout()
            svgaParser?.decodeFromAssets("yw.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg.setVideoItem(videoItem)
                    svg.stepToFrame(0, true)
                }

                // Decode failures are ignored, so the view stays blank.
                override fun onError() {

                }

            })
        } else {
            mWindowMangerParams!!.x =
                mScreenWidth - mImageWidth
            updateViewLayout()
            svgaParser?.decodeFromAssets("yw_lucky.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg.setVideoItem(videoItem)
                    svg.stepToFrame(0, true)
                }

                override fun onError() {

                }

            })
        }
        svg.setCallback(object : SVGACallback {
            override fun onFinished() {

            }

            override fun onPause() {

            }

            override fun onRepeat() {

            }

            override fun onStep(frame: Int, percentage: Double) {

            }

        })
    }


    /**
     * Cancelling fires the end listener added in startAnimator, which clears mAnimator.
     */
    private fun cancelAnimator() {
        if (mAnimator != null) {
            if (mAnimator!!.isRunning()) {
                if (mAnimator != null) {
                    mAnimator!!.cancel()
                }
            }
        }
    }

    /**
     * The bounce interpolator is created once and reused. The end listener strips all listeners
     * and nulls mAnimator, so the next release builds a fresh 500ms animator.
     */
    private fun startAnimator() {
        if (mDecelerateInterpolator == null) {
            mDecelerateInterpolator = BounceInterpolator()
        }
        if (mAnimator != null) {
            mAnimator!!.interpolator = mDecelerateInterpolator
        }
        if (mAnimator != null) {
            mAnimator!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (mAnimator != null) {
                        mAnimator!!.removeAllUpdateListeners()
                    }
                    if (mAnimator != null) {
                        mAnimator!!.removeAllListeners()
                    }
                    mAnimator = null
                }
            })
        }
        if (mAnimator != null) {
            if (mAnimator != null) {
                mAnimator!!.setDuration(500).start()
            }
        }
    }

    //更新位置
    internal fun updateViewLayout(): Boolean {
        // Returns false and does nothing when the view is not attached, for example after
        // removeView while a snap is still running.
        if (mView != null && mView!!.getParent() != null) {
            mWindowManager!!.updateViewLayout(mView, mWindowMangerParams)
            return true
        } else {
            return false
        }
    }

    /**
     * removeViewImmediate detaches at once, mView is cleared even when it was never attached, and
     * exceptions are swallowed.
     */
    fun removeView() {
        try {
            if (mView != null) {
                if (mView!!.getParent() != null) {
                    mWindowManager!!.removeViewImmediate(mView)
                }
                mView = null
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Takes a View visibility constant and does nothing when no view exists.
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
