/*
 * Collects a report in four steps: a reason from a radio group (with a free-text field for the
 * 其他原因 option), up to six images, a confirmation dialog, then submission. On confirm, the picked
 * image URIs are resolved to file paths and uploaded through the presenter while a waiting dialog
 * shows. When the upload succeeds, the reason, the returned image URLs and the intent extras are
 * built into JSON and submitted. A successful submit opens ZB_ReportDetailActivity with the
 * returned id and closes this screen.
 */
package com.yj.zbsdk.module

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.RadioButton

import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.dialog.ReportTipsDialog
import com.yj.zbsdk.core.dialog.WaitingDialog
import com.yj.zbsdk.module.presenter.ZB_FeedBackPresenter
import com.yj.zbsdk.module.zb.ZB_ReportDetailActivity
import com.yj.zbsdk.view.NineRecylerView

import app.runtime.ActivityStack
import app.sdk.lib.common.result.ActivityResultCallback
import app.sdk.lib.common.result.ActivityResultHelper
import app.task.api.core.activity.result.ActivityResultData
import app.util.ToastUtils
import app.util.UriUtils

import kotlinx.android.synthetic.main.zb_activity_feedback.*

import org.json.JSONArray
import org.json.JSONObject

class FeedbackActivity : BaseActivity() {

    val presenter: ZB_FeedBackPresenter by lazy { ZB_FeedBackPresenter(this) }

    /**
     * These extras are read on first access; reportId is later sent under the "user_id" key.
     */
    val reportId by lazy { intent.getStringExtra("report_id") }
    val taskId by lazy { intent.getStringExtra("task_id") }
    /**
     * Falls back to 2 when the caller passes no "type" extra.
     */
    val reportType by lazy { intent.getIntExtra("type",2) }

    override fun getLayoutId(): Int {
        return R.layout.zb_activity_feedback
    }

    /**
     * Holds the checked button's label and stays empty until a button is checked, which the commit
     * check relies on.
     */
    private var reason: String = ""
    /**
     * Used only for validation; the submitted reason is read straight from etReason.
     */
    private var otherReason: String = ""
    override fun initData() {

        mNineRecylerView.maxNum = 6
        // The reason is matched by label text, so the checks below depend on the exact 其他原因 label.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val rb = findViewById<RadioButton>(checkedId)
            Log.e("XXXXXXX", rb.text.toString())
            reason = rb.text.toString()
            if (reason == "其他原因") {
                etReason.visibility = View.VISIBLE
            } else {
                // Hiding the field does not clear otherReason, but that value is only checked
                // while 其他原因 is selected.
                etReason.visibility = View.GONE
            }
        }
        etReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                otherReason = s.toString()
            }
        })
        initImageGrid()


    }

    override fun initListener() {
        btnCommit.setOnClickListener {

            // Checks run in order: reason, then free text for 其他原因, then at least one image; the
            // first failure shows a toast and stops. For example, 其他原因 with empty text shows
            // "请填写具体原因" even if images are attached.
            if (reason.isEmpty()) {
                ToastUtils.show("请选择原因")
            } else if (reason == "其他原因") {
                if (otherReason.isEmpty()) {
                    ToastUtils.show("请填写具体原因")
                } else {
                    if (mNineRecylerView.getDatas().isEmpty()) {
                        ToastUtils.show("请上传图片")
                    } else {
                        showReportTips()
                    }
                }

            } else {
                if (mNineRecylerView.getDatas().isEmpty()) {
                    ToastUtils.show("请上传图片")
                } else {
                    showReportTips()
                }

            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading the lazy waitingDialog here builds it even if it was never shown.
        if (waitingDialog != null && waitingDialog.isShowing) {
            waitingDialog.cancel()
        }
    }

    override fun onPause() {
        super.onPause()
        if (waitingDialog != null && waitingDialog.isShowing) {
            waitingDialog.cancel()
        }
    }

    private fun postFeedback(json: String) {
        presenter.submitReport(json,object :ZB_FeedBackPresenter.ReportListener{
            override fun onSuccess(id: String) {
                val bundle =Bundle()
                // The detail screen receives the returned report id under the key "id".
                bundle.putSerializable("id",id)
                ActivityStack.startActivityWithBundle(ZB_ReportDetailActivity::class.java, bundle)
                // Closing this screen after a successful submit takes it off the back stack.
                finish()
            }

            override fun onFinish() {
            }

        })

    }

    private fun showReportTips() {
        ReportTipsDialog.create(this@FeedbackActivity).setOnConfirmListener(object:
            ReportTipsDialog.ConfirmListener{
            override fun onConfirm() {
                // Only confirming starts the upload; leaving the dialog any other way sends
                // nothing.
                uploadImagesAndSubmit()
            }

        }).show()

    }

    // Picked images are delivered here and added to the grid
    private fun initImageGrid() {
        // Results for the PICK_IMAGE request are passed to the grid, which adds the picked images.
        registerCallback(
            ActivityResultHelper.PICK_IMAGE,
            object : ActivityResultCallback<ActivityResultData> {
                override fun call(data: ActivityResultData) {
                    mNineRecylerView.handleActivityResult(data)
                }
            })
    }

    /**
     * Built once, and the same instance is handed to the presenter during upload.
     */
    val waitingDialog by lazy {
        WaitingDialog.builder(this@FeedbackActivity)
                .create("上传中，请稍候...")
    }

    private fun uploadImagesAndSubmit() {
        waitingDialog.show()

        val selectedDatas = mNineRecylerView.getDatas()
        val filePaths = mutableListOf<String>()
        // Each picked item's url is parsed as a Uri and resolved to a file path, keeping the grid
        // order.
        for (p in selectedDatas) {
            val realPath = UriUtils.getPath(Uri.parse(p.url), this)
            filePaths.add(realPath)
        }
        presenter.uploadImages(filePaths,waitingDialog,object : ZB_FeedBackPresenter.UploadImgListener{
            override fun onUploaded(urls: MutableList<String>?, success: Boolean) {
                // On failure the callback does nothing here, so the user can tap commit again.
                if (success){
                    val user_data = JSONObject()
                    if (reason == "其他原因") {
                        user_data.put("reason", etReason.text.toString())
                    } else {
                        user_data.put("reason", reason)
                    }

                    val array = JSONArray()
                    // A null urls list still sends an empty img array.
                    if (urls != null) {
                        for (p in urls) {
                            array.put(p)
                        }
                    }
                    user_data.put("img", array)
                    // With org.json, a null extra removes the key, so a missing report_id or
                    // task_id leaves it out of the JSON.
                    user_data.put("user_id", reportId)
                    user_data.put("type", reportType)
                    user_data.put("task_id", taskId)
                    val json = user_data.toString()
                    postFeedback(json)
                }
            }

        })
    }

}
