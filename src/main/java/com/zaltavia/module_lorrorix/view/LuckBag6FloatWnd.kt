/*
 * Shows a draggable floating widget over the app, plays one of two SVGA assets in it, and snaps it
 * to the nearest side of the screen after each touch release. addToWindow must run first, because
 * it caches the window manager, layout params, screen size and measured view size. onTouch,
 * updateViewLayout and svgaAnimation later read these through non-null assertions. A release close
 * to the press point counts as a tap and routes to one of two screens chosen by the completion
 * flag. All state lives in this singleton, so at most one widget is attached at a time.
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
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils

import com.zaltavia.frame.common.router.RouteNavigator

object LuckBag6FloatWnd : View.OnTouchListener {

    /**
     * Inflated root view. It is null until addToWindow and again after removeView; window updates
     * act only while it has a parent.
     */
    var mView: View? = null
    /** 6元幸运大礼包是否完成  */
    private var mIsComplete: Boolean = false
    private var mWindowManager: WindowManager? = null
    private var mWindowMangerParams: WindowManager.LayoutParams? = null
    private var mContext: Context? = null
    /** 悬浮控制起始点  */
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()
    /**
     * Raw-pixel distance moved since the previous MOVE event, added to the window position. lastX
     * and lastY are refreshed after each move so the deltas do not accumulate twice.
     */
    private var changeX: Float = 0.toFloat()
    private var changeY: Float = 0.toFloat()
    /** 是否显示  */
    private var isShow = true
    /** 记录图片的宽高  */
    private var mImageWidth: Int = 0
    private var mImageHeight: Int = 0
    /** 实际屏幕的宽和高  */
    private var mScreenWidth: Int = 0
    private var mScreenHeight: Int = 0

    /** 判断点击触发区  */
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()
    private var upX: Float = 0.toFloat()
    private var upY: Float = 0.toFloat()
    /**
     * Tap threshold in raw pixels, checked strictly on each axis. For example, a press at
     * (100,200) and a release at (102,201) is a tap, but a release at (103,200) is not.
     */
    private var mSlop = 3

    /**
     * Built on each release in onTouch, configured and started by startAnimator, and set back to
     * null by its own end listener.
     */
    private var mAnimator: ValueAnimator? = null
    private var mDecelerateInterpolator: TimeInterpolator? = null

    /**
     * 取消动画
     */
    private fun cancelAnimator() {
        // Cancelling also fires onAnimationEnd, so the listener added in startAnimator clears
        // mAnimator here too.
        if (mAnimator != null && mAnimator!!.isRunning) {
            mAnimator?.cancel()
        }
    }

    /**
     * 重置到边界
     */
    private fun startAnimator() {
        // Created once and reused for every snap animation.
        if (mDecelerateInterpolator == null) {
            mDecelerateInterpolator = BounceInterpolator()
        }
        mAnimator?.interpolator = mDecelerateInterpolator
        // Drops every listener and the reference itself, so the next release builds a fresh
        // animator.
        mAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mAnimator?.removeAllUpdateListeners()
                mAnimator?.removeAllListeners()
                mAnimator = null
            }
        })
        mAnimator?.setDuration(500L)?.start()
    }

    private fun svgaAnimation(context: Context, svg: SVGAImageView) {
        svgaParser = SVGAParser(context)
        // Keeps the last drawn frame on screen after playback stops.
        svg.setClearsAfterStop(false)
        // 离中心位置更近
        if (mIsComplete) {
            // Sits 10 px further left than in the other branch. With a 1080 px screen and a 200 px
            // image, x is 870 here and 880 there.
            mWindowMangerParams!!.x = mScreenWidth - mImageWidth - 10
            updateViewLayout()
            //加载 SVGA 文件动画
            svgaParser?.decodeFromAssets("mdr.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg.setVideoItem(videoItem)
                    // Shows frame 0 and starts playing from it.
                    svg.stepToFrame(0, true)
                }

                // Decode failures are ignored, and the view simply shows no animation.
                override fun onError() {
                }
            })
        } else {
            mWindowMangerParams!!.x = mScreenWidth - mImageWidth
            updateViewLayout()
            //加载 SVGA 文件动画
            svgaParser?.decodeFromAssets("mdr_lucky.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg.setVideoItem(videoItem)
                    svg.stepToFrame(0, true)
                }

                override fun onError() {
                }
            })
        }
        // 设置动画播放期间的回调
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
     * Returns false without touching the window manager when the view is missing or detached, so
     * early or late calls do nothing.
     */
    internal fun updateViewLayout(): Boolean {
        if (mView != null && mView!!.parent != null) {
            mWindowManager!!.updateViewLayout(mView, mWindowMangerParams)
            return true
        }
        return false
    }

    /**
     * Returns false when isShow is off or when any step of the setup throws.
     */
    fun addToWindow(context: Context, isComplete: Boolean): Boolean {
        if (isShow) {
            try {
                mIsComplete = isComplete
                mContext = context
                mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // Detaches any earlier widget first, so repeated calls replace it rather than
                // stacking windows.
                removeView()

                mWindowMangerParams = WindowManager.LayoutParams()
                mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION
                //背景透明
                mWindowMangerParams!!.format = PixelFormat.TRANSLUCENT
                //NOT_TOUCH_MODAL - 不阻塞其他窗口的触摸事件。 NOT_FOCUSABLE - 不获取焦点
                mWindowMangerParams!!.flags =
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                mWindowMangerParams!!.gravity = Gravity.TOP or Gravity.LEFT
                mScreenWidth = ScreenUtils.getScreenWidth()
                mScreenHeight = ScreenUtils.getScreenHeight()


                val inflate = LayoutInflater.from(context)
                mView = inflate.inflate(R.layout.float_luckbag_mdr, null)
                // UNSPECIFIED specs give the layout's natural size, which becomes both the window
                // size and the basis for all edge math.
                mView!!.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                mImageWidth = mView!!.measuredWidth
                mImageHeight = mView!!.measuredHeight
                mWindowMangerParams!!.width = mImageWidth
                mWindowMangerParams!!.height = mImageHeight
                // Starts flush with the right edge and 200dp above the bottom. With a 1920 px
                // screen, a 200 px view and 200dp = 400 px, y = 1320.
                mWindowMangerParams!!.x = mScreenWidth - mImageWidth
                mWindowMangerParams!!.y = mScreenHeight - mWindowMangerParams!!.height - DensityUtils.dp2px(200f)

                mWindowManager?.addView(mView, mWindowMangerParams)
                // The listener is attached only after addView succeeds.
                mView!!.setOnTouchListener(this)

                val svg = mView!!.findViewById<SVGAImageView>(R.id.svg)
                svgaAnimation(context, svg)
                return true
            } catch (e: Exception) {
                return false
            }

        } else {
            return false
        }
    }


    /**
     * Afterwards addToWindow must be called again to rebuild the widget.
     */
    fun destroy() {
        removeView()
        mContext = null
        mWindowManager = null
        svgaParser = null
    }


    /**
     * Always returns true, so the view consumes every event it receives.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                lastX = event.rawX
                lastY = event.rawY
                // Stops any running snap so it does not fight the new drag.
                cancelAnimator()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {

                upX = event.rawX
                upY = event.rawY
                if (Math.abs(upX - downX) < mSlop && Math.abs(upY - downY) < mSlop) {
                    if ( mIsComplete){
                        RouteNavigator.navigate("/moduleWithdraw/MdrDayRewardActivity")
                    } else {
                        RouteNavigator.navigate("/moduleWithdraw/MdrFudaiActivity")
                    }
                }

                val currentX = mWindowMangerParams!!.x
                val viewWidth = mImageWidth
                val parentWidth = mScreenWidth

                // 手指移动的时候还没有贴边，手指离开屏幕时候贴边
                val endX = if (currentX * 2 + viewWidth > parentWidth) parentWidth - viewWidth - 20 else 20
                mAnimator = ObjectAnimator.ofInt(currentX, endX)
                // Each frame writes the interpolated x and pushes it to the window.
                mAnimator!!.addUpdateListener { animation ->
                    mWindowMangerParams!!.x = animation.animatedValue as Int
                    updateViewLayout()
                }
                startAnimator()
            }
            MotionEvent.ACTION_MOVE -> {
                changeX = event.rawX - lastX
                changeY = event.rawY - lastY
                // toInt drops the fraction on each move, while lastX and lastY keep the exact raw
                // positions.
                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt()
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt()
                updateViewLayout()//更新view的位置
                lastX = event.rawX
                lastY = event.rawY

            }
            else -> {
            }
        }
        return true
    }

    fun removeView() {
        try {
            if (mView != null) {
                if (mView!!.parent != null) {
                    // Only an attached view is removed; mView is cleared either way, and
                    // exceptions are swallowed.
                    mWindowManager!!.removeViewImmediate(mView!!)
                }
                mView = null
            }
        } catch (e: Exception) {
        }

    }

    fun setVisible(visibility: Int) {
        try {
            // Does nothing when no widget has been added.
            mView?.setVisibility(visibility)
        } catch (e: Exception) {
        }

    }


    /** SVGA解析器 */
    private var svgaParser: SVGAParser? = null


}
