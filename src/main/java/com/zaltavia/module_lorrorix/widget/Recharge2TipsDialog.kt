/*
 * Creates a new dialog per call and stores nothing. The text is set in code from a fixed phrase
 * plus two ReplaceLetterUtils pieces, and the confirm button only cancels.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.ReplaceLetterUtils

/**
 * Told when the charging page's coin pool is empty and the phone is not charging: coins only
 * accrue while it charges.
 */
object Recharge2TipsDialog {

    @SuppressLint("SetTextI18n")
    fun show(context: Context) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_recharge2_tips, null)
        view.findViewById<TextView>(R.id.tv_tips).text =
            "连接充电器，充电自动赚" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener { dialog.cancel() }
        // No cancel settings are changed here, so the back key and outside touches follow the
        // dialog's defaults.
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }
}
