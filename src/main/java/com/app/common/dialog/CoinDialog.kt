/*
 * Shows a full-screen, non-cancelable coin-reward dialog and keeps the last one in [dialog], so a
 * new call first dismisses any dialog still showing. show builds the dialog, writes the coin text,
 * and points both close views at one listener that dismisses and then calls complete. Only after
 * the dialog is shown does it reveal the ad area and pass the four ad frames to the callback, or
 * hide the area.
 */
package com.app.common.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.zaltavia.view.R

/**
 * The coins just won. With [isShowAd] the dialog shows its ad area and hands its frames to
 * [Callback.showNativeExpress] to fill; closing it (button or cross) calls [Callback.complete].
 */
object CoinDialog {

    @JvmField
    var dialog: AppCompatDialog? = null

    interface Callback {
        fun complete()
        fun showNativeExpress(
            fl_layout: FrameLayout,
            fl_container: FrameLayout,
            fl_layout_csj: FrameLayout,
            fl_container_csj: FrameLayout
        )
    }

    @JvmStatic
    fun show(context: Context, coin: Any?, isShowAd: Boolean, callback: Callback) {
        // Returns early when the Activity is finishing or destroyed, so no dialog appears and
        // neither callback method runs.
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = AppCompatDialog(context)
        d.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        d.setContentView(R.layout.coin_dialog)
        d.setCancelable(false)
        d.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // A null coin shows just "+"; a coin of 50 shows "+50".
        d.findViewById<TextView>(R.id.tv_coin)!!.text = "+" + (coin?.toString() ?: "")
        val adArea = d.findViewById<View>(R.id.fl_ad_area)!!
        // The cross and the confirm button share this listener, so either one dismisses first and
        // then calls complete.
        val close = View.OnClickListener {
            d.dismiss()
            callback.complete()
        }
        d.findViewById<View>(R.id.iv_close)!!.setOnClickListener(close)
        d.findViewById<View>(R.id.btn_confirm)!!.setOnClickListener(close)
        dialog = d
        d.show()
        if (isShowAd) {
            adArea.visibility = View.VISIBLE
            // This runs after d.show(), so the frames are already in the dialog's window. Each
            // frame is looked up with !!, so the layout must contain all four ids.
            callback.showNativeExpress(
                d.findViewById(R.id.fl_layout)!!,
                d.findViewById(R.id.fl_container)!!,
                d.findViewById(R.id.fl_layout_csj)!!,
                d.findViewById(R.id.fl_container_csj)!!
            )
        } else {
            adArea.visibility = View.GONE
        }
    }
}
