/*
 * Shows one draggable floating view in its own window, which plays one of two SVGA animations
 * depending on a completion flag and opens one of two routes when tapped. addToWindow fills the
 * shared state that onTouch and the snap animator later read and change: context, window manager,
 * layout params, and screen and view sizes. It must run before any touch arrives, because onTouch
 * dereferences the layout params. A drag moves the window by raw-coordinate deltas, and on release
 * a bounce animation slides it to the nearer side edge, 20 px in.
 */
package com.zaltavia.module_mine.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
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

/**
 * 类描述：全局悬浮窗
 */
object LuckBag2FloatWnd : View.OnTouchListener {

    /**
     * The inflated layout now in the window, or null after removeView; updateViewLayout,
     * removeView and setVisible all check it before acting.
     */
    var mView: View? = null
    private var mWindowManager: WindowManager? = null

    private var mContext: Context? = null
    private var mWindowMangerParams: WindowManager.LayoutParams? = null

    private var mScreenWidth: Int = 0
    /**
     * Measured view size, used as the window size and as the width in the edge-snapping test.
     */
    private var mImageWidth: Int = 0

    private var mScreenHeight: Int = 0
    private var mImageHeight: Int = 0


    /**
     * Raw press position, compared with the release position to tell a tap from a drag.
     */
    private var downX = 0f
    private var downY = 0f

    private var upX = 0f
    private var upY = 0f
    /**
     * Raw position of the previous event, so each move adds only the delta since then and the
     * window does not jump under the finger.
     */
    private var lastX = 0f
    private var lastY = 0f

    private var changeX: Float = 0.toFloat()
    private var changeY: Float = 0.toFloat()

    /**
     * Largest movement in pixels, on each axis separately, that still counts as a tap.
     */
    private var mSlop = 3

    /**
     * When false, addToWindow returns false without adding anything.
     */
    private var isShow = true

    private var mAnimator: ValueAnimator? = null


    private var mDecelerateInterpolator: TimeInterpolator? = null

    /**
     * Drops the context, window manager and parser, but keeps the layout params and any animator.
     */
    fun destroy() {
        removeView()
        mContext = null
        mWindowManager = null
        svgaParser = null
    }

    private var svgaParser: SVGAParser? = null

    /**
     * Chooses both the asset that is played and the route opened on a tap.
     */
    private var mIsComplete = false


    /**
     * A new press stops a running snap; cancel also fires onAnimationEnd, which clears mAnimator.
     */
    private fun cancelAnimator() {
        if (mAnimator != null && mAnimator!!.isRunning) {
            mAnimator?.cancel()
        }
    }


    /**
     * Pushes the current params only while the view is attached, so animator updates after removal
     * do nothing and return false.
     */
    internal fun updateViewLayout(): Boolean {
        if (null != mView && null != mView!!.parent) {
            mWindowManager!!.updateViewLayout(mView, mWindowMangerParams)
            return true
        }
        return false
    }

