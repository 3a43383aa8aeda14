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
import o.a.a.d_2
import o.a.a.g_2
import org.greenrobot.eventbus.EventBus
import per.goweii.anylayer.DialogLayer

@SuppressLint("CheckResult")
object SignInToRemindDialog {
    fun show(context: Context,rule_id:Int){
        val permissions = arrayOf<String>(
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
        )
        d_2.b(context)
                // 设置布局
                .s0(R.layout.lorrorix_dialog_sign_to_remind)
                .o0(true)
                .e0(0.05f)
                .Z(DialogLayer.g_2.ALPHA)
                .B0(Gravity.CENTER)
                .h0(Color.parseColor(""))
                .w(R.id.btnDismiss)
                .u(object : g_2.i_2 {
                        override fun onClick(layer: g_2, view: View) {
                            RxPermissions(context as FragmentActivity)
                                    .request(*permissions)
                                    .subscribe { b ->
                                        if (b) {
                                            NotificationUtils.removeEvent(context, "")
                                            NotificationUtils.addEvent(context, "", "今日签到最高可得5元" + ReplaceLetterUtils.replaceText("") + ReplaceLetterUtils.replaceText("") + "，快来签到吧~", 0, 0)
                                            EventBus.getDefault().post(EventMessage(6007, LuckBagUploadData(rule_id, "")))
                                            ToastUtil.showToast("")
                                            layer.j()
                                        }
                                    }
                        }
                    }, R.id.btn_open)
                .K()
    }
    interface OnClick{
        fun onclick()
    }
}
