/*
 * Screen where the user writes an appeal reason, can attach images and submits the appeal for the
 * task id passed in the intent. After a confirm dialog, any attached images are first uploaded
 * through ZB_TaskDetailsPresenter. Their returned addresses go into a JSON body with the reason
 * and user_task_id, which AppealHelper then submits. A waiting dialog covers the chain from
 * confirm onward. On success the screen posts a list refresh, closes itself and two related appeal
 * screens, and opens the appeal chat for the same task.
 */
package com.yj.zbsdk.module.zb

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import app.sdk.lib.common.result.ActivityResultCallback
import app.sdk.lib.common.result.ActivityResultHelper
import app.task.api.core.activity.result.ActivityResultData
import app.runtime.ActivityStack
import app.util.ActivityTracker
import app.util.EventBus
import app.util.ToastUtils
import app.util.UriUtils
import app.appeal.AppealHelper
import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.dialog.SubmitAppealReasonTipsDialog
import com.yj.zbsdk.core.dialog.WaitingDialog
import com.yj.zbsdk.module.presenter.ZB_TaskDetailsPresenter
import kotlinx.android.synthetic.main.zb_activity_add_appeal_reason.*
import org.json.JSONArray
import org.json.JSONObject

class ZB_AddAppealReasonActivity : BaseActivity() {
    val taskDetailsPresenter:ZB_TaskDetailsPresenter by lazy { ZB_TaskDetailsPresenter(this@ZB_AddAppealReasonActivity) }
    /**
     * Read from the intent on first access and may be null; the same value goes into the JSON
     * body, into AppealHelper and into the chat screen's bundle.
     */
    val userTaskId: String? by lazy { intent.getStringExtra("user_task_id") }

    /**
     * Created on first show and dismissed by submitAppeal's onFinish or on a failed image upload.
     */
    val waitingDialog:WaitingDialog by lazy { WaitingDialog.builder(this@ZB_AddAppealReasonActivity).create("添加中，请稍候...") }
    /**
     * Built lazily with userTaskId, so the intent extra is read no later than the first submit.
     */
    val appealPresenter by lazy { AppealHelper(this@ZB_AddAppealReasonActivity,userTaskId) }

    override fun getLayoutId(): Int {
        return R.layout.zb_activity_add_appeal_reason
    }

    override fun initData() {
        etReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Shows the live character count against 200, e.g. 12 typed characters give
                // "12/200"; here the count is only displayed, not enforced.
                tv_tips.text = "${s.length}/200"
            }
        })

        // Registers the image-result observer while the screen initialises, so image results can
        // reach the grid.
        loadReviewImages()
    }

    override fun initListener() {
        //提交申诉
        btnCommit.setOnClickListener {
            // Rejects reasons shorter than 5 characters, spaces included: "abcd" (4) shows the
            // hint and no confirm dialog opens.
            if (TextUtils.isEmpty(etReason.text.toString()) || etReason.text.length < 5) {
                ToastUtils.show("请输入申诉理由(5~200字)")
                return@setOnClickListener
            }

            SubmitAppealReasonTipsDialog.create(this)
                .setOnConfirmListener(object :SubmitAppealReasonTipsDialog.ConfirmListener{
                    override fun onConfirm() {
                        waitingDialog.show()
                        val imgs = mutableListOf<String>()
                        // Each grid item's url string is parsed as a Uri and resolved to a local
                        // path for upload, keeping the grid order.
                        for (nineImgData in mNineRecylerView.getDatas()) {
                            val result = UriUtils.getPath(Uri.parse(nineImgData.url),this@ZB_AddAppealReasonActivity)
                            imgs.add(result)
                        }

                        // With no images the upload is skipped and reason_img is sent as an empty
                        // array, so the body always has all three keys.
                        if (mNineRecylerView.getDatas().isEmpty()) {
                            val json = JSONObject()
                            json.put("reason", etReason.text.toString())
                            json.put("reason_img", JSONArray())
                            json.put("user_task_id", userTaskId)
                            submitAppeal(json.toString())
                        } else {
                            taskDetailsPresenter.uploadImages(imgs,object :ZB_TaskDetailsPresenter.ImagesCallback{
                                override fun onImagesUploaded(imags: List<String>, isSuccess: Boolean) {
                                    if (isSuccess) {
                                        val json = JSONObject()
                                        json.put("reason", etReason.text.toString())
                                        val jsonArray = JSONArray()
                                        // The uploaded addresses are copied in the order the
                                        // upload callback returns them.
                                        for (img in imags) {
                                            jsonArray.put(img)
                                        }
                                        json.put("reason_img", jsonArray)
                                        json.put("user_task_id", userTaskId)
                                        submitAppeal(json.toString())
                                    }
                                }

                                override fun onImagesFailed() {
                                    waitingDialog.dismiss()
                                    ToastUtils.show("图片上传失败，请重试")
                                }
                            })
                        }
                    }
                }).show()
        }
    }

    //提交申诉
    fun submitAppeal(json: String) {
        // onFinish dismisses the waiting dialog opened in onConfirm, while onSuccess handles the
        // refresh and navigation.
        appealPresenter.submitAppeal(json,object :AppealHelper.AppealResultListener{
            override fun onFinish() {
                waitingDialog.dismiss()
            }

            override fun onSuccess() {
                ToastUtils.show("添加成功！")
                // Posted under ZB_LIST_REFRESH_KEY with an empty payload, so screens listening for
                // that key can reload.
                EventBus.getInstance().post("ZB_LIST_REFRESH_KEY", "")
                //关闭驳回原因页、关闭申诉规则页,关闭待申诉信息
                ActivityTracker.getInstance().finishActivities(ZB_AddAppealReasonActivity::class.java,
                    ZB_AppealDetailsTipsActivity::class.java,
                    ZB_RejectDetailsActivity::class.java)
                //跳转申诉沟通页
                val bundle = Bundle()
                // userTaskId is a String, which is Serializable, so it fits this call; the chat
                // screen receives the same task id used in the appeal.
                bundle.putSerializable("user_task_id", userTaskId)
                ActivityStack.startActivityWithBundle(ZB_AppealChatActivity::class.java,bundle)
            }
        })
    }

    private fun loadReviewImages() {
        observeResult(ActivityResultHelper.IMAGE_RESULT, object : ActivityResultCallback<ActivityResultData> {
            override fun call(activityResultData: ActivityResultData) {
                // Forwards the result to the grid, which supplies the items read through
                // getDatas() in onConfirm.
                mNineRecylerView.handleActivityResult(activityResultData)
            }
        })
    }
}
