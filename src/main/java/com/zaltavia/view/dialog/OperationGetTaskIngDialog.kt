package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.R

/**
 * The task the user is already doing: its icon, title and pay, with a button to go on with it.
 * The page closes the dialog when it is done with it.
 */
object OperationGetTaskIngDialog {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    interface OnClick {
        fun acquire()
    }

    fun show(context: Context, type: Int, headImg: String?, title: String?, content: Any?, autoAuth: Any?, onClick: OnClick) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.operation_get_task_ing_dialog)
        GlideEngine.createGlideEngine().loadImage(context, headImg, d.findViewById<ImageView>(R.id.iv_icon)!!)
        DialogKit.setText(d, R.id.tv_title, title)
        DialogKit.setText(d, R.id.tv_content, content)
        val autoAuthView = d.findViewById<View>(R.id.tv_auto_auth)!!
        if (DialogKit.truthy(autoAuth)) {
            DialogKit.setText(d, R.id.tv_auto_auth, context.getString(R.string.dialog_btn_auto_auth))
            autoAuthView.visibility = View.VISIBLE
        } else {
            autoAuthView.visibility = View.GONE
        }
        DialogKit.closeOn(d, R.id.iv_close)
        DialogKit.onClick(d, R.id.btn_acquire) { onClick.acquire() }
        dialog = d
        DialogKit.show(context, d)
    }
}
