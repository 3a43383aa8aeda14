/*
 * Shows a single draggable floating badge in an application-level window. addToWindow inflates the
 * layout, places it near the lower right, makes this object its touch listener and plays an SVGA
 * animation chosen by the completion flag. Because this is a singleton, all window, layout and
 * gesture state is shared, and each addToWindow call first removes any badge already shown.
 * Dragging moves the window with the finger. A release that moved less than the slop counts as a
 * tap and opens one of two routes, and every release snaps the badge to the nearer side with a
 * bouncing animation.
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

object LuckBag9FloatWnd : View.OnTouchListener {
    private var changeX = 0f
    private var changeY = 0f
    /**
     * Raw screen position of the press, compared with the release position to tell a tap from a
     * drag.
     */
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()
    /**
     * Raw position from the previous down or move event; each move measures its delta from here.
     */
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()

    /**
     * Edge-snapping animator for the current release; it is null when idle because startAnimator
     * clears it on end.
     */
    private var mAnimator: ValueAnimator? = null
    private var mContext: Context? = null
    private var mDecelerateInterpolator: TimeInterpolator? = null

    /*------------start 以下变量是拖动事件所用----------*/
    private var mImageHeight: Int = 0
    private var mImageWidth: Int = 0
    private var mScreenHeight: Int = 0
    private var mScreenWidth: Int = 0

    /*------------end-------------------*/
    var mView: View? = null
    private var mWindowManager: WindowManager? = null
    private var mWindowMangerParams: WindowManager.LayoutParams? = null
    private var svgaParser: SVGAParser? = null
    private var upX: Float = 0.toFloat()
    private var upY: Float = 0.toFloat()
    private var isShow = true
    /**
     * Movement threshold in raw pixels, checked on each axis, below which a release counts as a
     * tap.
     */
    private var mSlop = 3

    /**
     * Set by addToWindow; it picks both the SVGA asset and the route opened on tap.
     */
    private var mIsComplete = false

    /**
     * 取消动画
     */
    private fun cancelAnimator() {
        // Cancelling a ValueAnimator also fires onAnimationEnd, so the listener from startAnimator
        // then clears and nulls mAnimator.
        if (mAnimator != null) {
            if (mAnimator!!.isRunning) {
                mAnimator?.cancel()
            }
        }
    }

    /**
     * 开始动画
     */
    private fun startAnimator() {
        if (mDecelerateInterpolator == null) {
            mDecelerateInterpolator = BounceInterpolator()
        }
        mAnimator?.interpolator = mDecelerateInterpolator
        // Dropping the listeners and the reference at the end lets the next release build a fresh
        // animator without stacking update listeners.
        mAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mAnimator?.removeAllUpdateListeners()
                mAnimator?.removeAllListeners()
                mAnimator = null
            }
        })
        mAnimator?.setDuration(500)?.start()
    }

    private fun svgaAnimation(context: Context,svg: SVGAImageView) {
        svgaParser = SVGAParser(context)
        svg.clearsAfterStop = false
        // Decoding is asynchronous: the view receives the video only in onComplete, and a decode
        // error leaves it empty.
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
            svgaParser?.decodeFromAssets("6.svga", object : SVGAParser.ParseCompletion {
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

    /**
     * 更新视图
     */
    internal fun updateViewLayout(): Boolean {
        // Only an attached view can be laid out again; otherwise this returns false and the
        // changed params wait unused.
        if (mView != null && mView!!.parent != null) {
            mWindowManager!!.updateViewLayout(mView,
                    mWindowMangerParams)
            return true
        }
        return false
    }

    fun addToWindow(context: Context,isComplete:Boolean): Boolean {
        if (isShow) {
            try {
                mIsComplete =isComplete
                mContext = context
                mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // Drops any badge from an earlier call, so this object keeps at most one attached
                // view.
                removeView()
                mWindowMangerParams = WindowManager.LayoutParams()
                val params = mWindowMangerParams!!
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION
                // 设置背景效果为半透明
                params.format = PixelFormat.TRANSLUCENT
                // 不可聚集（不需要获取输入焦点）
                params.flags = (
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                // 非模态窗口,可以接收事件,在父容器大小之外的任何事件会传递给它后面的窗口
                                or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                // 窗口布局占满整个屏幕
                                or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                // 不与输入法交互
                                or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        )
                // Top-left gravity makes params.x and params.y absolute offsets from the screen
                // corner, which the drag and snap arithmetic rely on.
                params.gravity = Gravity.TOP or Gravity.LEFT
                // 设置悬浮窗口长宽数据

                mScreenWidth = ScreenUtils.getScreenWidth()
                mScreenHeight = ScreenUtils.getScreenHeight()

                val inflater = LayoutInflater.from(context)
                mView = inflater.inflate(R.layout.float_luckbag1,
                        null)
                mView!!.let {
                    // Zero specs are UNSPECIFIED, so the layout reports its natural size, which
                    // becomes the window size.
                    it.measure(0, 0)
                    mImageWidth = it.measuredWidth
                    mImageHeight = it.measuredHeight
                    params.width = mImageWidth
                    params.height = mImageHeight
                    // 设置悬浮窗口位置

                    params.x = mScreenWidth - mImageWidth - 20
                    params.y = mScreenHeight - params.height - DensityUtils.dp2px(200f)
                    mWindowManager?.addView(mView, mWindowMangerParams)
                    it.setOnTouchListener(this)

                    val svg:SVGAImageView = it.findViewById(R.id.svg)
                    svgaAnimation(context,svg)

                }

                // Reached only when every step succeeds; any exception is swallowed and the call
                // falls through to return false.
                return true
            } catch (e: Exception) {
            }

        }
        return false
    }

    fun destroy() {
        // The params and the completion flag are kept, and a later addToWindow rebuilds the rest.
        removeView()
        mContext = null
        mWindowManager = null
        svgaParser = null
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            //按下
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY

                lastX = event.rawX
                lastY = event.rawY
                // Stops a running snap so it does not fight the new drag.
                cancelAnimator()
            }
            //滑动中
            MotionEvent.ACTION_MOVE -> {
                val curX = event.rawX
                val curY = event.rawY
                changeX = curX - lastX
                changeY = curY - lastY

                val windowParams = mWindowMangerParams!!
                windowParams.x = (windowParams.x + changeX).toInt()
                windowParams.y = (windowParams.y + changeY).toInt()

                updateViewLayout()

                lastX = curX
                lastY = curY
            }

            //松开
            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                upX = event.rawX
                upY = event.rawY

                // Compares against the press, not the last move, so a drag that returns to its
                // start still counts as a tap; the snap below runs for taps too.
                if (Math.abs(upX - downX) < mSlop && Math.abs(upY - downY) < mSlop) {//点击事件
                    if (mIsComplete){
                        RouteNavigator.navigate("/moduleMine/Welfare2Activity")
                    }else{
                        RouteNavigator.navigate("/moduleCoreFindyr/LuckyBagActivity2")
                    }
                }
                val windowParams = mWindowMangerParams!!
                val x = windowParams.x
                val fromX: Int
                val toX: Int
                val dw = mImageWidth
                val allDw = mScreenWidth
                fromX = x

                // Compares the badge centre with the screen centre. With a 1080 px screen and a
                // 200 px badge, x = 500 gives 1200 > 1080 and snaps right to 860, while x = 400
                // gives 1000 and snaps left to 20.
                if (fromX * 2 + dw > allDw) {
                    toX = allDw - dw-20
                } else {
                    toX = 20
                }
                // Each animated int is written into the window x and applied through
                // updateViewLayout.
                mAnimator = ObjectAnimator.ofInt(fromX, toX)
                mAnimator!!.addUpdateListener { animation ->
                    val windowParams = mWindowMangerParams!!
                    windowParams.x = animation.animatedValue as Int
                    updateViewLayout()
                }
                startAnimator()
            }
        }
        // Returning true claims the gesture, so the later move and up events of the same touch
        // arrive here.
        return true
    }


    /**
     * 移除View
     */
    fun removeView() {
        try {
            if (mView != null) {
                if (mView!!.parent != null) {
                    mWindowManager!!.removeViewImmediate(mView)
                }
                // The reference is cleared even when the view was never attached, so the next
                // addToWindow starts fresh.
                mView = null
            }
        } catch (e: Exception) {
        }

    }

    fun setVisible(visibility: Int) {
        try {
            if (mView != null) {
                // Takes View visibility constants and does nothing while no badge exists.
                mView!!.visibility = visibility
            }
        } catch (e: Exception) {
        }

    }
}
