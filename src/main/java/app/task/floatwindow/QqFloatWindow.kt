/*
 * Shows one draggable image overlay in the app's window and opens a QQ chat for the stored number
 * when the overlay is tapped. show() sizes the window to the measured layout, adds it near the
 * bottom-left corner, loads the image into it and registers this object as its touch listener.
 * onTouch moves the window by raw-pointer deltas while dragging, treats a release within the click
 * slop as a tap, and then animates x to the nearer screen edge with a bounce. All state lives in
 * this singleton, so show() first removes any earlier view, and removeView() also clears the
 * stored context and window manager.
 */
package app.task.floatwindow

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import com.zaltavia.module_task.R
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.picture.GlideEngine
import kotlin.math.abs

object QqFloatWindow : View.OnTouchListener {

    private var windowManager: WindowManager? = null
    private var context: Context? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var floatView: View? = null

    private var screenWidth = 0
    private var screenHeight = 0
    private var viewWidth = 0
    private var viewHeight = 0

    private var qqNumber: String? = null

    private var animator: ValueAnimator? = null
    private var interpolator: TimeInterpolator? = null

    private var downX = 0f
    private var downY = 0f
    private var upX = 0f
    private var upY = 0f

    /**
     * Raw-pixel tolerance for a tap: both axes must move less than this between down and up, so a
     * down at (100,200) and an up at (102,201) opens the chat, but an up at (103,200) does not.
     */
    private var clickSlop = 3

    /**
     * Pointer position from the previous event, so each ACTION_MOVE adds only the distance since
     * that event rather than since the press.
     */
    private var lastRawX = 0f
    private var lastRawY = 0f

    private var deltaX = 0f
    private var deltaY = 0f

    /**
     * When false, show() still stores the number but adds no view and returns false.
     */
    private var enabled = true


    /**
     * A new press stops a snap still in flight so the drag starts from where the view is; cancel
     * also ends the animator, whose end listener then nulls the field.
     */
    private fun cancelAnimation() {
        if (animator != null && animator!!.isRunning) {
            animator!!.cancel()
        }
    }

    /**
     * Runs the animator built in onTouch for 500 ms with a shared BounceInterpolator; on end it
     * drops every listener and clears the field so a finished animator is never restarted.
     */
    private fun startBounceAnimation() {
        if (interpolator == null) {
            interpolator = BounceInterpolator()
        }
        animator?.interpolator = interpolator
        animator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animator?.removeAllUpdateListeners()
                animator?.removeAllListeners()
                animator = null
            }
        })

        animator?.setDuration(500)?.start()
    }

    /**
     * Applies layoutParams only while the view is attached, so animation frames that arrive after
     * removal do nothing and return false.
     */
    private fun updateLayout(): Boolean {
        if (floatView != null) {
            if (floatView?.parent != null) {
                windowManager!!.updateViewLayout(floatView, layoutParams)
                return true
            }
        }
        return false
    }

    @SuppressLint("InflateParams")
    fun show(context: Context, number: String, img: String): Boolean {
        qqNumber = number
        if (!enabled) {
            return false
        }

        try {
            removeView()
            this.context = context
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            layoutParams = WindowManager.LayoutParams()
            layoutParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION
            layoutParams!!.format = PixelFormat.TRANSLUCENT
            // Neither focusable nor touch-modal, so touches outside the small view reach the
            // window behind and the keyboard is not affected.
            layoutParams!!.flags =
                (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            layoutParams!!.gravity = Gravity.LEFT or Gravity.TOP
            screenWidth = ScreenUtils.getScreenWidth()
            screenHeight = ScreenUtils.getScreenHeight()


            floatView = LayoutInflater.from(context).inflate(R.layout.task_center_float_pic, null)
            // Measuring with UNSPECIFIED gives the layout's natural size, which becomes the window
            // size and the width used for edge snapping.
            floatView!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            viewWidth = floatView!!.measuredWidth
            viewHeight = floatView!!.measuredHeight
            layoutParams?.width = viewWidth
            layoutParams?.height = viewHeight
            layoutParams?.x = 20
            // Example: screenHeight 2000, view height 150 and 100dp equal to 300 px give y = 1550,
            // so the bottom edge sits 300 px above the screen bottom.
            layoutParams?.y = screenHeight - layoutParams?.height!! - DensityUtils.dp2px(100f)
            windowManager?.addView(floatView, layoutParams)
            floatView!!.setOnTouchListener(this)
            val gifImageView = floatView!!.findViewById<ImageView>(R.id.iv_qq)
            GlideEngine.createGlideEngine().apply {
                this.loadImage(context, img, gifImageView)
            }
            return true
        } catch (e: Exception) {
            Log.e("QqFloatWindow", "show failed", e)
            removeView()
        }
        return false
    }

    fun dismiss() {
        removeView()
    }

    fun getView(): View? {
        return floatView
    }

    /**
     * Detaches only if attached and ignores errors, so repeated dismiss calls are harmless;
     * context and windowManager are cleared in every case.
     */
    fun removeView() {
        try {
            if (floatView != null) {
                if (floatView!!.parent != null) {
                    windowManager!!.removeView(floatView)
                }
                floatView = null
            }
        } catch (e: Exception) {
        }
        context = null
        windowManager = null
    }

    /**
     * Replaces the reference without adding it to the window, so updateLayout returns false until
     * this view has a parent.
     */
    fun setView(view: View?) {
        floatView = view
    }

    fun setVisibility(visibility: Int) {
        try {
            floatView?.visibility = visibility
        } catch (e: Exception) {
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when(event!!.action) {
            // A release or an outside touch ends the gesture: a tap check comes first, then a snap
            // to the nearer edge always follows.
            MotionEvent.ACTION_UP,MotionEvent.ACTION_OUTSIDE -> {
                upX = event.rawX
                upY = event.rawY
                if (abs(upX - downX) < clickSlop && abs(upY - downY) < clickSlop) {
                    AppOpenUtils.openQQChat(context, qqNumber)
                }
                // Compares the view's centre to the screen's centre: with screenWidth 1080 and
                // viewWidth 200, left 500 gives 1200 > 1080 and a target of 860, while left 300
                // gives 800 and a target of 20.
                val left = layoutParams!!.x
                // 松手后吸附到离得更近的屏幕边缘
                val currentX = intArrayOf(
                    left,
                    if (left * 2 + viewWidth > screenWidth) screenWidth - viewWidth - 20 else 20
                )
                // With no target object, the animator only produces ints, and each frame writes
                // one into x and re-applies the layout.
                animator = ObjectAnimator.ofInt(*currentX)
                animator!!.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
                    layoutParams!!.x = (animation.animatedValue as Int)
                    updateLayout()
                })
                startBounceAnimation()
            }

            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                lastRawX = event.rawX
                lastRawY = event.rawY
                cancelAnimation()
            }

            MotionEvent.ACTION_MOVE -> {
                // The delta is added to the current window position; toInt truncates the fractions
                // at each step.
                deltaX = event.rawX - lastRawX
                deltaY = event.rawY - lastRawY
                layoutParams!!.x = (layoutParams!!.x + deltaX).toInt()
                layoutParams!!.y = (layoutParams!!.y + deltaY).toInt()
                updateLayout()
                lastRawX = event.rawX
                lastRawY = event.rawY
                return true
            }

        }
        // Consuming every event keeps the move and up events coming to this listener.
        return true
    }
}
