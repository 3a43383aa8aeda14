package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import android.widget.ProgressBar
import com.zaltavia.view.R

/**
 * How far the user is towards a withdrawal: [has] of [need] done, as text and as a bar. The
 * acquire button and the video button close the dialog and call [OnClick.acquire] and
 * [OnClick.playVideo].
 */
object OperationSkinHomeWithdrawDialog {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    interface OnClick {
        fun acquire()
        fun playVideo()
    }

    fun show(context: Context, has: Any?, need: Any?, onClick: OnClick) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.operation_skin_home_withdraw_dialog)
        DialogKit.setText(d, R.id.tv_progress, DialogKit.text(has) + "/" + DialogKit.text(need))
        val done = DialogKit.text(has).toDoubleOrNull() ?: 0.0
        val total = DialogKit.text(need).toDoubleOrNull() ?: 0.0
        val bar = d.findViewById<ProgressBar>(R.id.progress_bar)!!
        bar.max = 100
        bar.progress = if (total > 0) ((done / total).coerceIn(0.0, 1.0) * 100).toInt() else 0
        DialogKit.closeOn(d, R.id.iv_close)
        DialogKit.onClick(d, R.id.btn_acquire) {
            d.dismiss()
            onClick.acquire()
        }
        DialogKit.onClick(d, R.id.btn_play_video) {
            d.dismiss()
            onClick.playVideo()
        }
        dialog = d
        DialogKit.show(context, d)
    }
}
