package welfare.ad.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Asks before a reward ad dialog is closed: closing now gives up the reward, so the user confirms
 * first; only a confirmation reaches [CloseConfirmListener.click], cancelling keeps the dialog.
 */
object CloseConfirmHelper {

    interface CloseConfirmListener {
        fun click()
    }

    @JvmStatic
    fun show(context: Context, listener: CloseConfirmListener) {
        AlertDialog.Builder(context)
            .setTitle("温馨提示")
            .setMessage("现在关闭将放弃本次奖励，确定关闭吗？")
            .setPositiveButton("确定") { dialog, _ ->
                dialog.dismiss()
                listener.click()
            }
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    @JvmStatic
    fun confirm(context: Context, listener: CloseConfirmListener) = show(context, listener)
}
