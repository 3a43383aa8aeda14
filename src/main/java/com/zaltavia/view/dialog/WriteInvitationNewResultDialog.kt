/*
 * Shows the invitation reward through DialogKit and keeps just one copy in dialog, which getDialog
 * exposes; both the cross and the confirm button are wired with the same closeOn call.
 */
package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import com.zaltavia.view.R

/** The amount the bound invitation brought; the button closes it. */
object WriteInvitationNewResultDialog {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    fun show(context: Context, amount: Any?) {
        // A second call while one is still showing dismisses the old one first, so copies never
        // stack.
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.write_invitation_new_result_dialog)
        DialogKit.setText(d, R.id.tv_amount, "+" + DialogKit.text(amount))
        DialogKit.closeOn(d, R.id.iv_close)
        DialogKit.closeOn(d, R.id.btn_confirm)
        dialog = d
        DialogKit.show(context, d)
    }
}
