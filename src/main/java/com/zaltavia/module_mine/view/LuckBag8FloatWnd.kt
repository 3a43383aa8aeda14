/*
 * Keeps one draggable floating view in the window manager and plays an SVGA animation in it; which
 * asset plays, and which route a tap opens, both depend on the completion flag. addToWindow builds
 * the layout params, inflates and measures the view, places it near the bottom-right corner, adds
 * it and sets this object as its touch listener. onTouch moves the window by each drag delta. A
 * gesture that barely moves counts as a tap and navigates. On release, a bounce animation snaps x
 * to the nearer side edge. All state sits in shared fields, so addToWindow must run before touches
 * arrive.
 */
package com.zaltavia.module_mine.view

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
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils

import com.zaltavia.frame.common.router.RouteNavigator

import kotlin.math.abs

/**红包浮动窗口
 */
object LuckBag8FloatWnd : View.OnTouchListener {
    private var mContext: Context? = null
    private var mWindowManager: WindowManager? = null
    /**
     * Null while nothing is attached, because removeView clears it.
     */
    var mView: View? = null
    private var mIsComplete :Boolean = false
    /**
     * The one set of params that dragging and the snap animator both change before pushing it
     * through updateViewLayout.
     */
    internal var mWindowMangerParams: WindowManager.LayoutParams? = null
    private var mImageWidth = 0
    private var mImageHeight = 0
    private var mScreenWidth =0
    private var mScreenHeight = 0
    /**
     * Previous raw pointer position, so each move applies only the delta since the last event.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var upX = 0f
    private var upY = 0f
    private var changeX = 0f
    private var changeY = 0f
    /**
     * Where the gesture started, compared with the release point to tell a tap from a drag.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * In raw pixels: a gesture under 3 px on both axes counts as a tap.
     */
    private var mSlop = 3//移动最小距离

    /**
     * While this is false, addToWindow adds nothing and returns false.
     */
    private var isShow = true//用来控制是否隐藏小红包
    private var svgaParser: SVGAParser? = null

    private var mAnimator: ValueAnimator? = null
    private var mDecelerateInterpolator: TimeInterpolator? = null

    /**
     * Cancelling also fires the end listener set in startAnimator, which clears mAnimator.
     */
    private fun cancelAnimator() {
        if (mAnimator != null && mAnimator!!.isRunning) {
            mAnimator!!.cancel()
        }
    }

