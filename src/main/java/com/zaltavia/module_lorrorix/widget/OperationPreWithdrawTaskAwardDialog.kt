/*
 * Shows a non-cancelable withdrawal-success popup with an amount and labels built from
 * ReplaceLetterUtils pieces around fixed Chinese text. Like the other reward dialogs, it keeps the
 * latest AlertDialog in the shared dialog field and passes the caller's OnClick to listener
 * classes on the close icon and acquire area.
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

object OperationPreWithdrawTaskAwardDialog {

    /**
     * Renames the generated getter so it does not clash on the JVM with the explicit getDialog()
     * below.
     */
    @get:JvmName("dialogValue")
    var dialog: AlertDialog? = null

    fun getDialog(): AlertDialog? = dialog

    /**
     * Declared as a fun interface, so Kotlin callers can pass a lambda here, unlike
     * OperationPreTaskAcquireAwardDialog.OnClick.
     */
    fun interface OnClick {
        fun refresh()
    }

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    fun show(context: Context, amount: String, listener: OnClick) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_operation_pre_withdraw_task_award, null)
        val ivClose = inflate.findViewById<ImageView>(R.id.iv_close)
        val flAcquire = inflate.findViewById<FrameLayout>(R.id.fl_acquire)
        val tvAmount = inflate.findViewById<TextView>(R.id.tv_amount)
        val tvTx = inflate.findViewById<TextView>(R.id.tv_tx)
        val tvRz1 = inflate.findViewById<TextView>(R.id.tv_rz1)
        val tvRz2 = inflate.findViewById<TextView>(R.id.tv_rz2)
        // amount is shown as given, with no unit view and no coin/cash choice, unlike the
        // acquire-award popup.
        tvAmount.text = amount
        tvTx.text = ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "成功"
        // Both tvRz1 and tvRz2 start with the same two rz pieces and both contain the two wx
        // pieces; tvRz2 adds fixed text between and after them.
        tvRz1.text = ReplaceLetterUtils.replaceText("rz_r") + ReplaceLetterUtils.replaceText("rz_z") + ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText("wx_x")
        tvRz2.text = ReplaceLetterUtils.replaceText("rz_r") + ReplaceLetterUtils.replaceText("rz_z") + "成功 ，请到" + ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText("wx_x") + "账单中查看"
        ivClose.setOnClickListener(WithdrawCloseClickListener(listener))
        flAcquire.setOnClickListener(WithdrawAcquireClickListener(listener))

        // Back and outside-touch cancel are off, so only the two views with listeners offer a way
        // out.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(inflate)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }
}
