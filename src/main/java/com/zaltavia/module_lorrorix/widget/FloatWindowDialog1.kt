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

import o.a.a.d_2
import o.a.a.g_2

import per.goweii.anylayer.DialogLayer

@SuppressLint("CheckResult")
object FloatWindowDialog1 {
    fun show(context: Context) {
        // Same layout, dim and animation as FloatWindowDialog; only the tv_go handler differs.
        d_2.b(context)
            .s0(R.layout.lorrorix_dialog_float_window)
            .o0(true)
            .e0(0.05f)
            .Z(DialogLayer.g_2.ALPHA)
            .B0(Gravity.CENTER)
            .h0(Color.parseColor("#33000000"))
            .e(object : g_2.g_3 {
                override fun bindData(dialog: g_2) {
                    val ivAppIcon = dialog.p<RoundedImageView>(R.id.iv_app_icon)
                    val tvAppName = dialog.p<TextView>(R.id.tv_app_name)
                    Glide.with(context).load(AppInfoUtils.getAppIcon()).into(ivAppIcon)
                    tvAppName.text = AppInfoUtils.getAppName()
                }
            })
            .u(object : g_2.i_2 {
                override fun onClick(dialog: g_2, v: View?) {
                    // This handler starts no polling and posts no event; it only opens the
                    // permission screen, and the context must be an Activity.
                    AppOpenUtils.startFloatingPermissionActivity(context as Activity)
                    // Called straight after the launch, whether or not the permission is later
                    // granted.
                    dialog.j()
                }
            }, R.id.tv_go)
            .K()
    }

    interface OnClick {
        fun onclick()
    }
}
