/*
 * Shows a fixed tips layer: a centered AnyLayer dialog with a fading animation over a tinted
 * backdrop, and the code sets no text, so everything it says comes from the layout.
 */
package com.zaltavia.module_lorrorix.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.zaltavia.module_lorrorix.R
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.DialogLayer

/** Tells the user every lucky bag has been claimed; its button closes it. */
object LuckBagTipsDialog {

    fun show(context: Context) {
        // Nothing is kept between calls, so each call builds and shows a fresh layer, and two
        // calls show two.
        AnyLayer.dialog(context)
            .contentView(R.layout.lorrorix_dialog_luck_bag_tips)
            .gravity(Gravity.CENTER)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClick(Layer.OnClickListener { dialog: Layer, _: View -> dialog.dismiss() }, R.id.btn_close)
            .show()
    }
}
