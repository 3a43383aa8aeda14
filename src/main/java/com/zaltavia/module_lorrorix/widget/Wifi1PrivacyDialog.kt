package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.sp.SPUtils

/**
 * The Wi-Fi home's privacy consent. Agreeing stores the time of consent under "privacy_wifi_yes"
 * (the home asks again while it reads 0) and hands on to [clickListener.agree]; declining closes
 * the screen that asked.
 */
object Wifi1PrivacyDialog {

    @get:JvmName("dialogValue")
    var dialog: AlertDialog? = null

    fun getDialog(): AlertDialog? = dialog

    interface clickListener {
        fun agree()
    }

    @SuppressLint("StaticFieldLeak")
    fun show(context: Context, listener: clickListener) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_wifi1_privacy, null)
        inflate.findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            SPUtils.getInstance().put("privacy_wifi_yes", System.currentTimeMillis())
            dialog?.dismiss()
            listener.agree()
        }
        inflate.findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
            dialog?.dismiss()
            (context as? Activity)?.finish()
        }
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(inflate)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }
}
