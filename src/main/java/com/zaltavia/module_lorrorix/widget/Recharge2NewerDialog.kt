/*
 * Builds a one-off dialog per call and keeps nothing afterwards. The amount string is shown as
 * given with 元 appended, so 8.8 reads 8.8元. The button label is 立即 followed by two
 * ReplaceLetterUtils pieces.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.ReplaceLetterUtils

/**
 * The charging page's new-user reward: shows its amount, and its button leads to the withdrawal
 * page, where the page's own tile leads once the reward is done.
 */
object Recharge2NewerDialog {

    @SuppressLint("SetTextI18n")
    fun show(context: Context, amount: String) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_recharge2_newer, null)
        view.findViewById<TextView>(R.id.tv_amount).text = amount + "元"
        val tvAcquire = view.findViewById<TextView>(R.id.tv_acquire)
        tvAcquire.text = "立即" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dialog.cancel() }
        // The dialog is cancelled before navigating, so it is gone when the user comes back to
        // this page.
        tvAcquire.setOnClickListener {
            dialog.cancel()
            RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
        }
        // An outside touch does not close it, but the back key still cancels it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }
}
