/*
 * Shows a draggable floating button in an app-level window, with an SVGA animation and a tap that
 * opens one of two routes. addToWindow first removes any earlier float, then inflates and measures
 * the layout and places it near the bottom-right corner. It then registers this object as the
 * touch listener and starts the animation. onTouch moves the window while dragging. On release it
 * treats a tiny movement as a tap, then animates x with a bounce to the nearest side. All state
 * lives in this singleton, so at most one float exists, and removeView or destroy drop the view,
 * window manager and parser.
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

/**
 * Acts as its own touch listener, so the view it adds routes every gesture back into the fields
 * below.
 */
object LuckBag3FloatWnd : View.OnTouchListener {


    /**
     * Non-null only between a successful addToWindow and removeView; updateViewLayout and
     * setVisible do nothing while it is null.
     */
    var mView: View? = null
    private var mWindowManager: WindowManager? = null
    private var mWindowMangerParams: WindowManager.LayoutParams? = null
    /**
     * Updated on every move event, so each move applies only the delta since the previous event.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var upX = 0f
    private var upY = 0f

    /**
     * Kept from the press and compared with the release point to decide whether the gesture was a
     * tap.
     */
    private var downX = 0f
    private var downY = 0f
    private var changeX = 0f
    private var changeY = 0f
    private var mAnimator: ValueAnimator? = null
    private var mDecelerateInterpolator: TimeInterpolator? = null
    private var mContext: Context? = null
    /**
     * Captured once in addToWindow, so the snap targets follow the screen size at that moment.
     */
    private var mScreenWidth = 0
    private var mScreenHeight = 0
    private var mImageWidth = 0
    private var mImageHeight = 0
    /**
     * Chooses both the SVGA asset and the route opened on tap.
     */
    private var mIsComplete = false

    /**
     * When false, addToWindow returns false without adding anything.
     */
    private var isShow = true

    /**
     * Pixel threshold for a tap: a press at (100, 200) released at (102, 201) moves under 3 px on
     * both axes and counts as a tap.
     */
    private var mSlop = 3

    /**
     * Called on a new press so a running snap does not keep overwriting x while the user drags.
     */
    private fun cancelAnimator() {
        if (mAnimator != null) {
            if (mAnimator!!.isRunning) {
                mAnimator?.cancel()
            }
        }
    }

