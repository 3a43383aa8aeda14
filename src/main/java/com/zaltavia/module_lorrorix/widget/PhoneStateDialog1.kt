/*
 * Shows a centered, lightly dimmed dialog with the host app's icon and name. When its go button is
 * tapped, it asks the SDK to open its permission tips and then closes itself. The whole setup is
 * one builder chain inside show, so nothing is kept between calls and each call builds a fresh
 * dialog.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.task.api.ZbSdk
import com.bumptech.glide.Glide
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.view.roundedImageView.RoundedImageView
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

@SuppressLint("CheckResult")
object PhoneStateDialog1 {

    fun show(context: Context) {
        AnyLayer
            .dialog(context)
            .contentView(R.layout.lorrorix_dialog_phone_state)
            .cancelableOnTouchOutside(true)
            .backgroundDimAmount(0.05f)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .bindData(object : Layer.DataBinder {
                // Runs when the layer binds its content view. The casts assume the layout's
                // iv_app_icon is a RoundedImageView and tv_app_name is a TextView, and they throw
                // otherwise.
                override fun bindData(dialog: Layer) {
                    val iv_app_icon = dialog.getView(R.id.iv_app_icon) as RoundedImageView
                    val tv_app_name = dialog.getView(R.id.tv_app_name) as TextView
                    Glide.with(context).load(AppInfoUtils.getAppIcon()).into(iv_app_icon)
                    tv_app_name.text = AppInfoUtils.getAppName()
                }
            })
            .onClick(object : Layer.OnClickListener {
                // Only tv_go is wired to this listener, and the tips open before the dismiss.
                // Tapping outside closes the dialog without opening the tips.
                override fun onClick(dialog: Layer, view: View) {
                    ZbSdk.getInstance().openPermissionsTips()
                    dialog.dismiss()
                }
            }, R.id.tv_go)
            .show()

    }

    interface OnClick {
        fun onclick()
    }

}
