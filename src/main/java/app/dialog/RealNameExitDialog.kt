/*
 * Shows a confirmation dialog that cannot be cancelled, raised from the name-entry dialog's close
 * icon. The exit option dismisses it and exits the app through ActivityManager. The close icon and
 * the confirm option only dismiss it, leaving the name dialog beneath still open.
 */
package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.core.main.R

object RealNameExitDialog {

    fun show(context: Context) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_really_name_fake_exit, null)
        val iv_close: ImageView = view.findViewById(R.id.iv_close)
        val tv_exit: TextView = view.findViewById(R.id.tv_exit)
        val tv_confirm: TextView = view.findViewById(R.id.tv_confirm)
        iv_close.setOnClickListener { dialog.dismiss() }
        tv_exit.setOnClickListener {
            dialog.dismiss()
            ActivityManager.getInstance().exitApp(context, true);
        }
        tv_confirm.setOnClickListener { dialog.dismiss() }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        // The window size is set after setView and before show, making the dialog full width with
        // its height wrapping the content.
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
    }
}
