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
import dialog.layer.core.LoadingDialog2
import ui.layer.core.PopupLayer

@SuppressLint("CheckResult")
object PhoneStateDialog1 {

    fun show(context: Context) {
        LoadingDialog2
            .dialog(context)
            .s0(R.layout.lorrorix_dialog_phone_state)
            .o0(true)
            .e0(0.05f)
            .Z(DialogLayer.AnimStyle.ALPHA)
            .B0(Gravity.CENTER)
            .h0(Color.parseColor("#33000000"))
            .e(object : PopupLayer.Binder {
                override fun bindData(dialog: PopupLayer) {
                    val iv_app_icon = dialog.getView(R.id.iv_app_icon) as RoundedImageView
                    val tv_app_name = dialog.getView(R.id.tv_app_name) as TextView
                    Glide.with(context).load(AppInfoUtils.getAppIcon()).into(iv_app_icon)
                    tv_app_name.text = AppInfoUtils.getAppName()
                }
            })
            .u(object : PopupLayer.ViewClickListener {
                override fun onClick(dialog: PopupLayer, view: View) {
                    ZbSdk.getInstance().openPermissionsTips()
                    dialog.dismiss()
                }
            }, R.id.tv_go)
            .K()

    }

    interface OnClick {
        fun onclick()
    }

}
