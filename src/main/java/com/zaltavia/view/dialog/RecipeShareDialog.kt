package com.zaltavia.view.dialog

import android.app.Activity
import androidx.appcompat.app.AppCompatDialog
import android.view.View
import com.zaltavia.view.R

/**
 * Shares a recipe to a WeChat friend or to the WeChat moments. Each button closes the dialog and
 * calls its listener method. [type] is the kind of content the page shares (1: a recipe); both
 * targets take every kind.
 */
object RecipeShareDialog {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    interface OnShareClickListener {
        fun onShareWechat()
        fun onShareWeCircle()
    }

    fun show(activity: Activity, listener: OnShareClickListener, type: Int) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(activity, R.layout.recipe_share_dialog, cancelable = true)
        DialogKit.closeOn(d, R.id.iv_close)
        DialogKit.onClick(d, R.id.btn_share_wechat) {
            d.dismiss()
            listener.onShareWechat()
        }
        d.findViewById<View>(R.id.btn_share_we_circle)!!.setOnClickListener {
            d.dismiss()
            listener.onShareWeCircle()
        }
        dialog = d
        DialogKit.show(activity, d)
    }
}
