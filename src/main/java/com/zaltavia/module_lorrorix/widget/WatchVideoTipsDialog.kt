package com.zaltavia.module_lorrorix.widget

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.zaltavia.module_lorrorix.R
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.DialogLayer

/**
 * Asked when the user leaves a step's video: only a video watched to its end can be claimed.
 * "继续观看" closes the tips and the video goes on; "离开" closes the video page.
 */
object WatchVideoTipsDialog {

    fun show(activity: Activity) {
        AnyLayer.dialog(activity)
            .contentView(R.layout.lorrorix_dialog_watch_video_tips)
            .cancelableOnTouchOutside(true)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .onClickToDismiss(Layer.OnClickListener { _: Layer, _: View ->
                activity.finish()
            }, R.id.btn_watch_leave)
            .onClickToDismiss(R.id.btn_watch_continue)
            .show()
    }
}
