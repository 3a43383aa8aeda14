/*
 * Shows a centered reminder dialog that closes on outside taps or on the dismiss button. Tapping
 * the open button requests calendar read and write permissions. Once they are granted, it replaces
 * a calendar event, posts a 6007 EventMessage carrying rule_id over EventBus, shows a toast and
 * dismisses the dialog.
 */
package com.zaltavia.module_lorrorix.widget

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.LuckBagUploadData
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.utils.calendar.NotificationUtils
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import org.greenrobot.eventbus.EventBus
import per.goweii.anylayer.DialogLayer

/**
 * The Disposable returned by the permission subscription is not kept, which this suppression
 * allows.
 */
@SuppressLint("CheckResult")
object SignInToRemindDialog {
    fun show(context: Context,rule_id:Int){
        // Both permissions go in one request, and RxPermissions emits a single true only when all
        // of them are granted.
        val permissions = arrayOf<String>(
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
        )
        AnyLayer.dialog(context)
                // 设置布局
                .contentView(R.layout.lorrorix_dialog_sign_to_remind)
                .cancelableOnTouchOutside(true)
                .backgroundDimAmount(0.05f)
                .animStyle(DialogLayer.AnimStyle.ALPHA)
                .gravity(Gravity.CENTER)
                .backgroundColorInt(Color.parseColor(""))
                .onClickToDismiss(R.id.btnDismiss)
                .onClick(object : Layer.OnClickListener {
                        override fun onClick(layer: Layer, view: View) {
                            // The cast requires callers to pass a FragmentActivity context; any
                            // other context throws when the button is tapped.
                            RxPermissions(context as FragmentActivity)
                                    .request(*permissions)
                                    .subscribe { b ->
                                        if (b) {
                                            // removeEvent runs before addEvent with the same first
                                            // text argument, so the new event follows any earlier
                                            // one.
                                            NotificationUtils.removeEvent(context, "")
                                            NotificationUtils.addEvent(context, "", "今日签到最高可得5元" + ReplaceLetterUtils.replaceText("") + ReplaceLetterUtils.replaceText("") + "，快来签到吧~", 0, 0)
                                            EventBus.getDefault().post(EventMessage(6007, LuckBagUploadData(rule_id, "")))
                                            ToastUtil.showToast("")
                                            // Dismissal happens only on grant; when permission is
                                            // denied, the dialog stays open and nothing is posted.
                                            layer.dismiss()
                                        }
                                    }
                        }
                    }, R.id.btn_open)
                .show()
    }
    interface OnClick{
        fun onclick()
    }
}
