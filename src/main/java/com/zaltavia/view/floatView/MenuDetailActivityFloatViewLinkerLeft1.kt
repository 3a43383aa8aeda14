package com.zaltavia.view.floatView

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.zaltavia.view.R
import java.util.WeakHashMap

/**
 * The picture button floating at the left of the recipe detail page. The config switches it on
 * ([setEnable]); [get] gives the one linker of an activity, [bind] puts the button on that
 * activity when it is of the given class, [setBackground] loads its picture and
 * [setButtonAction] is what a tap does. The button goes when the activity is destroyed.
 */
class MenuDetailActivityFloatViewLinkerLeft1 private constructor(private val activity: FragmentActivity) {

    private var floatView: View? = null
    private var action: (() -> Unit)? = null
    private var backgroundUrl: String? = null

    init {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                (floatView?.parent as? ViewGroup)?.removeView(floatView)
                floatView = null
                linkers.remove(activity)
            }
        })
    }

    fun bind(activityClass: Class<*>) {
        if (!enable || !activityClass.isInstance(activity) || floatView != null) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val view = LayoutInflater.from(activity).inflate(R.layout.menu_detail_activity_float_view_linker_left1, content, false)
        view.setOnClickListener { action?.invoke() }
        content.addView(view, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL
        ))
        floatView = view
        backgroundUrl?.let { load(it) }
    }

    fun setBackground(url: String) {
        backgroundUrl = url
        load(url)
    }

    fun setButtonAction(action: () -> Unit) {
        this.action = action
    }

    private fun load(url: String) {
        val image = floatView?.findViewById<ImageView>(R.id.iv_float) ?: return
        Glide.with(activity).load(url).into(image)
    }

    companion object {
        private var enable = false
        private val linkers = WeakHashMap<FragmentActivity, MenuDetailActivityFloatViewLinkerLeft1>()

        @JvmStatic
        fun setEnable(enable: Boolean) {
            this.enable = enable
        }

        @JvmStatic
        fun get(activity: FragmentActivity): MenuDetailActivityFloatViewLinkerLeft1 =
            linkers.getOrPut(activity) { MenuDetailActivityFloatViewLinkerLeft1(activity) }
    }
}
