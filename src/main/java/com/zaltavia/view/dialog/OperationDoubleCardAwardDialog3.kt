/*
 * Both show overloads build the dialog through the private open step, which closes any earlier one
 * still on screen and records the new one in the dialog field. They then differ only in how they
 * wire the buttons before displaying it.
 */
package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import android.view.View
import com.zaltavia.view.R

/**
 * What the double card brings tomorrow. With an [OnClick] the button closes the dialog and calls
 * [OnClick.acquire]; with a [ClickCallback] the two buttons start the share and share to a friend.
 */
object OperationDoubleCardAwardDialog3 {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    interface OnClick {
        fun acquire()
    }

    interface ClickCallback {
        fun startShare()
        fun shareFriend()
    }

    fun show(context: Context, tomorrowAmount: Any?, onClick: OnClick) {
        val d = open(context, tomorrowAmount)
        // With an OnClick there is no share action, so the share button is hidden. The !! throws
        // if the layout lacks that view.
        d.findViewById<View>(R.id.btn_share)!!.visibility = View.GONE
        DialogKit.onClick(d, R.id.btn_acquire) {
            d.dismiss()
            onClick.acquire()
        }
        DialogKit.show(context, d)
    }

    fun show(context: Context, tomorrowAmount: Any?, callback: ClickCallback) {
        val d = open(context, tomorrowAmount)
        // Under a ClickCallback the acquire button starts the share instead of acquiring. Both
        // buttons dismiss before calling back.
        DialogKit.onClick(d, R.id.btn_acquire) {
            d.dismiss()
            callback.startShare()
        }
        DialogKit.onClick(d, R.id.btn_share) {
            d.dismiss()
            callback.shareFriend()
        }
        DialogKit.show(context, d)
    }

    private fun open(context: Context, amount: Any?): AppCompatDialog {
        // Only one instance lives at a time: a previous dialog still showing is dismissed before
        // this one replaces it.
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.operation_double_card_award_dialog3)
        DialogKit.setText(d, R.id.tv_amount, amount)
        DialogKit.closeOn(d, R.id.iv_close)
        dialog = d
        return d
    }
}
