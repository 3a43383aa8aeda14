/*
 * Clips the drawn image to a rounded rectangle or an oval with a clip path around the normal
 * ImageView drawing. When it is not oval and the radius is zero or less, it draws unclipped. The
 * radius and oval flag are read once from raw layout attributes in the app namespace. Either can
 * be changed later through its property, which redraws the view.
 */
package com.yj.zbsdk.core.view.roundedImageView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView

/**
 * The task SDK's image view with rounded corners (avatars, app icons). The radius comes from the
 * layout attribute `app:riv_corner_radius` (a dimension such as "8dp"); `app:riv_oval="true"`
 * makes it a circle.
 */
class RoundedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle) {

    var cornerRadius: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    var isOval: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    private val clip = Path()
    private val bounds = RectF()

    init {
        if (attrs != null) {
            cornerRadius = parseDimension(attrs.getAttributeValue(APP_NS, "riv_corner_radius"))
            isOval = attrs.getAttributeBooleanValue(APP_NS, "riv_oval", false)
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (!isOval && cornerRadius <= 0f) {
            super.onDraw(canvas)
            return
        }
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clip.reset()
        // The path is rebuilt on every draw from the current size, so a size change needs no extra
        // handling.
        if (isOval) clip.addOval(bounds, Path.Direction.CW) else clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        // Saving and restoring to this count keeps the clip from reaching later drawing on the
        // shared canvas.
        val save = canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }

    private fun parseDimension(value: String?): Float {
        if (value.isNullOrEmpty()) return 0f
        val metrics = resources.displayMetrics
        // Strips trailing letters and reads the number. "8dp" at density 2 becomes 16px, "12sp"
        // also follows the font scale, and "10px" or "10" stays 10. Unreadable text, including a
        // reference such as "@dimen/x", gives 0.
        val number = value.trimEnd { it.isLetter() }.toFloatOrNull() ?: return 0f
        return when {
            value.endsWith("dp") || value.endsWith("dip") -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, number, metrics)
            value.endsWith("sp") -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, number, metrics)
            else -> number
        }
    }

    companion object {
        private const val APP_NS = "http://schemas.android.com/apk/res-auto"
    }
}
