/*
 * Shows a centered, faintly dimmed dialog that neither outside touches nor the back key can
 * cancel, leaving its btn_up button as the only exit it offers. Tapping the button closes all
 * activities that ActivityManager tracks, then navigates to the LucencyActivity route.
 */
package com.zaltavia.module_lorrorix.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.zaltavia.module_lorrorix.R
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.DialogLayer

object LuckBagUpdataDialog {

    fun show(context: Context) {
        AnyLayer.dialog(context)
            .contentView(R.layout.lorrorix_dialog_luck_bag)
            .cancelableOnTouchOutside(false)
            .cancelableOnClickKeyBack(false)
            .backgroundDimAmount(0.05f)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClick(Layer.OnClickListener { loadingDialog: Layer, view: View ->
                ActivityManager.getInstance().finishAll()
                // This runs after finishAll, so the route starts once the old activities are
                // closed. A plain onClick leaves the layer itself undismissed.
                RouteNavigator.navigate("/zaltavia/LucencyActivity")
            }, R.id.btn_up)
            .show();
    }
}
