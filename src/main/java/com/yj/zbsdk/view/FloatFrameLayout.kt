/*
 * Takes every touch from its children and handles it itself. DOWN records the finger's raw screen
 * position and the view's x/y. MOVE becomes a drag once past the touch slop and moves the view
 * inside its parent. UP either animates the view to a side or counts as a click. Raw coordinates
 * are used because the view moves under the finger.
 */
package com.yj.zbsdk.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * A floating button (the "my orders" entry) that the user can drag along the screen edge; a tap
 * without dragging is a click. On release it snaps to the nearer side.
 */
class FloatFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private var downRawX = 0f
    private var downRawY = 0f
    private var startX = 0f
    private var startY = 0f
    private var dragging = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = true

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val parentView = parent as? View ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                startX = x
                startY = y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downRawX
                val dy = event.rawY - downRawY
                // Once the slop is passed, dragging stays true until the next DOWN, so moving back
                // to the start still does not count as a click.
                if (!dragging && (Math.abs(dx) > slop || Math.abs(dy) > slop)) dragging = true
                if (dragging) {
                    // The clamp keeps the view inside the parent. coerceAtLeast(0) stops the upper
                    // bound going negative when the view is larger than the parent, where coerceIn
                    // would throw.
                    x = (startX + dx).coerceIn(0f, (parentView.width - width).toFloat().coerceAtLeast(0f))
                    y = (startY + dy).coerceIn(0f, (parentView.height - height).toFloat().coerceAtLeast(0f))
                }
            }
            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    // Compares the view's centre with the parent's middle. For example, with
                    // parent 1080, width 200 and x=300, the centre 400 is below 540, so the view
                    // goes to 0. Only x is animated; y stays where the drag left it.
                    val toLeft = x + width / 2f < parentView.width / 2f
                    animate().x(if (toLeft) 0f else (parentView.width - width).toFloat()).setDuration(200).start()
                } else {
                    performClick()
                }
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
