/*
 * Lets the user resubmit a task: it loads the task's validation steps, lets the user pick an image
 * for a step, compresses and uploads that image, and then submits every step's answer as JSON.
 * initData fetches the details, fills stepAdapter, attaches it to the list and subscribes to
 * activity results. A row action opens the system picker with the row position as the request
 * code, so the result is written back to that same step. Compression runs on a worker thread and
 * the upload is posted to the main thread, where the callback fills upContent. The commit button
 * submits only when every step has upContent, then opens the success page, posts a list refresh
 * and closes this activity and ZB_RejectDetailsActivity.
 */
package com.yj.zbsdk.module.zb

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.task.api.ZbSdk
import app.sdk.lib.common.result.ActivityResultCallback
import app.sdk.lib.common.result.ActivityResultHelper
import app.task.api.core.activity.result.ActivityResultData
import app.runtime.ActivityStack
import app.runtime.AppConfig
import app.util.ActivityTracker
import app.util.ImageCompressor
import app.util.LogUtils2
import app.util.Logger
import app.task.api.core.util.MessageBus
import app.util.ToastUtils
import app.util.UriUtils
import app.order.OrderSource

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskValidateStepAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsInfo
import com.yj.zbsdk.module.presenter.ZB_TaskDetailsPresenter

import org.json.JSONArray
import org.json.JSONObject

/**
 * 重新提交任务
 */
internal class ZB_ReCommitActivity : BaseActivity() {

    val stepsData by lazy { intent.getSerializableExtra("data") as ArrayList<TaskStepsDTO> }

    val userTaskId: String? by lazy { intent.getStringExtra("user_task_id") }

    /**
     * Created on first use, with an empty list that initData replaces through setList; every row
     * action opens the picker for that row's position.
     */
    val stepAdapter by lazy {
        ZB_TaskValidateStepAdapter(this, ArrayList()).apply {
            setListener(object : ZB_TaskValidateStepAdapter.OnStepActionListener {

                override fun <T : Any?> onStepAction(t: T, position: Int) {
                    open(position)
                }
            })
        }
    }

    val presenter by lazy { ZB_TaskDetailsPresenter(this) }

    override fun getLayoutId(): Int {
        return R.layout.zb_activity_re_commit
    }

    //打开图片选择页面
    private fun open(requestCode: Int) {
        // The row position becomes the request code, so a row at position 2 starts open(2), and
        // the result is later written to getDatas()[2].
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        startActivityForResult(intent, requestCode)
    }

    //打开图片选择的回调
    private fun handlePickedImage() {
        // Picker results are received through this ACTIVITY_RESULT subscription, which gives the
        // request code, result code and intent; it is registered once, from initData.
        subscribe(ActivityResultHelper.ACTIVITY_RESULT, object : ActivityResultCallback<ActivityResultData> {
            override fun call(event: ActivityResultData) {
                val data = event.getIntent()

                if (null != data) {

                    val requestCode = event.getRequestCode()
                    val result = event.getResultCode()

                    // Cancelled picks or results without a URI change nothing, so the step keeps
                    // its previous user_content and upContent.
                    if (result == RESULT_OK && null != data.data) {
                        // The picked URI string is stored on the step at once and the list is
                        // redrawn before compression or upload finishes.
                        stepAdapter.getDatas()[requestCode].user_content = data.data.toString()
                        stepAdapter.notifyDataSetChanged()

                        val fs = UriUtils.getPath(data.data, this@ZB_ReCommitActivity)
                        val thread = Thread {
                            // The output path is fixed per user ID and channel code, so each
                            // compression writes over the previous file at that path.
                            val imagePath = ActivityStack.getContext().filesDir.path +
                                "/" +
                                AppConfig.getInstance().userId + "_" + AppConfig.getInstance().channelCode + "_audio_screenshot.jpg"

                            // Compresses the file at fs into imagePath with the arguments 480, 800
                            // and 80, off the main thread.
                            val isCompressSucess = ImageCompressor.compress(
                                fs, 480, 800,
                                80, imagePath
                            )

                            if (!isCompressSucess) {
                                Logger.getInstance().log("压缩失败")
                            }

                            // The upload is posted to the main looper, so the presenter call and
                            // the callback that changes adapter data run on the UI thread.
                            val mainHandler = Handler(Looper.getMainLooper());
                            mainHandler.post {
                                presenter.uploadImage(
                                    if (isCompressSucess) imagePath else fs,
                                    object : ZB_TaskDetailsPresenter.FinishCallback {
                                        override fun onFinish() {
                                            // 上传完成
                                            stepAdapter.getDatas()[requestCode].upContent =
                                                presenter.imagePath
                                        }

                                    })
                            }

                        }

                        thread.start()

                    }
                }
            }
        })
    }

