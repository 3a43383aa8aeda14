package com.zaltavia.module_lorrorix.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.zaltavia.module_lorrorix.R
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import o.a.a.d_2
import o.a.a.g_2
import per.goweii.anylayer.DialogLayer

object LuckBagUpdataDialog {

    fun show(context: Context) {
        d_2.b(context)
            .s0(R.layout.lorrorix_dialog_luck_bag)
            .o0(false)
            .N(false)
            .e0(0.05f)
            .Z(DialogLayer.g_2.ALPHA)
            .B0(Gravity.CENTER)
            .h0(Color.parseColor("#33000000"))
            .u(g_2.i_2 { loadingDialog: g_2, view: View ->
                ActivityManager.getInstance().finishAll()
                // Runs only on a tap of R.id.btn_up: every activity held by ActivityManager is
                // finished first, then the route is opened.
                RouteNavigator.navigate("/zaltavia/LucencyActivity")
            }, R.id.btn_up)
            .K();
    }
}
