/*
 * Shows the details of a rejected task submission. initData posts a request keyed by the task id
 * from the launching intent and parses the reply into a Zb_RejectDetailsData. It then sets the
 * status views, fills in user and task info, and feeds the three list adapters. initView must
 * already have attached those adapters to their RecyclerViews, because the response handler only
 * calls setList on them. The data and employer fields are written only inside the success
 * callback. onClick therefore ignores taps until they are set, then sends each button to chat,
 * task details, resubmission or the appeal flow.
 */
package com.yj.zbsdk.module.zb

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_RejectAuditImgAdapter
import com.yj.zbsdk.adapter.ZB_RejectAuditRecordAdapter
import com.yj.zbsdk.adapter.ZB_RejectAuditTextAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.dialog.LaunchAppealTipsDialog
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_reject_details.ZbHistoryDTO
import com.yj.zbsdk.data.zb_reject_details.ZbUserCommitContentDTO
import com.yj.zbsdk.data.zb_reject_details.Zb_RejectDetailsData

import app.task.api.ZbSdk
import app.task.api.ApiConfig
import app.task.api.core.image.loader.ImageLoader
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.runtime.ActivityStack
import app.runtime.AppConfig
import app.util.ResponseChecker
import app.util.ToastUtils
import com.zaltavia.utils.json.JsonUtils
import app.order.OrderSource

import kotlinx.android.synthetic.main.zb_activity_reject_details.*

import org.json.JSONObject

