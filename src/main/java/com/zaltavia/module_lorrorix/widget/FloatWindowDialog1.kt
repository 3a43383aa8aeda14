/*
 * Shows the same app icon and name layout as FloatWindowDialog as a floating-window permission
 * prompt, but with no rule id, event or polling. Tapping tv_go opens the permission screen through
 * AppOpenUtils and closes the layer at once, and whether the permission was granted is never
 * checked here.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.view.roundedImageView.RoundedImageView

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

import per.goweii.anylayer.DialogLayer

@SuppressLint("CheckResult")
object FloatWindowDialog1 {
    fun show(context: Context) {
        // Taps outside close the layer; the small dim amount and the #33000000 background colour
        // give a light translucent backdrop.
        AnyLayer.dialog(context)
            .contentView(R.layout.lorrorix_dialog_float_window)
            .cancelableOnTouchOutside(true)
            .backgroundDimAmount(0.05f)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .bindData(object : Layer.DataBinder {
                // Fills the icon and the name from AppInfoUtils when the layer binds its content
                // view.
                override fun bindData(dialog: Layer) {
                    val ivAppIcon = dialog.getView<RoundedImageView>(R.id.iv_app_icon)
                    val tvAppName = dialog.getView<TextView>(R.id.tv_app_name)
                    Glide.with(context).load(AppInfoUtils.getAppIcon()).into(ivAppIcon)
                    tvAppName.text = AppInfoUtils.getAppName()
                }
            })
            .onClick(object : Layer.OnClickListener {
                override fun onClick(dialog: Layer, v: View?) {
                    // Needs an Activity context because of the cast; the layer is dismissed before
                    // the user comes back, so nothing here reacts to the result.
                    AppOpenUtils.startFloatingPermissionActivity(context as Activity)
                    dialog.dismiss()
                }
            }, R.id.tv_go)
            .show()
    }

    interface OnClick {
        fun onclick()
    }
}
