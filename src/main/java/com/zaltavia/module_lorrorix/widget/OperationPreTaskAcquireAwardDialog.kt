/*
 * Shows a non-cancelable popup announcing a credited reward with its amount and unit. The caller's
 * OnClick is wrapped in separate listener classes for the close icon and the acquire area. Each
 * show replaces the shared dialog field that getDialog returns.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.ReplaceLetterUtils

object OperationPreTaskAcquireAwardDialog {

    /**
     * Renames the generated getter so it does not clash on the JVM with the explicit getDialog()
     * below.
     */
    @get:JvmName("dialogValue")
    var dialog: AlertDialog? = null

    fun getDialog(): AlertDialog? = dialog

    /**
     * Callers implement refresh to react once the popup is used; OperationOpenPermissionDialog's
     * implementation posts event 17007.
     */
    interface OnClick {
        fun refresh()
    }

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(context: Context, amount: String, is_coin: Boolean, listener: OnClick) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_operation_pre_task_acquire_award, null)
        val ivClose = inflate.findViewById<ImageView>(R.id.iv_close)
        val flAcquire = inflate.findViewById<FrameLayout>(R.id.fl_acquire)
        val tvAmount = inflate.findViewById<TextView>(R.id.tv_amount)
        val tvUnit = inflate.findViewById<TextView>(R.id.tv_unit)
        val tvYue = inflate.findViewById<TextView>(R.id.tv_yue)

        tvYue.text = "已入账" + ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e")

        tvAmount.text = amount
        // Same unit rule as the permission prompt: two ReplaceLetterUtils pieces for coins, "元"
        // otherwise.
        if (is_coin) {
            tvUnit.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        } else {
            tvUnit.text = "元"
        }

        ivClose.setOnClickListener(AwardCloseClickListener(listener))
        flAcquire.setOnClickListener(AwardAcquireClickListener(listener))

        // With cancel disabled, only the close icon and acquire area are given click handling.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(inflate)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }
}
