/*
 * Builds the reward dialog's layout in code: a white vertical column that holds the ad view, when
 * there is one, above a close text.
 */
package app.core.module.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltavia.module_lorrorix.fragment.LoadAdParam

/** The reward dialog: the ad view of [param] above a close button. */
class RewardDialog(activity: Activity, private val param: LoadAdParam) : Dialog(activity) {

    init {
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            gravity = Gravity.CENTER_HORIZONTAL
        }
        // A view can have only one parent, so the ad view is first detached from any earlier
        // container; with no ad view, only the close text shows.
        param.adView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            content.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        content.addView(TextView(activity).apply {
            text = "关闭"
            gravity = Gravity.CENTER
            // This padding is in raw pixels, not dp.
            setPadding(24, 24, 24, 24)
            setOnClickListener { dismiss() }
        })
        setContentView(content)
    }
}
