package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import android.widget.FrameLayout
import com.zaltavia.view.R

/**
 * Explains what a task pays: the total, the part the task itself pays, the difference added on
 * top, and the two labels of the offer. On show the banner frame is handed to the page
 * ([MoguTipsDialog.getBanner]); the go button closes the dialog and calls [MoguTipsDialog.onclick].
 */
object YwCplTaskTipsDialog {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    interface MoguTipsDialog {
        fun getBanner(fl_banner: FrameLayout)
        fun onclick() {}
    }

    interface OnClick {
        fun acquire(isShowBottomBtn: Boolean)
    }

    fun show(
        context: Context, total: Any?, taskIncome: Any?, difference: Any?, actionTitle: Any?, actionReward: Any?,
        callback: MoguTipsDialog
    ) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.yw_cpl_task_tips_dialog)
        DialogKit.setText(d, R.id.tv_total, total)
        DialogKit.setText(d, R.id.tv_task_income, taskIncome)
        DialogKit.setText(d, R.id.tv_difference, "+" + DialogKit.text(difference))
        DialogKit.setText(d, R.id.tv_action_title, actionTitle)
        DialogKit.setText(d, R.id.tv_action_reward, actionReward)
        DialogKit.closeOn(d, R.id.iv_close)
        DialogKit.onClick(d, R.id.btn_go) {
            d.dismiss()
            callback.onclick()
        }
        dialog = d
        DialogKit.show(context, d)
        callback.getBanner(d.findViewById(R.id.fl_banner)!!)
    }
}
