package app.common.view.dialog

import android.app.Activity
import com.zaltavia.view.R
import com.zaltavia.view.dialog.DialogKit

/**
 * Asks where to share a recognised text: WeChat or QQ. A choice closes the dialog and calls its
 * callback method; cancel only closes it.
 */
object ShareDialog {

    interface Callback {
        fun onShareWechat()
        fun onShareQq()
    }

    fun show(activity: Activity, callback: Callback) {
        val dialog = DialogKit.create(activity, R.layout.dialog_scan_share, cancelable = true)
        DialogKit.closeOn(dialog, R.id.tv_cancel)
        DialogKit.onClick(dialog, R.id.btn_share_wechat) {
            dialog.dismiss()
            callback.onShareWechat()
        }
        DialogKit.onClick(dialog, R.id.btn_share_qq) {
            dialog.dismiss()
            callback.onShareQq()
        }
        DialogKit.show(activity, dialog)
    }
}
