/*
 * Shows a draggable floating badge over the app through WindowManager and plays an SVGA animation
 * inside it. The singleton keeps one view, its layout params, the window manager and at most one
 * snap animator. addToWindow must run first, because touch handling and updateViewLayout
 * dereference the params and manager it creates. A tap opens one of two routes chosen by
 * mIsComplete. A release slides the badge to the nearer side edge with a bounce. destroy removes
 * the view and drops the stored context, manager and parser.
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
import com.zaltavia.frame.common.router.RouteNavigator
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import kotlin.math.abs

object LuckBag7FloatWnd : View.OnTouchListener {
    private var mWindowMangerParams: WindowManager.LayoutParams? = null
    var mView: View? = null
    private var mAnimator: ValueAnimator? = null
    private var mDecelerateInterpolator: TimeInterpolator? = null
    private var mWindowManager: WindowManager? = null
    private var mImageHeight: Int = 0
    private var mImageWidth: Int = 0
    private var mScreenWidth: Int = 0
    private var mScreenHeight: Int = 0
    private var downX: Float = 0f
    private var downY: Float = 0f
    private var upX: Float = 0f
    private var upY: Float = 0f
    private var lastX: Float = 0f
    private var lastY: Float = 0f
    private var changeX: Float = 0f
    private var changeY: Float = 0f
    private var mContext: Context? = null
    private var isShow = true
    /**
     * Pixel threshold on raw coordinates, checked per axis and not scaled by density.
     */
    private var mSlop: Int = 3//移动小于此距离视为点击
    /**
     * Chooses both the SVGA asset that is played and the route that a tap opens.
     */
    private var mIsComplete: Boolean = false
    private var svgaParser: SVGAParser? = null

    private fun cancelAnimator() {
        mAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
    }

    /**
     * Animates the mAnimator that onTouch has just assigned. The end listener also runs after
     * cancel(), so a cancelled or finished animator is always cleared and set to null. A later
     * ACTION_DOWN then has nothing to cancel.
     */
    private fun startAnimator() {
        if (mDecelerateInterpolator == null) {
            mDecelerateInterpolator = BounceInterpolator()
        }
        mAnimator?.interpolator = mDecelerateInterpolator
        mAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                mAnimator?.removeAllUpdateListeners()
                mAnimator?.removeAllListeners()
                mAnimator = null
            }
        })
        mAnimator?.setDuration(500L)?.start()
    }

    /**
     * Returns false when the view is null or detached, so drag and snap frames after removal
     * change only the params.
     */
    fun updateViewLayout(): Boolean {
        mView?.let {
            if (it.parent != null) {
                mWindowManager!!.updateViewLayout(mView, mWindowMangerParams)
                return true
            }
        }
        return false
    }

    fun addToWindow(context: Context, isComplete: Boolean): Boolean {
        try {
            if (isShow) {
                mIsComplete = isComplete
                mContext = context
                mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // Removes any earlier badge so that repeated calls never leave two windows on
                // screen.
                removeView()

                mWindowMangerParams = WindowManager.LayoutParams()
                mWindowMangerParams?.type = WindowManager.LayoutParams.TYPE_APPLICATION
                mWindowMangerParams?.format = PixelFormat.TRANSLUCENT
                mWindowMangerParams?.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                mWindowMangerParams?.gravity = Gravity.LEFT or Gravity.TOP

                mScreenWidth = ScreenUtils.getScreenWidth()
                mScreenHeight = ScreenUtils.getScreenHeight()
                mView = LayoutInflater.from(context).inflate(R.layout.float_luckbag1, null)
                // With size 0 (UNSPECIFIED) on both axes, the layout's own dimensions become the
                // window size.
                mView?.measure(0, 0)
                mImageWidth = mView!!.measuredWidth
                mImageHeight = mView!!.measuredHeight
                mWindowMangerParams?.width = mImageWidth
                mWindowMangerParams?.height = mImageHeight
                // Example: with a screen width of 1080 and a view width of 150, x = 910, which
                // leaves a 20px right margin. The bottom edge sits 200dp above the screen bottom.
                mWindowMangerParams?.x = mScreenWidth - mImageWidth - 20
                mWindowMangerParams?.y = mScreenHeight - mWindowMangerParams!!.height - DensityUtils.dp2px(200f)
                mWindowManager?.addView(mView, mWindowMangerParams)
                mView?.setOnTouchListener(this)
                val svga = mView?.findViewById<SVGAImageView>(R.id.svg)
                svgaAnimation(context, svga!!)
                return true
            }
        } catch (e: Exception) {
        }
        // Also reached when any step above throws, for example addView; the exception is
        // swallowed.
        return false
    }

    fun destroy() {
        removeView()
        mContext = null
        mWindowManager = null
        svgaParser = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Raw screen coordinates are used because the view moves with its window, so view-relative
        // coordinates would shift under the finger.
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                lastX = event.rawX
                lastY = event.rawY
                // Stops a running snap so that it does not overwrite params.x while the user
                // drags.
                cancelAnimator()
            }
            MotionEvent.ACTION_MOVE -> {
                // Deltas are taken from the previous event. toInt() truncates after each addition,
                // so fractional movement is lost on every step.
                changeX = event.rawX - lastX
                changeY = event.rawY - lastY
                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt()
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt()
                updateViewLayout()
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                upX = event.rawX
                upY = event.rawY

                //判断是否是点击
                if (abs(upX - downX) < mSlop && abs(upY - downY) < mSlop) {
                    if (mIsComplete) {
                        RouteNavigator.navigate("/moduleMine/Welfare2Activity")//福利页
                    } else {
                        RouteNavigator.navigate("/moduleCoreFindyr/LuckyBagActivity3")
                    }
                }

                //起始位置
                val temp = mWindowMangerParams?.x
                val x = mImageWidth
                //屏幕宽度
                val screenWidth = mScreenWidth
                // Compares the window centre with the screen centre. Example: with width 1080,
                // view 150 and x 500, 1000+150 > 1080, so the badge snaps to 910. With x 400, 950
                // ≤ 1080, so it snaps to 20.
                mAnimator = if (temp!! * 2 + x > screenWidth) {
                    ObjectAnimator.ofInt(temp, screenWidth - x - 20)
                } else {
                    ObjectAnimator.ofInt(temp, 20)
                }
                // Every frame writes the animated x into the params and relayouts the window.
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
     * removeViewImmediate detaches synchronously. mView is nulled whenever it was set, even if it
     * was already detached.
     */
    fun removeView() {
        try {
            mView?.let {
                if (it.parent != null) {
                    mWindowManager!!.removeViewImmediate(mView)
                }
                mView = null
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE; does nothing before addToWindow.
     */
    fun setVisible(visible: Int) {
        try {
            mView?.visibility = visible
        } catch (ignore: Exception) {
        }
    }

    /**
     * Decodes an asset asynchronously; on completion it attaches the video and starts playback
     * from frame 0. Decode errors leave the image empty. setClearsAfterStop(false) keeps the last
     * frame shown after playback stops.
     */
    private fun svgaAnimation(context: Context, svg: SVGAImageView) {
        //初始化SVGAParser()对象
        svgaParser = SVGAParser(context)
        //设置参数
        svg.setClearsAfterStop(false)
        if (mIsComplete) {
            svgaParser?.decodeFromAssets("welfare.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    //设置图片
                    svg.videoItem = videoItem
                    //从第0帧开始播放
                    svg.stepToFrame(0, true)
                }

                override fun onError() {

                }
            })
        } else {
            //创建动画
            svgaParser?.decodeFromAssets("6.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    //设置图片
                    svg.videoItem = videoItem
                    //从第0帧开始播放
                    svg.stepToFrame(0, true)
                }

                override fun onError() {

                }
            })
        }
        //回调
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
}
