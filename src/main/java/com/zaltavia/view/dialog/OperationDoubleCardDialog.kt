package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import android.view.View
import com.zaltavia.view.R

/**
 * Offers a double card for [amount]; [needAd] marks that a video has to be watched for it. The
 * button closes the dialog and calls [OnClick.acquire].
 */
object OperationDoubleCardDialog {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    interface OnClick {
        fun acquire()
    }

    fun show(context: Context, amount: Any?, needAd: Boolean, onClick: OnClick) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.operation_double_card_dialog)
        DialogKit.setText(d, R.id.tv_amount, amount)
        d.findViewById<View>(R.id.tv_need_ad)!!.visibility = if (needAd) View.VISIBLE else View.GONE
        DialogKit.closeOn(d, R.id.iv_close)
        DialogKit.onClick(d, R.id.btn_acquire) {
            d.dismiss()
            onClick.acquire()
        }
        dialog = d
        DialogKit.show(context, d)
    }
}
