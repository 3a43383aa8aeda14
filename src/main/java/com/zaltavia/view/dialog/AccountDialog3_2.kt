package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import android.widget.FrameLayout
import com.zaltavia.view.R

/**
 * Shows the coins just credited. On show the four ad frames are handed to the page to be filled
 * ([AccountDialog3_2Listener.showNativeExpress]); closing the dialog (button or cross) tells the
 * page it is done ([AccountDialog3_2Listener.complete]).
 */
object AccountDialog3_2 {

    @JvmField
    var dialog: AppCompatDialog? = null

    /** Which account the coins went to, as the page says (1: the coin account). */
    var type: Int = 0
        private set

    fun getDialog(): AppCompatDialog? = dialog

    interface AccountDialog3_2Listener {
        fun complete()
        fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout)
    }

    fun show(context: Context, type: Int, coins: Any?, listener: AccountDialog3_2Listener) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        this.type = type
        val d = DialogKit.create(context, R.layout.account_dialog3_2)
        DialogKit.setText(d, R.id.tv_coin, "+" + DialogKit.text(coins))
        val finish = {
            d.dismiss()
            listener.complete()
        }
        DialogKit.onClick(d, R.id.iv_close, finish)
        DialogKit.onClick(d, R.id.btn_complete, finish)
        dialog = d
        DialogKit.show(context, d)
        listener.showNativeExpress(
            d.findViewById(R.id.fl_layout)!!, d.findViewById(R.id.fl_container)!!,
            d.findViewById(R.id.fl_layout_csj)!!, d.findViewById(R.id.fl_container_csj)!!
        )
    }
}
