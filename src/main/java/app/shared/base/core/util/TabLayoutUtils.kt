/*
 * Sets the margins of a TabLayout's tabs, given in dp and converted to pixels.
 */
package app.shared.base.core.util

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout

/** Narrows a TabLayout's indicator by giving each tab [leftDp]/[rightDp] margins. */
object TabLayoutUtils {
    @JvmStatic
    fun setIndicatorPadding(tabLayout: TabLayout, leftDp: Int, rightDp: Int) {
        // The layout's first child is taken as the strip that holds the tab views; when it is not
        // a ViewGroup, nothing changes.
        val strip = tabLayout.getChildAt(0) as? ViewGroup ?: return
        val metrics = tabLayout.resources.displayMetrics
        // Dp are converted to pixels by the screen density and then truncated: 10 dp at density
        // 2.75 gives 27 px.
        val left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDp.toFloat(), metrics).toInt()
        val right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDp.toFloat(), metrics).toInt()
        for (i in 0 until strip.childCount) {
            val tab = strip.getChildAt(i)
            val params = tab.layoutParams as? LinearLayout.LayoutParams ?: continue
            params.leftMargin = left
            params.rightMargin = right
            // Reassigning the params requests a new layout, so the new margins take effect.
            tab.layoutParams = params
            tab.invalidate()
        }
    }
}
