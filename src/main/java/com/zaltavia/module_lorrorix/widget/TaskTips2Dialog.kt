package com.zaltavia.module_lorrorix.widget

import android.content.Context

/** Course tips before the first trial-play task: watch the trial-play course, or go on to the task. */
object TaskTips2Dialog {

    fun show(context: Context, video: String, onClick: OnClick) {
        showCourseTips(context, "试玩", video, "key_lorrorix_course_tips_demo", onClick::onclick)
    }

    interface OnClick {
        fun onclick()
    }
}