class ZB_RejectDetailsActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.zb_activity_reject_details

    /**
     * Binds each adapter to its list. The audit record and text lists scroll vertically, and the
     * image list scrolls horizontally. The adapters start with empty lists and are filled later by
     * initData.
     */
    override fun initView() {
        mRvAuditRecord.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRvAuditRecord.adapter = recordAdapter

        mImgRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mImgRv.adapter = imgAdapter

        mTvRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mTvRv.adapter = textAdapter
    }

    /**
     * These are set only when the details request succeeds. Reading them earlier throws, which is
     * why onClick checks that they are initialized first.
     */
    lateinit var employerId: String
    lateinit var employerName: String
    lateinit var employerHeadImg: String
    lateinit var data: Zb_RejectDetailsData


    companion object {
        const val USER_TASK_ID_KEY = "user_task_id"
    }

    /**
     * Read once from the intent extra and reused by the request URL and both appeal screens. It is
     * null if the extra was not supplied.
     */
    val userTaskId: String? by lazy { intent.getStringExtra(USER_TASK_ID_KEY) }

    /**
     * Created with empty lists when the activity is constructed, so initView can attach them
     * before any data arrives.
     */
    val recordAdapter: ZB_RejectAuditRecordAdapter = ZB_RejectAuditRecordAdapter(this, arrayListOf())
    val imgAdapter: ZB_RejectAuditImgAdapter = ZB_RejectAuditImgAdapter(this, arrayListOf())
    val textAdapter: ZB_RejectAuditTextAdapter = ZB_RejectAuditTextAdapter(this, arrayListOf())

    override fun initData() {
        // Appends the task id straight onto the details URL and sends the stored token as the
        // authorization header. The whole response is handled in onSuccess, and nothing happens
        // unless ResponseChecker accepts it.
        HttpClient.post(ApiConfig.getRejectDetailsUrl() + userTaskId).header("authorization", AppConfig.getInstance().token).execute(object : ResponseCallback<String>() {
            override fun onSuccess(response: HttpResponse<String, String>) {
                if (ResponseChecker.isSuccess(response)) {
                    response.body().toString()
                    val jsonObject = JSONObject(response.body()).optJSONObject("data")
                    // The employer fields are assigned from data right after parsing.
                    // employerHeadImg is the last of the three to be assigned, so if it is set,
                    // the other two are set as well.
                    data = JsonUtils.parseObject(jsonObject, Zb_RejectDetailsData::class.java)
                    employerId = data.employ_id
                    employerName = data.employ_name
                    employerHeadImg = data.employ_head_img
                    // The history and user_commit_content arrays are parsed separately with their
                    // own element types. The results replace whatever parseObject put in those
                    // fields.
                    val history = jsonObject.optJSONArray("history")
                    data.history = JsonUtils.parseArray(history, ZbHistoryDTO::class.java)
                    val user_commit_content = jsonObject.optJSONArray("user_commit_content")
                    data.user_commit_content = JsonUtils.parseArray(user_commit_content, ZbUserCommitContentDTO::class.java)
                    val status = data.status
                    // Maps the status code to the header icon and bottom bar. Statuses 3 and 5
                    // hide the icon, show the bottom bar, hide ll1 and show the second complaint
                    // button.
                    if (status == 3 || status == 5) {
                        findViewById<ImageView>(R.id.iv_status).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll1).visibility = View.GONE
                        findViewById<TextView>(R.id.btnComplaint2).visibility = View.VISIBLE
                    } else if (status == 7) {
                        findViewById<ImageView>(R.id.iv_status).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.zb_baisu_icon)
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE

                    } else if (status == 10) {
                        findViewById<ImageView>(R.id.iv_status).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.zb_chexiao_icon)
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                    } else if (status == 16 || status == 12 || status == 13) {
                        findViewById<ImageView>(R.id.iv_status).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.zb_shengsu_icon)
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.iv_status).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.btnComplaint2).visibility = View.GONE
                    }

                    ImageLoader.getInstance().loadImage(data.user_head_img, findViewById<RoundedImageView?>(R.id.img_head))
                    findViewById<TextView>(R.id.tv_titlte).text = data.user_name
                    findViewById<TextView>(R.id.tv_commit_time).text = data.last_commit_time

                    ImageLoader.getInstance().loadImage(data.employ_head_img, findViewById<RoundedImageView?>(R.id.img_task))
                    findViewById<TextView>(R.id.tv_task_title).text = data.task_title
                    findViewById<TextView>(R.id.tv_price).text = data.user_amount
                    // The coin label is used only when is_coin equals 1. Any other value,
                    // including 0, shows the other unit label.
                    findViewById<TextView>(R.id.tv_price_unit).text = if (data.is_coin == 1) "金币" else "元"

                    findViewById<TextView>(R.id.item_type_name).text = data.task_type_name
                    findViewById<TextView>(R.id.item_app_name).text = data.task_app_name
                    findViewById<TextView>(R.id.tv_no).text = "编号" + data.task_id


                    // The audit history goes to the record list in the order the server returned
                    // it.
                    recordAdapter.setList(data.history)

                    //通过id过滤出图片信息
                    val imgDataList = data.user_commit_content.filter { it.id == 1 }
                    //通过id过滤出文字信息
                    val textDataList = data.user_commit_content.filter { it.id == 2 }


                    // Each section and the divider above it are shown only when the filter found
                    // at least one entry. If user_commit_content is empty, both sections are
                    // hidden.
                    if (imgDataList.isNotEmpty()) {
                        //有数据的话，进行显示
                        findViewById<View>(R.id.view1).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_img).visibility = View.VISIBLE
                    } else {
                        findViewById<View>(R.id.view1).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_img).visibility = View.GONE
                    }

                    if (textDataList.isNotEmpty()) {
                        //有数据的话，进行显示
                        findViewById<View>(R.id.view2).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_txt).visibility = View.VISIBLE
                    } else {
                        findViewById<View>(R.id.view2).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_txt).visibility = View.GONE
                    }
                    // filter returns a read-only List, so it is copied into a mutable list before
                    // being handed to the adapters.
                    imgAdapter.setList(imgDataList.toMutableList())
                    textAdapter.setList(textDataList.toMutableList())

                }

            }
        })

    }

    fun onClick(view: View) {
        // This guard blocks every button until the details response has filled data and the
        // employer fields. Taps before then, or after a failed request, do nothing.
        if (!this::data.isInitialized || !this::employerHeadImg.isInitialized) return

        when (view.id) {

            // Opens the chat screen with the employer's id, name and head image, all taken from
            // the loaded details.
            R.id.btnOfferReward -> {
                val bundle = Bundle()
                bundle.putSerializable("employer_id", employerId)
                bundle.putSerializable("employer_name", employerName)
                bundle.putSerializable("employer_head_img", employerHeadImg)
                ActivityStack.startActivityWithBundle(ZB_ChatOtherActivity::class.java, bundle)
            }

            R.id.myTaskDetails -> {
                val zb = ZbSdk.getInstance()
                // Passes the task id from the loaded details along with the my-order source value.
                zb.releaseDefaultTask(data.user_task_id, OrderSource.MYORDER.source, 0, "0")
            }

            //重新提交
            R.id.btnReSubmit -> {
                // Resubmission is allowed while commit_count is 2 or less. For example, a count of
                // 3 shows the refusal toast and returns without opening the resubmit screen.
                if (data.commit_count > 2) {
                    ToastUtils.show("您已经多次提交失败，无法再次提交，如对任务有疑问，请发起申诉")
                    return
                } else {
                    val bundle = Bundle()
                    bundle.putSerializable(USER_TASK_ID_KEY, data.user_task_id)
                    ActivityStack.startActivityWithBundle(ZB_ReCommitActivity::class.java, bundle)
                }
            }

            //发起申诉
            R.id.btnComplaint, R.id.btnComplaint2 -> {
                // If an appeal is already in progress, this goes straight to the appeal chat.
                // Otherwise a confirmation dialog is shown first, and the reason screen opens only
                // after onConfirm.
                val doing = data.doing
                //进行中的申诉
                if (doing) {
                    var bundle = Bundle()
                    // Both appeal screens receive the userTaskId from the intent, while the
                    // resubmit screen receives user_task_id from the loaded details.
                    bundle.putSerializable(USER_TASK_ID_KEY, userTaskId)
                    ActivityStack.startActivityWithBundle(ZB_AppealChatActivity::class.java, bundle)
                } else {
                    //跳转到添加原因界面
                    LaunchAppealTipsDialog.create(this)
                            .setCallback(object : LaunchAppealTipsDialog.ConfirmCallback {
                                override fun onConfirm() {
                                    var bundle = Bundle()
                                    bundle.putSerializable(USER_TASK_ID_KEY, userTaskId)
                                    ActivityStack.startActivityWithBundle(ZB_AddAppealReasonActivity::class.java, bundle)
                                }
                            }).show()
                }
            }
        }
    }
}
