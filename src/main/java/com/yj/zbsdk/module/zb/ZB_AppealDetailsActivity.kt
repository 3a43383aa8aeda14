/*
 * Shows the history of one appeal as a detail list, driven by the same status query as the chat
 * screen. The response fills the adapter with the history entries, each given its raw image paths.
 * It also records appealId and picks the visible controls by status: the bottom box for "2" and
 * the revoke button for "0". Every click action first shows a confirmation dialog, then calls
 * AppealHelper with the appealId from the last response. That value is empty before any response.
 */
package com.yj.zbsdk.module.zb

import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_AppealDetailsAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.dialog.NoticeDialog
import com.yj.zbsdk.data.zb_apply.HistoryDTO
import com.yj.zbsdk.data.zb_apply.Zb_ApplyDetailsData

import app.task.api.ApiConfig
import app.runtime.AppConfig
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import com.zaltavia.utils.json.JsonUtils
import app.util.ResponseChecker
import app.appeal.AppealHelper

import org.json.JSONObject

class ZB_AppealDetailsActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.zb_activity_complaint_details
    }
    /**
     * Starts with an empty list; initView attaches it and initData replaces the contents through
     * setList.
     */
    val adapter: ZB_AppealDetailsAdapter = ZB_AppealDetailsAdapter(this, ArrayList())
    val taskId: String? by lazy { intent.getStringExtra("user_task_id") }
    /**
     * Lazy, so the helper is built only when a confirmed dialog first needs it, using this
     * activity and the intent's task id.
     */
    val presenter: AppealHelper by lazy {
        AppealHelper(
            this,
            taskId
        )
    }
    var appealId: String = ""

    /**
     * Same request and header as the chat screen; nothing on screen changes unless ResponseChecker
     * accepts the response.
     */
    override fun initData() {
        HttpClient.post(ApiConfig.getQueryStatusUrl() + taskId).header("authorization", AppConfig.getInstance().imei)
            .execute(object : ResponseCallback<String>() {
            override fun onResponse(response: HttpResponse<String?, String?>) {
                if (ResponseChecker.isSuccess(response)) {
                    val jsonObject = JSONObject(response.body().toString())
                    val info = JsonUtils.parseObject(
                        jsonObject.optJSONObject("data"),
                        Zb_ApplyDetailsData::class.java
                    )
                    // Stored for the withdraw and apply calls in onClick.
                    appealId = info.appeal_id
                    info.history = JsonUtils.parseArray(
                        jsonObject.optJSONObject("data")?.optJSONArray("history"),
                        HistoryDTO::class.java
                    )
                    // Image paths are kept raw here, without the base-URL prefix and without a
                    // combined list.
                    for (index in info.history.indices) {

                        val history_images = ArrayList<String>()
                        val img = jsonObject.optJSONObject("data")
                            ?.optJSONArray("history")
                            ?.optJSONObject(index)
                            ?.optJSONArray("img")

                        if (img != null && img.length() > 0) {
                            val length: Int = img.length()
                            for (i in 0 until length) {
                                val url: String = img.getString(i)
                                history_images.add(url)
                            }
                        }
                        info.history[index].img = history_images
                        Log.e("onResponse--->",info.history[index].img.size.toString())

                    }
                    val history = info.history
                    adapter.setList(history)
                    // Both controls are hidden first so that only the status branch below decides
                    // what shows; any status other than "2" or "0", including null, leaves both
                    // hidden.
                    findViewById<AppCompatButton>(R.id.btnRevocation).setVisibility(
                        View.GONE
                    )
                    findViewById<LinearLayout>(R.id.boxBottom).setVisibility(
                        View.GONE
                    )
                    when (info.status) {
                        "2" -> {
                            findViewById<LinearLayout>(R.id.boxBottom).setVisibility(View.VISIBLE)
                        }
                        "0" -> { //撤诉
                            findViewById<AppCompatButton>(R.id.btnRevocation).setVisibility(
                                View.VISIBLE
                            )
                        }
                        else -> {
                        }
                    }
                }
            }
        })
    }

    override fun initView() {
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.setAdapter(adapter)
    }

    /**
     * Branches compare the tapped view by reference with views found by id; other views do
     * nothing.
     */
    fun onClick(view: View) {
        if (view === findViewById<AppCompatButton>(R.id.btnRevocation)) {
            NoticeDialog(this).setDescription("确认撤销该申诉吗？")
                .setConfirmCallback(object: NoticeDialog.ConfirmCallback{
                    override fun onConfirm() {
                        presenter.withdrawAppeal(appealId)
                    }
                }).show()
        } else if (view === findViewById<AppCompatButton>(R.id.btnRevocation1)) {
            NoticeDialog(this).setDescription("确认撤销该申诉吗？")
                .setConfirmCallback(object: NoticeDialog.ConfirmCallback{
                    override fun onConfirm() {
                        presenter.withdrawAppeal(appealId)
                    }
                }).show()
        } else if (view === findViewById<AppCompatButton>(R.id.btnApplyPlatform)) {
            NoticeDialog(this).setDescription("确认申请平台介入吗？")
                .setConfirmCallback(object: NoticeDialog.ConfirmCallback{
                    override fun onConfirm() {
                        presenter.applyAppeal(appealId)
                    }
                }).show()
        }
    }
}
