package com.zaltavia.module_lorrorix.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_lorrorix.NewsTaskVideo3Activity
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.DialogLayer

/** Course tips before the first search task: watch the search course, or go on to the task. */
object TaskTips1Dialog {

    fun show(context: Context, video: String, onClick: OnClick) {
        showCourseTips(context, "搜索", video, "key_lorrorix_course_tips_search", onClick::onclick)
    }

    interface OnClick {
        fun onclick()
    }
}

/**
 * The course tips the task lists show before a user's first task of a kind: "看教程" plays the
 * kind's course video (NewsTaskVideo3Activity, or a toast when there is none); "去做任务" marks the
 * tips as seen under [spKey], so the list opens tasks straight away from then on, and goes on.
 */
internal fun showCourseTips(context: Context, kind: String, video: String, spKey: String, proceed: () -> Unit) {
    val task = ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w")
    AnyLayer.dialog(context)
        .contentView(R.layout.lorrorix_dialog_course_tips)
        .cancelableOnTouchOutside(true)
        .gravity(Gravity.CENTER)
        .backgroundColorInt(Color.parseColor("#33000000"))
        .animStyle(DialogLayer.AnimStyle.ALPHA)
        .onClickToDismiss(Layer.OnClickListener { _: Layer, view: View ->
            when (view.id) {
                R.id.btn_course_video -> {
                    if (TextUtils.isEmpty(video)) {
                        ToastUtil.showToast("暂无视频！")
                    } else {
                        RouteNavigator.navigate(context, NewsTaskVideo3Activity::class.java, video)
                    }
                }
                R.id.btn_course_go -> {
                    SPUtils.getInstance().put(spKey, true)
                    proceed()
                }
            }
        }, R.id.btn_course_video, R.id.btn_course_go)
        .onClickToDismiss(R.id.iv_course_close)
        .bindData { layer: Layer ->
            (layer.getView(R.id.tv_course_title) as TextView).text = kind + task + "教程"
            (layer.getView(R.id.tv_course_content) as TextView).text = "第一次做" + kind + task + "？先看看教程，照着做更容易通过审核"
        }
        .show()
}
