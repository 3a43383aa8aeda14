package com.zaltavia.module_part_time.widget

import android.content.Context
import android.view.Gravity
import com.zaltavia.module_part_time.R
import per.goweii.anylayer.AnyLayer

/**
 * "Published" notice of the blog page: a centred card over a dimmed screen that the user closes
 * with its button (or a tap outside / back).
 */
object Part_Time_Public_SuccessDialog {

    fun show(context: Context) {
        AnyLayer.dialog(context)
            .contentView(R.layout.part_time_dialog_public_success)
            .cancelableOnTouchOutside(true)
            .cancelableOnClickKeyBack(true)
            .backgroundDimDefault()
            .gravity(Gravity.CENTER)
            .onClickToDismiss(R.id.btn_public_success_ok)
            .show()
    }
}
