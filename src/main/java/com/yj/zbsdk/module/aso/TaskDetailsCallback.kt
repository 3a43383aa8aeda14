/*
 * Fills the ASO task details screen from a loaded task record and wires up its buttons, timers and
 * follow-up request. onAsoDetailsLoaded stores the record on the activity, attaches the attacher,
 * writes text, images and lists into the views, and then sets price rows and buttons in layers.
 * The layers run in order: VIP status, then source, then the activity's type, then
 * apply_task_status, and each later layer can override visibility set by an earlier one. For
 * status "1", a CountDownTimerTask counts the remaining time down on the activity's views. For
 * status "5", a tips request is sent, and PendingTaskCallback shows a banner if another task is
 * still running.
 */
package com.yj.zbsdk.module.aso

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskStepAdapter
import com.yj.zbsdk.adapter.ZB_TaskValidateStepAdapter1
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsInfo
import com.yj.zbsdk.dialog.ZbAsoDetailTaskTipsDialog

import app.task.api.ApiConfig
import app.task.api.ZbSdk
import app.runtime.AppConfig as ConfigManager
import app.task.api.core.http.HttpClient
import app.task.api.core.image.loader.ImageLoader
import app.util.EventBus
import app.util.Logger
import app.util.TimeUtil
import i.t0.d.l.o.prefs.PrefsStore

import android.os.CountDownTimer
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import com.zaltavia.utils.json.JsonUtils
import app.order.OrderSource
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData
import com.yj.zbsdk.module.zb.ZB_VipAcceptActivity
import kotlinx.android.synthetic.main.zb_aso_activity_task_details.*
import org.json.JSONObject

/**
 * Holds the activity whose views it updates; the nested helpers, apart from EmptyTipsListener,
 * reach that activity through this instance's activity field.
 */
class TaskDetailsCallback(private val activity: ASO_TaskDetailsActivity) : ZbSdk.AsoDetailsCallback {

