package com.zaltavia.module_part_time.widget

import android.content.Context
import android.view.Gravity
import com.zaltavia.module_part_time.R
import o.a.a.d_2

/**
 * "Published" notice of the blog page: a centred card over a dimmed screen that the user closes
 * with its button (or a tap outside / back).
 */
object Part_Time_Public_SuccessDialog {

    fun show(context: Context) {
        d_2.b(context)
            .s0(R.layout.part_time_dialog_public_success)
            .o0(true)
            .N(true)
            .k0()
            .B0(Gravity.CENTER)
            .w(R.id.btn_public_success_ok)
            .K()
    }
}