    /**
     * Expects onTouch to have just assigned mAnimator; the end listener strips listeners and nulls
     * it, so each release builds a fresh animator.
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
     * Decodes the chosen asset asynchronously with a new parser; stepToFrame(0, true) plays from
     * the first frame. Decode errors are ignored and leave the view empty.
     */
    private fun svgaAnimation(context: Context, svg: SVGAImageView) {
        svgaParser = SVGAParser(context)
        // Keeps the last frame drawn when playback stops instead of clearing the view.
        svg.clearsAfterStop = false
        if (mIsComplete) {
            svgaParser?.decodeFromAssets("welfare.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg.setVideoItem(videoItem)
                    svg.stepToFrame(0, true)
                }

                override fun onError() {

                }

            })

        } else {
            svgaParser?.decodeFromAssets("3.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg.setVideoItem(videoItem)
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

    /**
     * Returns true only when the view is currently attached to a window, so drag and snap updates
     * skip a view that has been removed.
     */
    internal fun updateViewLayout(): Boolean {
        if (mView != null) {
            val parent = mView!!.parent
            if (parent != null) {
                mWindowManager!!.updateViewLayout(mView, mWindowMangerParams)
                return true
            }
        }
        return false
    }

    /**
     * Returns true once the view is added, and false when isShow is false or any step throws, such
     * as addView failing.
     */
    fun addToWindow(context: Context, isComplete: Boolean): Boolean {
        if (isShow) {
            try {
                // Runs first and clears mContext and mWindowManager, which are reassigned on the
                // next lines.
                removeView()
                mIsComplete = isComplete
                mContext = context
                mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                mWindowMangerParams = WindowManager.LayoutParams()
                //FLAG_NOT_FOCUSABLE:不需要获取焦点, FLAG_NOT_TOUCH_MODAL 此flag可以设置悬浮窗口范围之外的touch事件可以传递给其他window
                mWindowMangerParams?.type = WindowManager.LayoutParams.TYPE_APPLICATION
                mWindowMangerParams?.format = PixelFormat.TRANSLUCENT
                mWindowMangerParams?.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                mWindowMangerParams?.gravity = Gravity.LEFT or Gravity.TOP
                /**
                 * 获取手机屏幕宽高
                 */
                mScreenWidth = ScreenUtils.getScreenWidth()
                mScreenHeight = ScreenUtils.getScreenHeight()
                val inflate = LayoutInflater.from(context).inflate(
                    R.layout.float_luckbag2,
                    null
                )
                mView = inflate
                // Both specs of 0 mean UNSPECIFIED, so the measured size is the layout's natural
                // size and becomes the window size.
                mView!!.measure(0, 0)
                // 获取浮窗宽高
                mImageWidth = mView!!.measuredWidth
                mImageHeight = mView!!.measuredHeight
                mWindowMangerParams?.width = mImageWidth
                mWindowMangerParams?.height = mImageHeight
                // With a screen 1080 px wide and a view 150 px wide, x is 910, leaving a 20 px
                // margin on the right; y sits 200 dp above the bottom edge.
                mWindowMangerParams?.x = mScreenWidth - mImageWidth - 20
                mWindowMangerParams?.y =
                    mScreenHeight - mWindowMangerParams?.height!! - DensityUtils.dp2px(200f)
                mWindowManager?.addView(mView, mWindowMangerParams)
                mView!!.setOnTouchListener(this)
                svgaAnimation(context, mView!!.findViewById(R.id.svg))
                return true
            } catch (e: Exception) {
                return false
            }

        } else {
            return false
        }

    }

    fun destroy() {
        this.removeView()
        mContext = null
        mWindowManager = null
        svgaParser = null
    }

    /**
     * Returns true for every event, so the view consumes the whole gesture itself.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event!!.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.getRawX()
                downY = event.getRawY()
                lastX = event.rawX
                lastY = event.rawY
                cancelAnimator()
            }
            // An outside touch is handled like a release.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                upX = event.rawX
                upY = event.rawY
                if (Math.abs(upX - downX) < mSlop && Math.abs(upY - downY) < mSlop) {

                    if (mIsComplete) {
                        RouteNavigator.navigate(
                            "/moduleMine/Welfare2Activity"
                        )
                    } else {
                        RouteNavigator.navigate(
                            "/moduleCoreFindyr/LuckyBagActivity2"
                        )
                    }

                }
                // The snap runs after taps too, and it starts from the window's current x.
                val startX = mWindowMangerParams!!.x
                // 根据浮窗中心位置吸附到左边或右边
                val w = (startX * 2 + mImageWidth)
                // Screen 1080 px and view 150 px: startX 400 gives w 950, which snaps to 20 on the
                // left; startX 500 gives w 1150, which snaps to 910 on the right.
                val endX = if (w > mScreenWidth) (mScreenWidth - mImageWidth - 20) else 20
                // ofInt with only values gives a target-less animator; the update listener writes
                // each value into x and relayouts the window.
                mAnimator =
                    ObjectAnimator.ofInt(*intArrayOf(startX, endX))
                mAnimator!!.addUpdateListener {
                    mWindowMangerParams!!.x = it.animatedValue as Int
                    updateViewLayout()
                }
                startAnimator()
            }
            MotionEvent.ACTION_MOVE -> {
                changeX = event.rawX - lastX
                changeY = event.rawY - lastY
                // Adds the float delta to the integer position; toInt truncates the fraction.
                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt()
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt()
                updateViewLayout()
                lastX = event.rawX
                lastY = event.rawY
            }

        }
        return true
    }

    /**
     * 移除浮窗
     */
    fun removeView() {
        // Removes the view synchronously if it is attached and swallows any failure. It clears
        // context, parser and window manager even when no view existed.
        try {

            if (mView != null) {
                val parent = mView!!.parent
                if (parent != null) {
                    mWindowManager!!.removeViewImmediate(mView)
                }
                mView = null
            }
        } catch (e: Exception) {

        }
        mContext = null
        svgaParser = null
        mWindowManager = null
    }

    /**
     * Takes a View visibility constant such as View.GONE; does nothing when no float is shown.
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
     * Replaced on each svgaAnimation call and cleared by removeView and destroy.
     */
    private var svgaParser: SVGAParser? = null

}
