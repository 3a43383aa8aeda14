package com.zaltavia.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.R

/**
 * Offers one task: its icon, title and what it pays. The acquire button takes the task, the
 * exchange button asks for another one; the page decides when the dialog goes (it stays up, for
 * example, while the tips dialog is shown over it).
 */
object OperationGetTaskDialog {

    @JvmField
    var dialog: Dialog? = null

    /** The task type and kind of the offer on screen. */
    var type: Int = 0
        private set
    var kind: Int = 0
        private set

    fun getDialog(): Dialog? = dialog

    interface OnClick {
        /** The acquire button; [acquire] with the dialog by default hands on to it. */
        fun acquire() {}
        fun acquire(dialog: Dialog?) { acquire() }
        fun acquire(isShowBottomBtn: Boolean) {}
        /** The exchange button. */
        fun exchange() {}
        /** The frame under the offer, handed over on show for an ad banner. */
        fun getBanner(fl_banner: FrameLayout) {}
        fun onclick() {}
        fun getTask() {}
        fun position() {}
    }

    fun show(
        context: Context, type: Int, kind: Int, icon: String?, title: String?, income: Any?, income2: Any?,
        autoAuth: Any?, onClick: OnClick
    ) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        this.type = type
        this.kind = kind
        val d = DialogKit.create(context, R.layout.operation_get_task_dialog)
        GlideEngine.createGlideEngine().loadImage(context, icon, d.findViewById<ImageView>(R.id.iv_icon)!!)
        DialogKit.setText(d, R.id.tv_title, title)
        DialogKit.setText(d, R.id.tv_income, "+" + DialogKit.text(income))
        DialogKit.setText(d, R.id.btn_acquire, DialogKit.text(income2))
        val autoAuthView = d.findViewById<View>(R.id.tv_auto_auth)!!
        if (DialogKit.truthy(autoAuth)) {
            DialogKit.setText(d, R.id.tv_auto_auth, context.getString(R.string.h3_auto_auth))
            autoAuthView.visibility = View.VISIBLE
        } else {
            autoAuthView.visibility = View.GONE
        }
        DialogKit.closeOn(d, R.id.iv_close)
        DialogKit.onClick(d, R.id.btn_acquire) { onClick.acquire(d) }
        DialogKit.onClick(d, R.id.btn_exchange) { onClick.exchange() }
        dialog = d
        DialogKit.show(context, d)
        onClick.getBanner(d.findViewById(R.id.fl_banner)!!)
    }
}