    /**
     * The caller must assign mAnimator first. The end listener strips the listeners and nulls the
     * field, so each release builds a fresh animator. The interpolator is created once and reused.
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
        mAnimator?.setDuration((500).toLong())?.start()
    }


    /**
     * The asset is chosen by mIsComplete. On parse, the view gets the video and plays from frame
     * 0. Parse errors are ignored, leaving the view empty. setClearsAfterStop(false) keeps the
     * last frame drawn after stopping.
     */
    private fun svgaAnimation(context: Context, svg: SVGAImageView){
        svgaParser = SVGAParser(context)
        svg.setClearsAfterStop(false)
        if (mIsComplete){
            //完成的状态
            svgaParser?.decodeFromAssets("welfare.svga",object : SVGAParser.ParseCompletion{
                override fun onError() {

                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg.setVideoItem(videoItem)
                    svg.stepToFrame(0,true)
                }

            })
        }else{
            //未完成的状态
            svgaParser?.decodeFromAssets("2.svga",object : SVGAParser.ParseCompletion{
                override fun onError() {

                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg.setVideoItem(videoItem)
                    svg.stepToFrame(0,true)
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
     * Returns false without calling the window manager when the view is not attached.
     */
    internal fun updateViewLayout(): Boolean {
        if (mView != null && mView!!.parent != null) {
            mWindowManager!!.updateViewLayout(mView, mWindowMangerParams)
            return true
        }
        return false
    }



    /**
     * Any exception during setup is swallowed and reported as false.
     */
    fun addToWindow(context: Context, isComplete:Boolean): Boolean {
        if (isShow) {
            try {
                mIsComplete = isComplete
                mContext = context
                mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // Detaches any earlier view so repeated calls never stack two windows.
                removeView()
                mWindowMangerParams = WindowManager.LayoutParams()
                mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION
                mWindowMangerParams!!.format = PixelFormat.TRANSLUCENT
                mWindowMangerParams!!.gravity = Gravity.LEFT or Gravity.TOP  //以左上角为坐标原点
                mWindowMangerParams!!.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

                mScreenWidth = ScreenUtils.getScreenWidth()
                mScreenHeight = ScreenUtils.getScreenHeight()
                val inflater = LayoutInflater.from(context)
                mView = inflater.inflate(R.layout.float_luckbag1, null)

                // Unspecified specs make the view report its natural content size, which becomes
                // the window size.
                mView!!.measure(0, 0)
                mImageWidth = mView!!.getMeasuredWidth()
                mImageHeight = mView!!.getMeasuredHeight()

                mWindowMangerParams!!.width = mImageWidth
                mWindowMangerParams!!.height = mImageHeight
                // Example: screen width 1080 and view width 150 give x = 910, 20 px from the right
                // edge; the view's bottom sits 200 dp above the screen bottom.
                mWindowMangerParams!!.x = mScreenWidth - mImageWidth - 20
                mWindowMangerParams!!.y = mScreenHeight - mWindowMangerParams!!.height - DensityUtils.dp2px(200f)
                mWindowManager?.addView(mView, mWindowMangerParams)
                mView!!.setOnTouchListener(this)
                val svg = mView!!.findViewById<SVGAImageView>(R.id.svg)
                //加载动画效果
                svgaAnimation(context,svg)
                return true
            } catch (t: Exception) {
            }

        }
        return false
    }

    /**
     * Drops the held references, but mIsComplete and the params remain for the next addToWindow
     * call.
     */
    fun destroy() {
        removeView()
        mContext = null
        mWindowManager = null
        svgaParser = null
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                //点击时
                downX = event.rawX
                downY = event.rawY
                lastX = event.rawX
                lastY = event.rawY
                //取消正在进行的回弹动画
                cancelAnimator()
            }
            MotionEvent.ACTION_MOVE -> {
                changeX = event.rawX - lastX
                changeY = event.rawY - lastY
                // Example: x 500, lastX 300, rawX 310 gives changeX 10 and a new x of 510.
                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt()
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt()
                updateViewLayout()
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                upX = event.rawX
                upY = event.rawY
                // A tap also falls through to the snap animation below.
                if (abs(upX - downX) < mSlop && abs(upY - downY) < mSlop) {
                    //点击红包
                    if(mIsComplete){
                        //完成状态
                        RouteNavigator.navigate("/moduleMine/Welfare2Activity")
                    }else {
                        RouteNavigator.navigate("/moduleCoreFindyr/LuckyBagActivity1")
                    }

                }

                //回弹到一侧的动画
                val startX = mWindowMangerParams!!.x
                // Compares the view's centre with the screen's middle. With width 150 and screen
                // 1080, startX 470 gives 1090 > 1080, so it snaps right to 910; startX 460 gives
                // 1070, so it snaps left to 20.
                val ex = if (startX * 2 + mImageWidth > mScreenWidth) mScreenWidth - mImageWidth - 20 else 20
                // No target object, so it only produces values that the update listener writes
                // into x.
                mAnimator = ObjectAnimator.ofInt(startX, ex)
                mAnimator!!.addUpdateListener { animation ->
                    mWindowMangerParams!!.x = animation.animatedValue as Int
                    updateViewLayout()
                }
                startAnimator()
            }
        }
        // Consumes every event, so the view gets no click handling of its own.
        return true
    }

    /**
     * Removes the view synchronously if attached and clears mView either way; exceptions are
     * swallowed.
     */
    fun removeView() {
        try {
            if (mView != null) {
                if (mView!!.parent != null) {
                    mWindowManager!!.removeViewImmediate(mView)
                }
                mView = null
            }
        } catch (t: Exception) {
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
        } catch (t: Exception) {
        }

    }
}
