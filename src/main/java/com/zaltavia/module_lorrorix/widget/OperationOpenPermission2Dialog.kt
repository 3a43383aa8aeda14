/*
 * Builds the permission dialog on demand and checks both permissions through AppOpenUtils twice:
 * once when shown, to word the prompt, and again on each click of the open button, to pick the
 * next step. The amount and unit come from wait_get, which is passed on unchanged when the flow
 * returns to OperationOpenPermissionDialog.
 */
package com.zaltavia.module_lorrorix.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ReplaceLetterUtils

/**
 * Second step of the permission pre-task ([OperationOpenPermissionDialog]): shown while the
 * usage-access or the floating-window permission is still missing. Its open button leads to the
 * system page of the first permission still missing; once both are granted it hands back to
 * [OperationOpenPermissionDialog], which claims the award. Singleton like the other award dialogs:
 * each show() replaces the shared [dialog].
 */
object OperationOpenPermission2Dialog {

    /**
     * Without this rename the property's getter would also compile to getDialog() and clash on the
     * JVM with the function below.
     */
    @get:JvmName("dialogValue")
    var dialog: AlertDialog? = null

    fun getDialog(): AlertDialog? = dialog

    fun show(context: Context, wait_get: YwCashSkinIndexData.Wait_get) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_operation_open_permisson, null)
        val ivClose = inflate.findViewById<ImageView>(R.id.iv_close)
        val tvPrice = inflate.findViewById<TextView>(R.id.tv_price)
        val tvUnit = inflate.findViewById<TextView>(R.id.tv_unit)
        val tvOpen = inflate.findViewById<TextView>(R.id.tv_open)
        val tvFj = inflate.findViewById<TextView>(R.id.tv_fj)

        // Names only the permissions still missing, joined with 和. With both missing the prompt
        // lists the two, with one only that one, and with none the list is empty.
        val missing = mutableListOf<String>()
        if (!AppOpenUtils.hasUseStatePermission(context)) missing.add("使用情况访问权限")
        if (!AppOpenUtils.hasFloatingPermission(context)) missing.add("悬浮窗权限")
        tvFj.text = "请开启" + missing.joinToString("和") + "，开启后即可领取" +
            ReplaceLetterUtils.replaceText("fj_f") + ReplaceLetterUtils.replaceText("fj_j")
        tvPrice.text = wait_get.amount
        tvUnit.text = if (wait_get.is_coin) {
            ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        } else {
            "元"
        }

        ivClose.setOnClickListener { dialog?.dismiss() }
        // The dialog closes first, and the checks run again at click time, so a permission granted
        // meanwhile is skipped. The floating-window page needs an Activity; with any other context
        // that branch is passed over, and the else branch hands on to
        // OperationOpenPermissionDialog.
        tvOpen.setOnClickListener {
            dialog?.dismiss()
            when {
                !AppOpenUtils.hasUseStatePermission(context) ->
                    context.startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply {
                        // Android refuses to start an activity from a non-Activity context unless
                        // it is in a new task.
                        if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    })
                !AppOpenUtils.hasFloatingPermission(context) && context is Activity ->
                    AppOpenUtils.startFloatingPermissionActivity(context)
                else -> OperationOpenPermissionDialog.show(context, wait_get)
            }
        }

        // Neither back nor an outside touch closes it; only the close or open button does.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(inflate)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }
}
