package app.common.view.dialog

import android.app.Activity
import com.zaltavia.view.R
import com.zaltavia.view.dialog.DialogKit

/**
 * Asks, on leaving an edited page, whether to save the edits: confirm saves, cancel leaves
 * without saving. Either button closes the dialog first.
 */
object ExitConfirmDialog {

    interface Callback {
        fun cancel()
        fun confirm()
    }

    fun show(activity: Activity, callback: Callback) {
        val dialog = DialogKit.create(activity, R.layout.dialog_scan_exit_confirm)
        DialogKit.onClick(dialog, R.id.tv_cancel) {
            dialog.dismiss()
            callback.cancel()
        }
        DialogKit.onClick(dialog, R.id.tv_confirm) {
            dialog.dismiss()
            callback.confirm()
        }
        DialogKit.show(activity, dialog)
    }
}
