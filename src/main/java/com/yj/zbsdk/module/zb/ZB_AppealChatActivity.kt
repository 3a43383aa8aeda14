/*
 * Shows an appeal for one user task as a chat-style history. initData posts a status query and
 * parses the "data" object into the appeal details, the history entries with their image lists,
 * and the chat participants. It then hands the history and one flat list of prefixed image URLs to
 * the adapter. The same response decides which action buttons are visible by status code, and
 * starts a countdown when last_time is positive. onClick picks its action by which view was
 * tapped, and relies on appealId and chatUsers, which stay at their empty defaults until a
 * successful response has arrived.
 */
package com.yj.zbsdk.module.zb

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_AppealChatAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.dialog.CancelAppealTipsDialog
import com.yj.zbsdk.data.zb_apply.ChatUsersDTO
import com.yj.zbsdk.data.zb_apply.HistoryDTO
import com.yj.zbsdk.data.zb_apply.Zb_ApplyDetailsData
import com.yj.zbsdk.decoration.CommonItemDecoration

import app.task.api.ApiConfig
import app.task.api.ZbSdk
import app.runtime.ActivityStack
import app.runtime.AppConfig
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.ui.DensityUtil
import com.zaltavia.utils.json.JsonUtils
import app.util.ResponseChecker
import app.util.TimeUtil
import app.order.OrderSource
import app.appeal.AppealHelper

import org.json.JSONObject