    /**
     * Returns true once the view is added and decoding has started; any exception is swallowed and
     * gives false.
     */
    fun addToWindow(context: Context, isComplete: Boolean): Boolean {
        if (isShow) {
            try {
                mIsComplete = isComplete
                mContext = context
                mWindowManager = context
                        .getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // Removes any earlier view first, so repeated calls keep a single floating window.
                removeView()
                mWindowMangerParams = WindowManager.LayoutParams()
                mWindowMangerParams!!.type = 2
                mWindowMangerParams!!.format = -3
                //FLAG_NOT_TOUCH_MODAL不阻塞事件传递到后面的窗口  //FLAG_NOT_FOCUSABLE 悬浮窗口较小时，实现后面窗口的事件传递
                mWindowMangerParams!!.flags = (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

                mWindowMangerParams!!.gravity = Gravity.LEFT or Gravity.TOP

                mScreenWidth = ScreenUtils.getScreenWidth()
                mScreenHeight = ScreenUtils.getScreenHeight()
                val inflater = LayoutInflater.from(context)
                mView = inflater.inflate(R.layout.float_luckbag2, null)
                val view = mView
                // A spec of 0 is MeasureSpec.UNSPECIFIED, so the view reports its natural size,
                // which then becomes the window size.
                view!!.measure(0, 0)
                mImageWidth = view.measuredWidth
                mImageHeight = view.measuredHeight
                mWindowMangerParams!!.width = mImageWidth
                mWindowMangerParams!!.height = mImageHeight
                // The view starts 20 px from the right edge and 200 dp above the bottom; with a
                // 1080 px screen and a 200 px view, x = 860.
                mWindowMangerParams!!.x = mScreenWidth - mImageWidth - 20
                mWindowMangerParams!!.y = mScreenHeight - mWindowMangerParams!!.height - DensityUtils.dp2px(200f)
                mWindowManager?.addView(mView, mWindowMangerParams)
                view.setOnTouchListener(this)
                val svg = view.findViewById<View>(R.id.svg) as SVGAImageView
                svgaAnimation(context, svg)
                return true
            } catch (e: Exception) {
            }

        }
        return false
    }

    /**
     * Decoding is asynchronous; on success the frame steps to 0 and playback starts. On error
     * nothing is set and the view stays blank.
     */
    private fun svgaAnimation(context: Context, svg: SVGAImageView) {
        svgaParser = SVGAParser(context)
        // Keeps the last frame visible when playback stops.
        svg.clearsAfterStop = false
        if (mIsComplete) {
            svgaParser?.decodeFromAssets("welfare.svga", object : SVGAParser.ParseCompletion {
                override fun onError() {
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg.videoItem = videoItem
                    svg.stepToFrame(0, true)
                }

            })
        } else {
            svgaParser?.decodeFromAssets("3.svga", object : SVGAParser.ParseCompletion {
                override fun onError() {
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg.videoItem = videoItem
                    svg.stepToFrame(0, true)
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

    @SuppressLint("ClickableViewAccessibility")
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
                // The delta is taken from raw screen coordinates, which do not shift as the window
                // itself moves.
                changeX = event.rawX - lastX
                changeY = event.rawY - lastY
                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt()
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt()
                updateViewLayout()
                lastX = event.rawX
                lastY = event.rawY
            }
            // Up and outside events both run the tap check and then the snap.
            MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_UP -> {
                upX = event.rawX
                upY = event.rawY
                // A tap still snaps afterwards, so the window settles on an edge even when only
                // tapped.
                if (Math.abs(upX - downX) < mSlop && Math.abs(upY - downY) < mSlop) {
                    if (mIsComplete) {
                        RouteNavigator.navigate("/moduleMine/Welfare2Activity")
                    } else {
                        RouteNavigator.navigate("/moduleCoreFindyr/LuckyBagActivity1")
                    }

                }

                val originX = mWindowMangerParams!!.x
                val distanceEnd = mImageWidth

                // snap to the nearer screen edge
                val targetX: Int
                // Compares the view's centre with the screen's centre, doubled to stay in
                // integers: with screen 1080 and width 200, originX 500 gives 1200 > 1080 and
                // snaps to 860, while originX 300 gives 800 and snaps to 20.
                if (originX * 2 + distanceEnd > mScreenWidth) {
                    targetX = mScreenWidth - distanceEnd - 20
                } else {
                    targetX = 20
                }
                // Animates plain ints from origin to target, and each update writes x and
                // relayouts the window.
                mAnimator = ObjectAnimator.ofInt(originX, targetX)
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
     * Creates one BounceInterpolator lazily and reuses it for every snap, so the window bounces as
     * it reaches the edge over 500 ms.
     */
    private fun startAnimator() {
        if (null == mDecelerateInterpolator) {
            mDecelerateInterpolator = BounceInterpolator()
        }
        mAnimator?.interpolator = mDecelerateInterpolator
        mAnimator?.addListener(object : AnimatorListenerAdapter() {

            // Clears the listeners and drops the animator, so the next release builds a new one
            // and a finished animator cannot keep moving the window.
            override fun onAnimationEnd(animation: Animator) {
                mAnimator?.removeAllUpdateListeners()
                mAnimator?.removeAllListeners()
                mAnimator = null
            }
        })
        mAnimator?.setDuration(500)?.start()
    }


    /**
     * removeViewImmediate detaches at once; mView is cleared even when it was not attached, and
     * errors are swallowed.
     */
    fun removeView() {
        try {
            if (null != mView) {
                if (null != mView!!.parent) {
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
            if (null != mView) {
                mView!!.visibility = visibility
            }
        } catch (e: Exception) {
        }

    }
}
