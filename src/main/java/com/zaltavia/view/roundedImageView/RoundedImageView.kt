/*
 * Rounds the corners by wrapping the normal image drawing in a canvas clip shaped as a rounded
 * rectangle the size of the view. The path and rectangle fields are reused on every frame, so
 * onDraw allocates nothing.
 */
package com.zaltavia.view.roundedImageView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view whose picture is clipped to rounded corners of [cornerRadius] px (8 dp unless set). */
open class RoundedImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var cornerRadius: Float = 8f * resources.displayMetrics.density
        set(value) {
            field = value
            // Redraws at once, so a new radius shows without waiting for another invalidation.
            invalidate()
        }

    private val clip = Path()
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        // A zero or negative radius draws the plain image and skips the path work.
        if (cornerRadius <= 0f) {
            super.onDraw(canvas)
            return
        }
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clip.reset()
        clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
