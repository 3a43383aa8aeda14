package com.zaltavia.module_lorrorix.widget

import android.content.Context

/** Course tips before the first crowdsourcing task: watch the crowdsourcing course, or go on to the task. */
object TaskTips3Dialog {

    fun show(context: Context, video: String, onClick: OnClick) {
        showCourseTips(context, "众包", video, "key_lorrorix_course_tips_crowdsouring", onClick::onclick)
    }

    interface OnClick {
        fun onclick()
    }
}
