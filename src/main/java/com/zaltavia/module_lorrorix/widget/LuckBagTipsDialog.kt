package com.zaltavia.module_lorrorix.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.zaltavia.module_lorrorix.R
import o.a.a.d_2
import o.a.a.g_2
import per.goweii.anylayer.DialogLayer

/** Tells the user every lucky bag has been claimed; its button closes it. */
object LuckBagTipsDialog {

    fun show(context: Context) {
        d_2.b(context)
            .s0(R.layout.lorrorix_dialog_luck_bag_tips)
            .B0(Gravity.CENTER)
            .Z(DialogLayer.g_2.ALPHA)
            .h0(Color.parseColor("#33000000"))
            .u(g_2.i_2 { dialog: g_2, _: View -> dialog.j() }, R.id.btn_close)
            .K()
    }
}
