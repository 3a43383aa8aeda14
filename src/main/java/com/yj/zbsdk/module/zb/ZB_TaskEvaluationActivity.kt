/*
 * Shows an evaluation form for one task read from the launching intent and submits the user's
 * rating. initData fills the task header, builds a clickable chip per tag inside flowLayout and
 * wires the star row. initListener wires the commit button. The chips store their choice in each
 * TagData's select flag and the stars store theirs in starLevel. The commit handler reads both
 * back to build the JSON body for presenter.submitEvaluation.
 */
package com.yj.zbsdk.module.zb

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.data.TagData
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData
import com.yj.zbsdk.module.presenter.ZB_EvaluationPresenter
import kotlinx.android.synthetic.main.zb_activity_task_evaluation.*
import org.json.JSONObject
import app.task.api.core.image.loader.ImageLoader
import zb.sdk.internal.common.ui.ext.dp2Px
import app.util.ToastUtils
import zb.sdk.internal.res.ResourceUtils

//任务评价
class ZB_TaskEvaluationActivity : BaseActivity() {
    /**
     * Lazy, so the extra is read on first access; the cast throws if "MOBILE_VALUE" is missing or
     * holds another type.
     */
    val task: ZbMyTaskData by lazy { intent.getSerializableExtra("MOBILE_VALUE") as ZbMyTaskData }

    //    评价标签
    private val tags = ArrayList<TagData>()

    val presenter: ZB_EvaluationPresenter by lazy { ZB_EvaluationPresenter(this) }

    //    星星评价等级，为选中星星的下标 0-4，提交时加 1
    var starLevel: Int = 4

    override fun getLayoutId() = R.layout.zb_activity_task_evaluation

    override fun initData() {
        ImageLoader.getInstance().load(task.head_img, itemImgHead)
        itemTitle.text = task.task.title
        // An is_coin of "1" labels the amount in coins; any other value, null included, labels it
        // in yuan.
        itemPrice.text = "${task.user_amount}${if (task.is_coin == "1") "金币" else "元"}"
        itemTypeName.text = task.task_type_name
        itemAppName.text = task.task.app_name
        itemNo.text = "编号" + task.task.task_no

        tags.add(TagData("悬赏主态度好"))
        tags.add(TagData("审核速度快"))
        tags.add(TagData("任务简单好做"))
        tags.add(TagData("响应快"))
        tags.add(TagData("耐心解答"))
        tags.add(TagData("要求明确"))
        tags.add(TagData("恶意驳回"))
        tags.add(TagData("闪图不好截屏"))
        tags.add(TagData("悬赏主态度恶劣"))
        tags.add(TagData("要求不明确"))
        tags.add(TagData("超时风险"))
        tags.add(TagData("审核时间久"))

        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 15f.dp2Px(), 15f.dp2Px(), 0)
        // Clearing first keeps flowLayout child j aligned with tags[j], which the click handler
        // relies on when it casts each child back to TextView.
        flowLayout.removeAllViews()
        for (i in 0 until tags.size) {
            //动态生成的文本
            TextView(this).run {
                textSize = 14f
                setPadding(10f.dp2Px(), 8f.dp2Px(), 10f.dp2Px(), 8f.dp2Px())
                text = tags[i].name
                maxEms = 10
                setSingleLine()
                setBackgroundResource(if (tags[i].select!!) R.drawable.zb_bg_50dp_blue else R.drawable.zb_bg_50dp_gray)
                setTextColor(if (tags[i].select!!) ResourceUtils.getColor(R.color.zb_white) else ResourceUtils.getColor(R.color.zb_text))
                layoutParams = params
                setOnClickListener {
                    //重置选中
                    for (j in 0 until tags.size) {
                        (flowLayout.getChildAt(j) as TextView).run {
                            setBackgroundResource(R.drawable.zb_bg_50dp_gray)
                            setTextColor(ResourceUtils.getColor(R.color.zb_text))
                        }
                        tags[j].select = false
                    }
                    //切换选中
                    setBackgroundResource(if (tags[i].select!!) R.drawable.zb_bg_50dp_gray else R.drawable.zb_bg_50dp_blue)
                    setTextColor(if (tags[i].select!!) ResourceUtils.getColor(R.color.zb_text) else ResourceUtils.getColor(R.color.zb_white))
                    tags[i].select = !tags[i].select!!
                }
                flowLayout.addView(this, params)
            }
        }
        for (i in 0 until item_box_star.childCount) {
            item_box_star.getChildAt(i).setOnClickListener { v ->
                for (j in 0 until item_box_star.childCount) {
                    (item_box_star.getChildAt(j) as ImageView).setImageResource(R.mipmap.zb_icon_star_def)
                }
                // indexOfChild gives the tapped star's position; tapping the third star gives 2,
                // lighting stars 0 to 2 below and later submitting a rating of 3.
                starLevel = item_box_star.indexOfChild(v)
                for (j in 0..starLevel) {
                    (item_box_star.getChildAt(j) as ImageView).setImageResource(R.mipmap.zb_icon_star_on)
                }
            }
        }
    }

    override fun initListener() {
        btnCommit.setOnClickListener {
            val strBuffer = StringBuffer()
            tags.forEach {
                if (it.select == true) {
                    strBuffer.append(it.name)
                    strBuffer.append(",")
                }
            }
            // Empty only when no tag is selected; the user gets a toast and nothing is submitted.
            if (TextUtils.isEmpty(strBuffer)) {
                ToastUtils.show("请选择评论语")
                return@setOnClickListener
            }
            // Drops the trailing comma, so a selected "响应快" is sent as "响应快" rather than "响应快,".
            strBuffer.deleteCharAt(strBuffer.length - 1)
            //提交评价
            val jsonObject = JSONObject()
            jsonObject.put("content", strBuffer)
            jsonObject.put("user_task_id", task.id)
            // Turns the 0-based star index into a 1-based rating.
            jsonObject.put("star", starLevel + 1)
            presenter.submitEvaluation(jsonObject.toString())
        }
    }
}
