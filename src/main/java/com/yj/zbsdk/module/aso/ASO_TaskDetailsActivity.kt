package com.yj.zbsdk.module.aso

import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import app.task.api.ZbSdk
import app.appeal.TaskCollectStore
import app.task.api.core.http.callback.HttpResponse
import app.task.api.core.http.callback.ResponseCallback
import app.runtime.ActivityStack
import app.util.JsonUtils
import app.util.TimeUtil
import app.order.OrderSource
import com.yj.zbsdk.R
import com.yj.zbsdk.core.dialog.AsoAuditFailDialog
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData
import com.yj.zbsdk.dialog.ZbAsoDetailTaskTipsDialog
import com.yj.zbsdk.module.zb.ZB_VipAcceptActivity
import kotlinx.android.synthetic.main.zb_aso_activity_task_details.*
import org.json.JSONObject

class ASO_TaskDetailsActivity {

    /**
     * Every callback is a no-op, so location updates are ignored.
     */
    internal class EmptyLocationListener : LocationListener {
        override fun onLocationChanged(location: Location) {

        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {

        }

        override fun onProviderEnabled(provider: String) {

        }

        override fun onProviderDisabled(provider: String) {

        }
    }

    internal object VipOpenClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStack.startActivity(ZB_VipAcceptActivity::class.java)
        }
    }


    internal class TaskDetailsCallback(private val activity: ASO_TaskDetailsActivity){
        // Shows the unfinished-task banner while the server still reports a running countdown
        internal class PendingTaskCallback(private val callback: TaskDetailsCallback) : ResponseCallback<String>() {
            override fun onSuccess(response: HttpResponse<String, String>) {
                // Throws if the body has no "data" object; a null parse result fails at the !!
                // below rather than hiding the banner.
                val data: Zb_NewTaskData? = JsonUtils.fromJson(JSONObject(response.body.toString()).getJSONObject("data"), Zb_NewTaskData::class.java)
                // The banner needs both a pending task and time left; zero or negative count_down
                // hides it.
                if (data!!.has && data.count_down > 0) {
                    callback.activity.setUnfinished(true)
                    callback.activity.setOldTaskId(data.task_id)
                    callback.activity.box_down_count.visibility = View.VISIBLE
                    callback.activity.startCountDown(data.count_down)
                } else {
                    callback.activity.setUnfinished(false)
                    callback.activity.box_down_count.visibility = View.GONE
                }

                // Set in both branches, so a click while hidden still reaches ApplyClickListener,
                // whose data!! fails if parsing gave null.
                callback.activity.box_down_count.setOnClickListener(ApplyClickListener(this, data))
            }

            internal class ApplyClickListener(private val owner: PendingTaskCallback, private val data: Zb_NewTaskData?) : View.OnClickListener{
                override fun onClick(v: View?) {
                    ZbSdk.getInstance().openAsoTaskDetails(data!!.task_id, OrderSource.ORDER.source, owner.callback.activity.type, owner.callback.activity.price)
                    // Finishes this screen so the opened pending task replaces it instead of
                    // stacking above it.
                    owner.callback.activity.finish()
                }

            }
        }
        /**
         * When it finishes, the task shows as timed out and applying is disabled for this screen.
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

            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds only: 3_725_999 ms passes "3725" and drops the remaining fraction.
                val tick = TimeUtil.format("${(millisUntilFinished / 1000)}", TimeUtil.TimeFormat.HHmmss)
                callback.activity.tvNomalTips.text= "剩余时间$tick"
                callback.activity.tvNomalTips1.text= "任务剩余时间$tick"
            }

        }
        internal object EmptyTipsListener : ZbAsoDetailTaskTipsDialog.OnSubmitListener {
            override fun onSubmit() {

            }
        }

        internal class VipClickListener(private val details: AsoTaskDetailsData, private val callback: TaskDetailsCallback) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only VIP users reach the GPS check and submit; others are sent to the VIP accept
                // screen.
                if (details.is_vip) {
                    callback.activity.checkGpsAndSubmit()
                } else {
                    ZB_VipAcceptActivity.LAUNCHER.start(callback.activity)
                }
            }
        }


    }
    /**
     * Each call returns a new TaskCollectStore, so callers never share a store through this
     * factory.
     */
    object NewInstanceFactory : () -> TaskCollectStore {
        override fun invoke(): TaskCollectStore {
            return TaskCollectStore()
        }
    }

    internal class AuditFailHandler{
        internal object EmptyDismissListener : AsoAuditFailDialog.DismissCallback{
            override fun onDismiss() {

            }}

    }
}