    override fun initData() {
        // 获取任务的详情步骤
        ZbSdk.getInstance().getZbTaskDetails(
            userTaskId,
            false,
            OrderSource.MYORDER.source,
            0,
            "0",
            object : ZbSdk.ZbDetailsCallback {
                override fun onZbDetailsLoaded(result: ZbTaskDetailsInfo?) {
                    if (result != null) {
                        val data = result.getZbTaskDetailsDataData()
                        if (data != null) {
                            // The presenter's taskId is taken from the loaded details.
                            presenter.taskId = data.user_task_id
                            ZB_TaskValidateStepAdapter.setStepMode("1")
                            for (i in data.validate_steps) {
                                // The step whose id matches getResetStepId has its user_content
                                // cleared before the list is shown.
                                if (i.id == ZB_TaskValidateStepAdapter.getResetStepId()) {
                                    i.user_content = ""
                                }
                            }

                            stepAdapter.setList(data.validate_steps)
                        }

                    }
                }

            })

        findViewById<RecyclerView>(R.id.mTaskValidateRecyclerView).adapter = stepAdapter

        handlePickedImage()

    }

    override fun initListener() {

        val btnCommit = findViewById<TextView>(R.id.btnCommit)

        btnCommit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val jsonRoot = JSONObject()
                jsonRoot.put("user_task_id", userTaskId)
                val jsonArray = JSONArray()
                // Stops at the first step without upContent, shows a toast that depends on whether
                // it is the input step, and sends nothing.
                for (task in stepAdapter.getDatas()) {
                    if (TextUtils.isEmpty(task.upContent)) {
                        if (task.id != ZB_TaskValidateStepAdapter.getInputStepId()) {
                            ToastUtils.show("请完成步骤" + task.step + "手机截图!")
                        } else {
                            ToastUtils.show("请完成步骤" + task.step + "输入" + task.content + "!")
                        }

                        return
                    }

                    val json = JSONObject()
                    json.put("id", task.id)
                    json.put("text", task.text)
                    // Input steps send their own content plus the user's value as desc, for
                    // example {"id","text","content":content,"desc":upContent}; other steps send
                    // the uploaded value as content and keep their own desc.
                    if (task.id == ZB_TaskValidateStepAdapter.getInputStepId()) {
                        json.put("content", task.content)
                        json.put("desc", task.upContent)

                    } else {
                        json.put("content", task.upContent)
                        json.put("desc", task.desc)
                    }

                    jsonArray.put(json)

                }

                jsonRoot.put("content", jsonArray)

                LogUtils2.e("content", jsonRoot.toString())

                // type is added after the log call, so the logged JSON does not include it.
                jsonRoot.put("type", 0)

                // The whole request is a JSON string holding user_task_id, content (the step
                // array) and type 0.
                presenter.submitTask(jsonRoot.toString(), 0, object :
                    ZB_TaskDetailsPresenter.ResultCallback {
                    override fun onResult(result: String) {
                        // 跳转到提交成功的页面
                        ZB_CommitSuccessActivity.launcher.startReSubmit(
                            this@ZB_ReCommitActivity,
                            result
                        )
                        // 通知列表刷新
                        MessageBus.getInstance().post("ZB_LIST_REFRESH_KEY", "")
                        // 关闭重新提交页面和驳回详情页面
                        ActivityTracker.getInstance().finishActivities(
                            ZB_ReCommitActivity::class.java,
                            ZB_RejectDetailsActivity::class.java
                        )
                    }
                })
            }
        })
    }
}
