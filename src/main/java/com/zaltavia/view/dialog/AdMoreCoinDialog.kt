/*
 * Builds a coin dialog with DialogKit, fills in the amount, shows or hides the extra-coin line,
 * wires both close controls to one finish action, and keeps the dialog in the shared field so that
 * the next show closes it first.
 */
package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import android.view.View
import com.zaltavia.view.R

/**
 * The coins a rewarded video brought and, when [hasExtra], the extra coins on top. Closing the
 * dialog (button or cross) calls [CloseListener.complete].
 */
object AdMoreCoinDialog {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    interface CloseListener {
        fun complete()
    }

    fun show(context: Context, hasExtra: Boolean, coin: Any?, coinExtra: Any?, listener: CloseListener) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.ad_more_coin_dialog)
        DialogKit.setText(d, R.id.tv_coin, "+" + DialogKit.text(coin))
        val extra = d.findViewById<View>(R.id.tv_coin_extra)!!
        // Without the extra, coinExtra is ignored and its line is removed from the layout; a null
        // coin shows just "+".
        if (hasExtra) {
            DialogKit.setText(d, R.id.tv_coin_extra, "+" + DialogKit.text(coinExtra))
            extra.visibility = View.VISIBLE
        } else {
            extra.visibility = View.GONE
        }
        val finish = {
            d.dismiss()
            listener.complete()
        }
        DialogKit.onClick(d, R.id.iv_close, finish)
        DialogKit.onClick(d, R.id.btn_confirm, finish)
        dialog = d
        DialogKit.show(context, d)
    }
}