class ZB_AppealChatActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.zb_activity_appeal_chat
    }

    /**
     * Created with empty lists so that initView can attach it to the RecyclerView before any data
     * exists; initData fills it later through refresh.
     */
    val adapter: ZB_AppealChatAdapter = ZB_AppealChatAdapter(this, ArrayList(), ArrayList())
    val taskId: String? by lazy { intent.getStringExtra("user_task_id") }

    /**
     * Lazy, so the helper is only built the first time a confirmed cancel calls withdrawAppeal,
     * using this activity and the task id from the intent.
     */
    val presenter: AppealHelper by lazy { AppealHelper(this, taskId) }
    /**
     * Empty until a successful status response sets it; the cancel action passes whatever value it
     * holds at that moment.
     */
    var appealId: String = ""
    /**
     * Empty until the response is parsed; while it is empty, the member button does nothing.
     */
    var chatUsers: List<ChatUsersDTO> = ArrayList()

    /**
     * The task id is appended to the appeal-status URL, and the device identifier from AppConfig is
     * sent as the authorization header.
     */
    override fun initData() {
        HttpClient.post(ApiConfig.getQueryStatusUrl() + taskId).header("authorization", AppConfig.getInstance().imei)
            .execute(object : ResponseCallback<String?>() {
            override fun onResponse(response: HttpResponse<String?, String?>) {
                // On a failed check nothing is updated, so the list stays empty and the buttons
                // keep their layout defaults.
                if (ResponseChecker.isSuccess(response)) {
                    val jsonObject = JSONObject(response.body().toString())
                    // Each later read looks up "data" again through optJSONObject with safe calls,
                    // so a missing key gives null rather than throwing at that step.
                    val info = JsonUtils.parseObject(
                        jsonObject.optJSONObject("data"),
                        Zb_ApplyDetailsData::class.java
                    )
                    appealId = info.appeal_id
                    chatUsers = JsonUtils.parseArray(
                        jsonObject.optJSONObject("data")?.optJSONArray("chat_users"),
                        ChatUsersDTO::class.java
                    )
                    // The history array is parsed separately and replaces whatever parseObject put
                    // into info.history.
                    info.history = JsonUtils.parseArray(
                        jsonObject.optJSONObject("data")?.optJSONArray("history"),
                        HistoryDTO::class.java
                    )

                    // Collects every image of every entry in history order, each prefixed with
                    // imageBaseUrl, while each entry keeps its raw paths. For example, entries
                    // with 2 and 1 images give 3 prefixed URLs here and per-entry lists of size 2
                    // and 1.
                    val all_images = ArrayList<String>()
                    for (index in info.history.indices) {

                        val history_images = ArrayList<String>()
                        // Reads the raw JSON entry at the same index, which assumes the parsed
                        // list keeps the order of the JSON array.
                        val img = jsonObject.optJSONObject("data")
                            ?.optJSONArray("history")
                            ?.optJSONObject(index)
                            ?.optJSONArray("img")

                        if (img != null && img.length() > 0) {
                            val length: Int = img.length()
                            for (i in 0 until length) {
                                val url: String = img.getString(i)
                                history_images.add(url)
                                all_images.add(ApiConfig.imageBaseUrl + url)
                            }
                        }
                        // An entry with no "img" array, or an empty one, ends up with an empty
                        // list.
                        info.history[index].img = history_images
                        Log.e("onResponse--->",info.history[index].img.size.toString())
                    }
                    val history = info.history
                    adapter.refresh(history, all_images,findViewById<NestedScrollView>(R.id.scroll))

                    //时间为0，则不显示
                    if (info.last_time > 0) {
                        findViewById<TextView>(R.id.tv_store_jz_countdown).setVisibility(View.VISIBLE)
                        startCountdown(info.last_time)
                    } else {
                        findViewById<TextView>(R.id.tv_store_jz_countdown).setVisibility(View.GONE)

                    }
                    // Statuses 0, 2, 4, 9 and 10 show cancel and change-reason and hide close; any
                    // other value, including null, shows only close.
                    if (info.status != null && (info.status == "0" || info.status == "2" || info.status == "4" || info.status == "9" || info.status == "10")) {
                        findViewById<TextView>(R.id.tv_close_appeal).setVisibility(View.GONE)
                        findViewById<TextView>(R.id.tv_cancel_appeal).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_change_appeal_reason).setVisibility(View.VISIBLE)
                    } else {
                        findViewById<TextView>(R.id.tv_close_appeal).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_cancel_appeal).setVisibility(View.GONE)
                        findViewById<TextView>(R.id.tv_change_appeal_reason).setVisibility(
                            View.GONE
                        )
                    }

                }
            }
        })
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
            CommonItemDecoration(
                DensityUtil.dp2px(8f)
            )
        )
        findViewById<RecyclerView>(R.id.mRecyclerView).setLayoutManager(
            LinearLayoutManager(
                this
            )
        )
        findViewById<RecyclerView>(R.id.mRecyclerView).setAdapter(adapter)
    }

    override fun useDefaultBehavior(): Boolean {
        return false
    }

    var timer: CountDownTimer? = null

    fun startCountdown(time: Int) {
        // 取消已有倒计时
        timer?.cancel()
        // The earlier timer is cancelled first so that only one timer writes to the label.
        // Converting 1000 to Long makes the product a Long, so 90 seconds becomes 90000 ms with a
        // tick every 1000 ms.
        timer = object : CountDownTimer(time * 1000.toLong(), 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Whole remaining seconds as a string, truncated by integer division; 3725400 ms
                // gives "3725" before formatting.
                val Format = TimeUtil.format(
                    (millisUntilFinished / 1000).toString(),
                    TimeUtil.Format.HHmmss
                )
                findViewById<TextView>(R.id.tv_store_jz_countdown).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_store_jz_countdown).setText("商家举证倒计时 ${Format}")
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.tv_store_jz_countdown).setVisibility(View.GONE)
            }
        }
        timer?.start()
    }

    /**
     * Cancelling here stops ticks from touching the views after the activity is destroyed.
     */
    override fun onDestroy() {
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    fun onClick(view: View) {
        // Each branch compares the tapped view by reference with the view found by id; a view that
        // matches no branch does nothing.
        if (view === findViewById<ImageView>(R.id.iv_back)) {//返回
            finish()
        } else if (view === findViewById<ImageView>(R.id.iv_member)) {//三方
            // Only the first participant is required; the second and third are read with
            // getOrNull, so missing ones go into the bundle as null.
            if (chatUsers.isNotEmpty()) {
                val bundle = Bundle()
                bundle.putSerializable("head1", chatUsers[0].head_img)
                bundle.putSerializable("head2", chatUsers.getOrNull(1)?.head_img)
                bundle.putSerializable("head3", chatUsers.getOrNull(2)?.head_img)
                bundle.putSerializable("name1", chatUsers[0].name)
                bundle.putSerializable("name2", chatUsers.getOrNull(1)?.name)
                bundle.putSerializable("name3", chatUsers.getOrNull(2)?.name)
                bundle.putSerializable("id1", chatUsers[0].id)
                bundle.putSerializable("id2", chatUsers.getOrNull(1)?.id)
                bundle.putSerializable("id3", chatUsers.getOrNull(2)?.id)
                ActivityStack.startActivityWithBundle(ZB_AppealMemberListActivity::class.java, bundle)
            }
        } else if (view === findViewById<LinearLayout>(R.id.ll_quest)) {

            ZbSdk.getInstance().releaseDefaultTask(taskId,OrderSource.MYORDER.source,0,"0")

        } else if (view === findViewById<TextView>(R.id.tv_cancel_appeal)) {//撤销申诉
            // withdrawAppeal runs only after the dialog is confirmed.
            CancelAppealTipsDialog.create(this).setCallback(object: CancelAppealTipsDialog.ConfirmCallback{
                override fun onConfirm() {
                    presenter.withdrawAppeal(appealId)
                }
            }).show()
        } else if (view === findViewById<TextView>(R.id.tv_change_appeal_reason)) {//修改申诉理由
            val bundle = Bundle()
            bundle.putSerializable("user_task_id", taskId)
            ActivityStack.startActivityWithBundle(ZB_AddAppealReasonActivity::class.java, bundle)
            // Finishing after the launch removes this screen, so the reason editor, which receives
            // the same task id, does not return here.
            finish()
        }
    }
}
