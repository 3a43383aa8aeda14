package app.core.widget.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * A two-button confirmation: shows [title] and [content]; OK closes it and calls
 * [DialogListener.okBtnClick], cancel only closes it.
 */
object ConfirmDialog {

    interface DialogListener {
        fun okBtnClick()
    }

    @JvmStatic
    fun dialog(context: Context, title: String, content: String, listener: DialogListener) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton("确定") { dialog, _ ->
                dialog.dismiss()
                listener.okBtnClick()
            }
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
