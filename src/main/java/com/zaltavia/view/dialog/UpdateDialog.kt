package com.zaltavia.view.dialog

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.zaltavia.frame.api.http.HostInterceptor
import com.zaltavia.view.R

/**
 * Offers a newer version: title, version name and what changed. The update button hands the
 * apk address to the system (browser/downloader). An update of type "2" is forced: the dialog
 * then has no close button and cannot be dismissed.
 */
object UpdateDialog {

    private const val TYPE_FORCED = "2"

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    fun show(context: Context, title: String?, version: Any?, versionNumber: Any?, content: Any?, url: String, updateType: Any?) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val forced = DialogKit.text(updateType) == TYPE_FORCED
        val d = DialogKit.create(context, R.layout.update_dialog)
        DialogKit.setText(d, R.id.tv_title, title)
        DialogKit.setText(d, R.id.tv_version, "V" + DialogKit.text(version) + " (" + DialogKit.text(versionNumber) + ")")
        DialogKit.setText(d, R.id.tv_content, content)
        val close = d.findViewById<View>(R.id.iv_close)!!
        if (forced) {
            close.visibility = View.GONE
        } else {
            close.setOnClickListener { d.dismiss() }
        }
        DialogKit.onClick(d, R.id.btn_update) {
            if (!forced) d.dismiss()
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(HostInterceptor.rewrite(url)))
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // no app on the device opens web addresses; the dialog stays for another try
            }
        }
        dialog = d
        DialogKit.show(context, d)
    }
}
