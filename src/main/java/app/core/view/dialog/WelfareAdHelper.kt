package app.core.view.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Window
import com.zaltavia.frame.api.bean.ZjzConfigData
import com.zaltavia.module_mine.R

/**
 * The welfare dialog a tool page shows before its result when the server's config asks for an ad
 * (ZjzConfigData.show_ad). Its welfare button hands on to [Listener.onWelfare] and leaves the
 * dialog up; closing it hands on to [Listener.onClosed].
 */
object WelfareAdHelper {

    interface Listener {
        fun onClosed()
        fun onWelfare()
    }

    @JvmStatic
    fun show(activity: Activity, data: ZjzConfigData, listener: Listener): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.mine_dialog_scan_welfare)
        dialog.setCancelable(false)
        dialog.findViewById<android.view.View>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
            listener.onClosed()
        }
        dialog.findViewById<android.view.View>(R.id.tv_welfare).setOnClickListener {
            listener.onWelfare()
        }
        if (!activity.isFinishing) dialog.show()
        return dialog
    }
}
