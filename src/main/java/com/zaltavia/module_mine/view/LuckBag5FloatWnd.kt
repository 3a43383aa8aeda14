/*
 * Shows a draggable floating badge in an application-level window, plays one of two SVGA assets in
 * it, and on release treats a near-motionless gesture as a tap that routes to one of two screens.
 * After every release it bounces the badge to the nearer left or right edge. addToWindow must run
 * first: it builds the view and the shared mWindowMangerParams, which onTouch and the snap
 * animator then change and push through updateViewLayout. mIsComplete picks both the asset and the
 * route, and removeView clears the view, window manager, parser and context.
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
import android.view.WindowManager.LayoutParams
import android.view.animation.BounceInterpolator
import com.zaltavia.frame.common.router.RouteNavigator
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils

object LuckBag5FloatWnd : View.OnTouchListener {

    private var isShow = true
    var mView: View? = null
    private var mWindowMangerParams: WindowManager.LayoutParams? = null
    private var mContext: Context? = null
    private var mWindowManager: WindowManager? = null
    private var mAnimator: ValueAnimator? = null
    private var mDecelerateInterpolator: TimeInterpolator? = null
    private var lastX = 0f
    private var lastY = 0f
    private var changeX = 0f
    private var changeY = 0f
    private var mScreenWidth = 0
    private var mScreenHeight = 0
    private var mImageWidth = 0
    private var mImageHeight = 0
    /**
     * Measured in raw pixels: a gesture counts as a tap only when it moves less than 3 px on both
     * axes between down and up.
     */
    private var mSlop = 3 //点击滑动阈值
    private var downX = 0f
    private var downY = 0f
    private var upX = 0f
    private var upY = 0f
    private var mIsComplete = false

    private var svgaParser: SVGAParser? = null
    /**
     * 悬浮框
     * @param context
     * @param isComplete
     * @return Boolean
     */
    fun addToWindow(context: Context?, isComplete: Boolean): Boolean {
        // When isShow is false, nothing is added and false is returned.
        if (isShow) {
            try {
                mIsComplete = isComplete
                // Removing first keeps a second call from leaving an earlier badge attached;
                // removeView also nulls mContext and mWindowManager, so they are set again right
                // after.
                removeView() //先移除
                mContext = context
                // A null context throws here, and the catch below turns it into a false result.
                mWindowManager = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                mWindowMangerParams = WindowManager.LayoutParams()
                // A TYPE_APPLICATION window needs an activity's window token, so a non-activity
                // context makes addView throw, which is also reported as false.
                mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION

                mWindowMangerParams!!.format = PixelFormat.TRANSLUCENT

                // Touches outside the badge pass to the windows behind it, and focus and the soft
                // keyboard stay with the activity.
                mWindowMangerParams!!.flags =
                    (LayoutParams.FLAG_NOT_TOUCH_MODAL
                           or LayoutParams.FLAG_NOT_FOCUSABLE //不需要获取焦点
                           or LayoutParams.FLAG_LAYOUT_IN_SCREEN
                           or LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                mWindowMangerParams!!.gravity = Gravity.TOP or Gravity.LEFT
                mScreenWidth = ScreenUtils.getScreenWidth()
                mScreenHeight = ScreenUtils.getScreenHeight()
                //上面为获取屏幕尺寸
                //加载布局XML
                mView = LayoutInflater.from(context)
                        .inflate(
                                R.layout.float_luckbag1, null)
                // Measuring with UNSPECIFIED gives the layout's natural size, which becomes the
                // window's fixed width and height.
                mView!!.measure(
                        View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED
                )
                // 获取浮动窗口视图的宽度和高度
                mImageWidth = mView!!.measuredWidth
                mImageHeight = mView!!.measuredHeight
                mWindowMangerParams!!.width = mImageWidth
                mWindowMangerParams!!.height = mImageHeight
                // 悬浮初始位置，右下角
                mWindowMangerParams!!.x = mScreenWidth - mImageWidth- 20
                mWindowMangerParams!!.y =
                    mScreenHeight - mWindowMangerParams!!.height - DensityUtils.dp2px(200f)
                //创建浮动窗口
                mWindowManager?.addView(mView, mWindowMangerParams)
                //为浮动窗口设置触摸事件
                mView!!.setOnTouchListener(this)
                val svg = mView!!.findViewById<SVGAImageView>(R.id.svg)
                svgaAnimation(context, svg)
                return true
            } catch (e: Exception) {
                return false
            }

        }
        return false
    }

    /**
     * Called on finger down so a running snap does not fight the new drag; cancelling also fires
     * onAnimationEnd, which clears mAnimator.
     */
    private fun cancelAnimator() {
        if (mAnimator != null && mAnimator!!.isRunning) {
            mAnimator?.cancel()
        }
    }

    /**
     * Expects onTouch to have just set mAnimator. The end listener strips all listeners and nulls
     * the field, so each release builds a fresh animator.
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
     * svga动画
     */
    private fun svgaAnimation(context: Context, svg: SVGAImageView) {
        // A new parser is created on each call. Decoding reports back through the callbacks, and
        // the two branches differ only in the asset name.
        svgaParser = SVGAParser(context)
        svg.clearsAfterStop = false
        if (mIsComplete){
            svgaParser?.decodeFromAssets("welfare.svga", object :
                SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg.setVideoItem(videoItem)
                    // Shows frame 0 and starts playback from there.
                    svg.stepToFrame(0, true)
                }

                override fun onError() {

                }
            })
        }else{
            svgaParser?.decodeFromAssets("4.svga", object :
                SVGAParser.ParseCompletion {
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
     * 更新浮动窗口位置参数
     */
    internal fun updateViewLayout(): Boolean {
        // A null view or a null parent means the badge is not attached, so animator updates
        // arriving after removal return false instead of reaching the window manager.
        if (mView != null && mView!!.parent != null) {
            mWindowManager!!.updateViewLayout(mView, mWindowMangerParams) //刷新显示
            return true
        }
        return false
    }

    fun destroy() {
        removeView()
        mContext = null
        mWindowManager = null
        svgaParser = null
    }


    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning true consumes every event, so taps are detected here instead of through a
        // click listener.
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                // The down point is kept for the tap test, and lastX/lastY serve as the base for
                // the move deltas.
                downX = event.rawX
                downY = event.rawY
                // 获取初始位置
                lastX = event.rawX
                lastY = event.rawY
                cancelAnimator()
            }
            MotionEvent.ACTION_MOVE -> {

                // 获取相对屏幕的坐标，即以屏幕左上角为原点
                // 计算位置params参数的变化值
                changeX = event.rawX - lastX
                changeY = event.rawY - lastY
                // 更新浮动窗口位置参数
                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt() // 悬浮窗横坐标改变值

                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt() // 悬浮窗纵坐标改变值
                // 手动更新浮动窗口
                updateViewLayout()
                // 更新位置参数
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                upX = event.rawX
                upY = event.rawY
                // 当水平移动距离绝对值小于滑动阈值 && 竖直方向移动距离小于滑动阈值(基本过滤掉了点击)
                if (Math.abs(upX - downX) < mSlop
                    && Math.abs(upY - downY) < mSlop
                ) {
                    //点击跳转事件
                    if (mIsComplete){
                        RouteNavigator.navigate("/moduleMine/Welfare2Activity")
                     }else{
                        RouteNavigator.navigate("/moduleCoreFindyr/LuckyBagActivity1")
                     }
                }
                //自动吸附效果
                val coordinateX = mWindowMangerParams!!.x
                val imageWidth = mImageWidth
                val marginScreen = mScreenWidth
                // Tests whether the badge's centre is past mid-screen: x*2+w > width is the same
                // as x+w/2 > width/2. With width 1080 and w 200, x = 400 gives 1000 and snaps to
                // 20, while x = 500 gives 1200 and snaps to 860.
                val targetX = if (coordinateX * 2 + imageWidth > marginScreen)
                    marginScreen - imageWidth- 20
                else
                    20
                // With no target object, this animator only produces ints from the current x to
                // targetX; the listener writes each value into the params and relayouts.
                mAnimator = ObjectAnimator.ofInt(coordinateX, targetX)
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
     * removeViewImmediate detaches the view synchronously. mView is cleared even if it was never
     * attached, and any exception is ignored.
     */
    fun removeView() {
        try {
            if (mView != null) {
                if (mView!!.parent != null) {
                    mWindowManager!!.removeViewImmediate(mView)
                }
                mView = null
            }
            svgaParser = null
            mContext = null
            mWindowManager = null
        } catch (e: Exception) {
        }
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE, and does nothing when no badge exists.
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
