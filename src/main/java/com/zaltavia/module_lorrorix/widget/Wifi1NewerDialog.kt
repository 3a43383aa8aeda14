/*
 * Keeps one dialog at a time in a static field, and a new show() dismisses the previous one if it
 * is still showing. The data passed in is not read here. Only taking the packet has effects; the
 * close button leaves the key unset.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.bean.WifiIndexData
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.sp.SPUtils
import org.greenrobot.eventbus.EventBus

/**
 * The Wi-Fi home's newcomer red packet. Taking it records "key_wifi1_newer", after which the home
 * shows the withdraw entry in the packet's place, and asks the home to reload (event 17001).
 */
object Wifi1NewerDialog {

    @get:JvmName("dialogValue")
    var dialog: AlertDialog? = null

    fun getDialog(): AlertDialog? = dialog

    @SuppressLint("StaticFieldLeak")
    fun show(context: Context, data: WifiIndexData) {
        if (dialog?.isShowing == true) dialog?.dismiss()
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_wifi1_newer, null)
        inflate.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dialog?.dismiss() }
        inflate.findViewById<FrameLayout>(R.id.fl_acquire).setOnClickListener {
            // The flag is written before the event is posted, so the home, when it reloads on
            // 17001, already reads the packet as taken.
            SPUtils.getInstance().put("key_wifi1_newer", true)
            dialog?.dismiss()
            EventBus.getDefault().post(EventMessage<Any>(17001))
        }
        // An outside touch does not close it, but the back key still can.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setView(inflate)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }
}
