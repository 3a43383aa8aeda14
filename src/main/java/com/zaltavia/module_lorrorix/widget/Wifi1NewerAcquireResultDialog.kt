/*
 * Keeps the shown dialog in a static field, so a new show() first dismisses a previous one that is
 * still showing. The coin value gets a plus sign, so 50 reads +50.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.bean.WifiVideoData
import com.zaltavia.module_lorrorix.R

/** Shows the coins the Wi-Fi video reward brought. */
object Wifi1NewerAcquireResultDialog {

    /**
     * Renamed so that the property's getter does not clash on the JVM with getDialog() below.
     */
    @get:JvmName("dialogValue")
    var dialog: AlertDialog? = null

    fun getDialog(): AlertDialog? = dialog

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(context: Context, data: WifiVideoData) {
        if (dialog?.isShowing == true) dialog?.dismiss()
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_wifi1_newer_acquire_result, null)
        inflate.findViewById<TextView>(R.id.tv_coin).text = "+" + data.coin
        // The only button closes the dialog; nothing is recorded or sent.
        inflate.findViewById<FrameLayout>(R.id.fl_acquire).setOnClickListener { dialog?.dismiss() }
        dialog?.setView(inflate)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }
}
