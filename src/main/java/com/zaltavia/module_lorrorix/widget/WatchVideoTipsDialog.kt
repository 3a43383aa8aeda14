package com.zaltavia.module_lorrorix.widget

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.zaltavia.module_lorrorix.R
import o.a.a.d_2
import o.a.a.g_2
import per.goweii.anylayer.DialogLayer

/**
 * Asked when the user leaves a step's video: only a video watched to its end can be claimed.
 * "继续观看" closes the tips and the video goes on; "离开" closes the video page.
 */
object WatchVideoTipsDialog {

    fun show(activity: Activity) {
        d_2.b(activity)
            .s0(R.layout.lorrorix_dialog_watch_video_tips)
            .o0(true)
            .B0(Gravity.CENTER)
            .h0(Color.parseColor("#33000000"))
            .Z(DialogLayer.g_2.ALPHA)
            .v(g_2.i_2 { _: g_2, _: View ->
                activity.finish()
            }, R.id.btn_watch_leave)
            .w(R.id.btn_watch_continue)
            .K()
    }
}