    /**
     * A null record means the task is no longer available, so the home list is told to refresh and
     * the screen closes before any view is touched.
     */
    override fun onAsoDetailsLoaded(info: AsoTaskDetailsInfo?) {
        if (info == null) {
            Logger.getInstance().e("该任务已失效！")
            EventBus.getDefault().post("ZB_HOME_REFRESH_KEY", "")
            activity.finish()
            return
        }

        // A record without its data payload returns silently and leaves the screen as it was,
        // unlike a null record, which closes it.
        val detailsData = info.zbTaskDetailsDataData ?: return

        activity.findViewById<TextView>(R.id.tvVipPriceMouth).visibility = View.GONE
        activity.findViewById<TextView>(R.id.tvVipPriceMouth1).visibility = View.GONE

        // 开始任务事件的监听
        activity.taskDetails = detailsData
        // taskDetails is assigned before this and before the attacher calls below, which read
        // activity.taskDetails.
        activity.registerClickListeners()
        // When refreshing, the attacher is detached and then attached again, so it is never
        // attached twice. On the first load it is attached once and dataLoaded is set. Otherwise
        // it is left attached as it is.
        when {
            activity.refreshing -> {
                activity.attacher.detach()
                activity.attacher.attachTo(activity, activity.taskDetails, activity.type, activity.price)
            }
            !activity.dataLoaded -> {
                activity.attacher.attachTo(activity, activity.taskDetails, activity.type, activity.price)
                activity.dataLoaded = true
            }
            else -> {
                activity.dataLoaded = true
            }
        }

        // Runs on every load, refreshes included, so the history entry is added each time.
        activity.collectHelper.addAsoHistory(activity.taskDetails)

        // The collect icon follows the state stored by collectHelper for this task id, not a field
        // of the record.
        val isCollect = activity.collectHelper.isCollected(activity.taskDetails.id)
        activity.findViewById<ImageView>(R.id.btnCollect).setImageResource(if (isCollect) R.mipmap.zb_icon_collect_on else R.mipmap.zb_icon_collect_def)

        val info = "<font color='#E4301E'>${detailsData.task_steps.market_info.name}</font>"
        val keyword = "<font color='#E4301E'>${detailsData.task_steps.keywords}</font>"
        val downloadExplain = "打开“$info”搜索“$keyword”找到该图标软件并下载，请在<font color='#E4301E'>下载过程中</font>截图(状态必须为下载中)。"
        // Html.fromHtml parses the server's markup, so tags such as font color in step1 and step2
        // render as styled text.
        activity.findViewById<TextView>(R.id.tvTaskDiscribe).text = Html.fromHtml(detailsData.task_steps.step1)
        activity.findViewById<TextView>(R.id.tvStep2).text = Html.fromHtml(detailsData.task_steps.step2)
        ImageLoader.getInstance().load(ApiConfig.getImageBaseUrl() + detailsData.task_steps.app_info.icon, activity.findViewById<RoundedImageView>(R.id.imgTaskIcon))
        activity.findViewById<TextView>(R.id.tvApptype).text = detailsData.task_steps.keywords
        activity.findViewById<TextView>(R.id.tvTaskRank).text = "软件排在${detailsData.task_steps.rank}位"
        activity.findViewById<TextView>(R.id.tvtaskTis).text = Html.fromHtml("提示：商店限制导致部分机型搜索不到，请<font color='#E4301E'>勿用其他词搜索</font>！否则无奖励，请更换别的任务")

        // taskId and employerId come from the task itself, but the presenter gets user_task_id,
        // the id of this user's application.
        activity.taskId = detailsData.id
        activity.employerId = detailsData.employer_id
        activity.presenter.taskId = detailsData.user_task_id

        activity.findViewById<TextView>(R.id.tv_title).text = detailsData.title
        // These row visibilities are only provisional; the source block and the type blocks below
        // may hide or show the same rows again.
        if (detailsData.is_vip) {
            activity.findViewById<LinearLayout>(R.id.ll_vip_price).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.ll_nomal_price).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.ll_vip_more_price).visibility = View.GONE
        } else {
            activity.findViewById<LinearLayout>(R.id.ll_vip_price).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.ll_nomal_price).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.ll_vip_more_price).visibility = View.VISIBLE
        }
        // Both prices are written whichever row is visible, so switching visibility later needs no
        // rewrite.
        activity.findViewById<TextView>(R.id.itemPrice).text = detailsData.vip_price
        activity.findViewById<TextView>(R.id.tv_price).text = detailsData.price
        activity.findViewById<TextView>(R.id.tv_unit).text = activity.getCoinUnit(detailsData.is_coin)
        activity.findViewById<TextView>(R.id.tv_desc).text = detailsData.task_type_info + " | 编号 " + (detailsData.task_no)
        ImageLoader.getInstance().load(ApiConfig.getImageBaseUrl() + detailsData.head_img, activity.findViewById<RoundedImageView>(R.id.img_head))

        // TextUtils.isEmpty treats null and "" alike, so either value hides the tips box.
        activity.findViewById<FrameLayout>(R.id.box_task_tips).visibility = if (TextUtils.isEmpty(detailsData.detail)) View.GONE else View.VISIBLE
        activity.findViewById<TextView>(R.id.tv_task_tips).text = detailsData.detail

        activity.commentAdapter.setList(detailsData.discuss)
        // userState and setAuditStatus are class-level, not per adapter, so every instance of
        // these adapters sees the status of the most recently loaded task.
        ZB_TaskStepAdapter.userState = detailsData.apply_task_status
        ZB_TaskValidateStepAdapter1.setAuditStatus(detailsData.apply_task_status)
        activity.validateStepAdapter.setList(detailsData.validate_steps)

        activity.findViewById<TextView>(R.id.tvNormalPrice).text = detailsData.no_vip_price + activity.getCoinUnit(detailsData.is_coin)

        // coin is the amount quoted later in the status "1" label. With source 0 it is vip_price
        // for a VIP user and no_vip_price otherwise; with any other source it is price. For
        // example, a non-VIP user with source 0, no_vip_price "1.5" and a coin unit appended gives
        // "提交截图赚1.5" followed by the unit.
        val coin: String
        if (activity.source == 0) {
            activity.findViewById<TextView>(R.id.tv_vip_more_price).text = detailsData.vip_price + activity.getCoinUnit(detailsData.is_coin)
            activity.findViewById<FrameLayout>(R.id.btnImgVip).visibility = if (detailsData.is_vip) View.GONE else View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.btnVipApply).visibility = View.VISIBLE
            if (detailsData.is_vip) {
                activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.GONE
                // The VIP expiry countdown starts only when type is 0; other types show VIP prices
                // without it.
                if (activity.type == 0) {
                    activity.startVipCountDown(detailsData.vip_expire_time)
                }
                coin = detailsData.vip_price
                activity.findViewById<TextView>(R.id.tvVipPriceMore).visibility = View.GONE
                activity.findViewById<TextView>(R.id.tvVipPrice).text = "立即抢任务"
            } else {
                activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                coin = detailsData.no_vip_price
                activity.findViewById<TextView>(R.id.tvVipPriceMore).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tvVipPriceMore).text = "会员多赚" + detailsData.more_price + activity.getCoinUnit(detailsData.is_coin)
                activity.findViewById<TextView>(R.id.tvVipPrice).text = detailsData.vip_price + activity.getCoinUnit(detailsData.is_coin)
            }
            // The listener holds this record, so the VIP check on tap uses the is_vip value from
            // this load, not a later one.
            activity.findViewById<LinearLayout>(R.id.btnVipApply).setOnClickListener(VipClickListener(detailsData, this))
        } else {
            activity.findViewById<LinearLayout>(R.id.btnVipApply).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
            coin = detailsData.price
            activity.findViewById<LinearLayout>(R.id.ll_vip_more_price).visibility = View.GONE
            activity.findViewById<FrameLayout>(R.id.btnImgVip).visibility = View.GONE
        }

        // Both are reset to hidden on each load; box_down_count appears again only if
        // PendingTaskCallback finds a running task.
        activity.findViewById<TextView>(R.id.btnChange).visibility = View.GONE
        activity.findViewById<LinearLayout>(R.id.box_down_count).visibility = View.GONE
        // The type overrides the source-based choice. For a VIP user with source 0 and type 2,
        // btnApply was hidden above but is shown here, and btnVipApply is hidden.
        if (activity.type == 2 || activity.type == 5 || activity.type == 6) {
            activity.findViewById<LinearLayout>(R.id.ll_nomal_price).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.ll_vip_more_price).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.ll_vip_price).visibility = View.GONE

            activity.findViewById<LinearLayout>(R.id.btnVipApply).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE

            activity.findViewById<TextView>(R.id.tvNormalPrice).visibility = View.GONE
            activity.findViewById<FrameLayout>(R.id.btnImgVip).visibility = View.GONE
        }
        // Types 1, 3 and 4 keep the VIP price row visible but still drop the VIP apply button and
        // the VIP image.
        if (activity.type == 1 || activity.type == 3 || activity.type == 4) {
            activity.findViewById<LinearLayout>(R.id.ll_vip_more_price).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.ll_vip_price).visibility = View.VISIBLE

            activity.findViewById<LinearLayout>(R.id.btnVipApply).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE

            activity.findViewById<TextView>(R.id.tvNormalPrice).visibility = View.GONE
            activity.findViewById<FrameLayout>(R.id.btnImgVip).visibility = View.GONE
        }
        // The status comes last, so its button state and labels win over every earlier block.
        when (detailsData.apply_task_status) {
            "1" -> {
                activity.findViewById<LinearLayout>(R.id.btnVipApply).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                // count_down is in seconds. The timer gets milliseconds, so 90 becomes 90000 ms
                // and ticks every 1000 ms, about 90 times.
                if (detailsData.count_down > 0) {
                    val s = TimeUtil.format("${detailsData.count_down}", TimeUtil.Format.HHmmss)
                    // The progress box with "继续任务" is shown only while the attacher is not
                    // showing, so the two do not appear together.
                    if (!activity.attacher.isShowing()) {
                        activity.findViewById<ConstraintLayout>(R.id.boxDownProgress).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.tvDownProgress).text = "继续任务"
                    }
                    activity.findViewById<TextView>(R.id.tvNormalPrice).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvNormalPrice).text = "提交截图赚$coin" + activity.getCoinUnit(detailsData.is_coin)
                    activity.findViewById<TextView>(R.id.tvNomalTips).text = "剩余时间$s"
                    activity.findViewById<TextView>(R.id.tvNomalTips1).text = "任务剩余时间$s"
                    activity.findViewById<LinearLayout>(R.id.btnApply).isEnabled = true
                    activity.findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_blue)
                    // Any earlier timer is cancelled before it is replaced, so on a refresh two
                    // timers never write the same labels.
                    activity.countDownTimer?.cancel()
                    activity.countDownTimer = CountDownTimerTask(detailsData, detailsData.count_down.toLong() * 1000, 1000L, this)
                    activity.countDownTimer?.start()
                } else {
                    // A zero or negative count_down shows the same timed-out state that
                    // CountDownTimerTask.onFinish sets, with the apply button disabled.
                    activity.findViewById<ConstraintLayout>(R.id.boxDownProgress).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tvNormalPrice).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvNormalPrice).text = "已超时"
                    activity.findViewById<TextView>(R.id.tvNomalTips).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.btnApply).isEnabled = false
                    activity.findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                }
            }
            "5" -> {
                // The tips dialog appears unless the stored flag is true; an unset flag counts as
                // false. Its submit listener does nothing.
                if (!PrefsStore.getDefault().get("key_aso_detail_tips", false)) {
                    ZbAsoDetailTaskTipsDialog.create(activity).setSubmitListener(EmptyTipsListener).show()
                }
                // Asks the tips endpoint, with kind 1 and the user's token, whether another task
                // is pending; PendingTaskCallback handles the answer.
                HttpClient
                        .get(ApiConfig.getTipsUrl())
                        .param("kind", 1)
                        .addHeader("authorization", ConfigManager.getInstance().token)
                        .perform(PendingTaskCallback(this))

                activity.findViewById<TextView>(R.id.tvNomalTips).text = "立即抢任务"
                activity.findViewById<LinearLayout>(R.id.btnApply).isEnabled = true
                activity.findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_blue)
            }
            else -> {
                // Any other status shows the server's status_str in place of the price and leaves
                // the apply button disabled.
                activity.findViewById<LinearLayout>(R.id.btnVipApply).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tvNormalPrice).text = detailsData.status_str
                activity.findViewById<TextView>(R.id.tvNomalTips).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.btnApply).isEnabled = false
                activity.findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_audit)
            }
        }
        // The bottom bar appears only after every branch has run; the early returns above leave it
        // untouched.
        activity.findViewById<FrameLayout>(R.id.boxBottom).visibility = View.VISIBLE
    }


        // Shows the unfinished-task banner while the server still reports a running countdown
        internal class PendingTaskCallback(private val callback: TaskDetailsCallback) : ResponseCallback<String>() {
            override fun onSuccess(response: HttpResponse<String, String>) {
                // A body with no "data" object, or a null parse result, hides the banner.
                val dataJson = JSONObject(response.body.toString()).optJSONObject("data")
                val data: Zb_NewTaskData? = if (dataJson == null) null else JsonUtils.fromJson(dataJson, Zb_NewTaskData::class.java)
                // The banner needs both has and a positive count_down. In that case the pending
                // task id and the unfinished flag are stored on the activity for its other code to
                // read.
                if (data != null && data.has && data.count_down > 0) {
                    callback.activity.unfinished = true
                    callback.activity.oldTaskId = data.task_id
                    callback.activity.box_down_count.visibility = View.VISIBLE
                    callback.activity.startCountDown(data.count_down)
                } else {
                    callback.activity.unfinished = false
                    callback.activity.box_down_count.visibility = View.GONE
                }

                // The listener is bound again on every response, so a tap always uses the most
                // recently parsed task.
                callback.activity.box_down_count.setOnClickListener(ApplyClickListener(this, data))
            }

            /**
             * Opens the pending task's details with the current screen's type and price and then
             * finishes this screen, so the new one replaces it instead of stacking on it.
             */
            internal class ApplyClickListener(private val owner: PendingTaskCallback, private val data: Zb_NewTaskData?) : View.OnClickListener{
                override fun onClick(v: View?) {
                    ZbSdk.getInstance().openAsoTaskDetails(data!!.task_id, OrderSource.ORDER.source, owner.callback.activity.type, owner.callback.activity.price)
                    owner.callback.activity.finish()
                }

            }
        }
        /**
         * Updates the views through the activity's synthetic properties. onFinish applies the same
         * timed-out state that onAsoDetailsLoaded sets for a non-positive count_down.
         */
        internal class CountDownTimerTask(private val details: AsoTaskDetailsData, millisInFuture: Long, countDownInterval: Long, private val callback: TaskDetailsCallback) : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onFinish() {
                callback.activity.boxDownProgress.visibility = View.GONE
                callback.activity.tvNormalPrice.visibility = View.VISIBLE
                callback.activity.tvNormalPrice.text = "已超时"
                callback.activity.tvNomalTips.visibility = View.GONE
                callback.activity.btnApply.isEnabled = false
                callback.activity.btnApply.setBackgroundResource(R.drawable.zb_bg_5dp_audit)
            }

            /**
             * Integer division drops the fraction, so 59999 ms formats as 59 seconds. The label
             * shows the whole seconds left, rounded down.
             */
            override fun onTick(millisUntilFinished: Long) {
                val tick = TimeUtil.format("${(millisUntilFinished / 1000)}", TimeUtil.TimeFormat.HHmmss)
                callback.activity.tvNomalTips.text= "剩余时间$tick"
                callback.activity.tvNomalTips1.text= "任务剩余时间$tick"
            }

        }
        /**
         * A listener that does nothing, used so the tips dialog can be shown without reacting to
         * submit.
         */
        internal object EmptyTipsListener : ZbAsoDetailTaskTipsDialog.OnSubmitListener {
            override fun onSubmit() {

            }
        }

        /**
         * VIP users go straight to the GPS check and submit; everyone else is sent to the VIP page
         * through ZB_VipAcceptActivity.LAUNCHER.
         */
        internal class VipClickListener(private val details: AsoTaskDetailsData, private val callback: TaskDetailsCallback) : View.OnClickListener {
            override fun onClick(v: View?) {
                if (details.is_vip) {
                    callback.activity.checkGpsAndSubmit()
                } else {
                    ZB_VipAcceptActivity.LAUNCHER.start(callback.activity)
                }
            }
        }
}
