package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import com.zaltavia.view.R

/**
 * The new-user packet with the most it can pay. The acquire button tells the page (which plays
 * its video and closes the dialog when it is done); the cross closes the dialog. The home skins
 * listen through different interfaces:
 * - [OnClick]: acquire() on the button;
 * - [OnDialogClickListener]: onOpenClick() on the button, onCloseClick() after the cross closed it;
 * - [OnNewerDialogListener]: onNewerDialog(1) on the button, onNewerDialog(0) after the cross;
 * - [OnDiaLogClickListener]: onClick(true) on the button;
 * - [Click]: loadNormalFeedAd() once the dialog is up, takeReward() on the button.
 */
object OperationNewerDialog {

    const val STATUS_CLOSED = 0
    const val STATUS_OPENED = 1

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    interface OnClick {
        fun acquire()
        fun playVideoCsj() {}
        fun playVideoGDT() {}
    }

    interface OnDialogClickListener {
        fun onCloseClick()
        fun onOpenClick()
    }

    interface OnNewerDialogListener {
        fun onNewerDialog(status: Int)
    }

    interface OnDiaLogClickListener {
        fun onClick(fromDialog: Boolean)
    }

    interface Click {
        fun loadNormalFeedAd()
        fun takeReward()
    }

    fun show(context: Context, maxCashBonus: Any?, onClick: OnClick) {
        open(context, maxCashBonus, onAcquire = { onClick.acquire() })
    }

    fun show(context: Context, maxCashBonus: Any?, listener: OnDialogClickListener) {
        open(context, maxCashBonus, onAcquire = { listener.onOpenClick() }, onClose = { listener.onCloseClick() })
    }

    fun show(context: Context, maxCashBonus: Any?, listener: OnNewerDialogListener) {
        open(
            context, maxCashBonus,
            onAcquire = { listener.onNewerDialog(STATUS_OPENED) }, onClose = { listener.onNewerDialog(STATUS_CLOSED) }
        )
    }

    fun show(context: Context, maxCashBonus: Any?, listener: OnDiaLogClickListener) {
        open(context, maxCashBonus, onAcquire = { listener.onClick(true) })
    }

    fun show(context: Context, maxCashBonus: Any?, click: Click) {
        open(context, maxCashBonus, onAcquire = { click.takeReward() })
        click.loadNormalFeedAd()
    }

    private fun open(context: Context, maxCashBonus: Any?, onAcquire: () -> Unit, onClose: () -> Unit = {}) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.operation_newer_dialog)
        DialogKit.setText(d, R.id.tv_amount, maxCashBonus)
        DialogKit.onClick(d, R.id.iv_close) {
            d.dismiss()
            onClose()
        }
        DialogKit.onClick(d, R.id.btn_acquire, onAcquire)
        dialog = d
        DialogKit.show(context, d)
    }
}
