/*
 * Collects an appeal: a reason text, up to six images and up to two video entries picked into two
 * grid views. initData sets the grid limits and registers a result observer that forwards picker
 * results to both grids, and initListener attaches SubmitClickListener to the commit button. A
 * click validates the text, shows the shared waiting dialog, then chains the uploads through
 * ZB_TaskDetailsPresenter: images first, then the video, and last a submit. submitJson sends the
 * assembled JSON through AppealHelper and, on success, moves on to ZB_ChatOfficialActivity. The
 * dialog is dismissed in the submit's onFinish callback.
 */
package com.yj.zbsdk.module.zb

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.dialog.WaitingDialog
import com.yj.zbsdk.module.presenter.ZB_TaskDetailsPresenter
import com.yj.zbsdk.view.NineRecylerView1
import com.yj.zbsdk.view.NineRecylerView2

import app.runtime.ActivityStack
import app.util.ActivityTracker
import app.util.UriUtils
import app.sdk.lib.common.result.ActivityResultHelper
import app.appeal.AppealHelper

import org.json.JSONArray
import org.json.JSONObject

class ZB_ArtificialMiddleActivity : BaseActivity() {
    val userTaskId: String? by lazy { intent.getStringExtra("user_task_id") }

    /**
     * SubmitClickListener shows this dialog before any upload starts, and only submitJson's
     * onFinish dismisses it.
     */
    val waitingDialog by lazy { WaitingDialog.builder(this).setMessage("添加中，请稍候...") }

    val taskPresenter by lazy { ZB_TaskDetailsPresenter(this) }

    val uploader: AppealHelper by lazy {
        AppealHelper(this, userTaskId)
    }

    // 观察选择结果，交给两个九宫格列表
    private fun observeSelectedImages() {
        // Both grids receive every result stored under RESULT_KEY; this method does not route by
        // which grid opened the picker.
        observeResult(ActivityResultHelper.RESULT_KEY) { data ->
            findViewById<NineRecylerView1>(R.id.mNineRecylerView).handleActivityResult(data)
            findViewById<NineRecylerView2>(R.id.mNineRecylerView2).onPickResult(data)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.zb_activity_artificial_middle
    }

    /**
     * 提交申诉内容，成功后跳转到官方客服页
     */
    fun submitJson(json: String) {
        // json carries the keys message, imgs and video, where video holds a JSON string rather
        // than a nested object.
        uploader.submitAppealDetails(json, object : AppealHelper.AppealResultListener {
            override fun onSuccess() {
                // Swaps this activity's entry for ZB_ChatOfficialActivity in ActivityTracker
                // before the chat screen is started.
                ActivityTracker.getInstance().replace(
                    ZB_ArtificialMiddleActivity::class.java,
                    ZB_ChatOfficialActivity::class.java
                )

                val bundle = Bundle()
                // The Int 1 is boxed to a Serializable Integer, so the receiver must read
                // common_question as a serializable value.
                bundle.putSerializable("common_question", 1)
                ActivityStack.startActivityWithBundle(ZB_ChatOfficialActivity::class.java, bundle)
            }

            override fun onFinish() {
                waitingDialog.dismiss()
            }
        })
    }

    override fun initData() {
        // Limits: six image slots in the first grid and two in the video grid.
        findViewById<NineRecylerView1>(R.id.mNineRecylerView).maxNum = 6
        findViewById<NineRecylerView2>(R.id.mNineRecylerView2).maxNum = 2
        // Registered during initData, so the observer exists before the user can open a picker.
        observeSelectedImages() // 注册观察者
    }


    override fun initListener() {
        findViewById<android.widget.TextView>(R.id.btnCommit).setOnClickListener(
            SubmitClickListener(
                this
            )
        )
    }

    private class SubmitClickListener internal constructor(private val activity: ZB_ArtificialMiddleActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            // The reason must be at least five characters long, whitespace included. For example,
            // "abcd" gets a toast and returns before the dialog is shown or anything is uploaded.
            if (android.text.TextUtils.isEmpty(activity.findViewById<EditText>(R.id.etReason).text.toString())
                || activity.findViewById<EditText>(R.id.etReason).text.length < 5
            ) {
                Toast.makeText(
                    ActivityStack.getApplication(),
                    "请直接描述问题，做到清晰易懂",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            activity.waitingDialog.show()

            val imgPaths: MutableList<String> = ArrayList<String>()
            var videoPath = ""
            var videoName = ""
            var videoSize = ""
            // 1. 收集 9 宫格图片路径
            for (nine in activity.findViewById<NineRecylerView1>(R.id.mNineRecylerView).getDatas()) {
                // Each image entry's url is parsed as a Uri and turned into a local file path,
                // keeping the grid order.
                val path = UriUtils.getPath(Uri.parse(nine.url), activity)
                imgPaths.add(path)
            }

            // Each pass overwrites the three variables, so with two video entries only the last
            // one's url, name and size are used.
            for (nine in activity.findViewById<NineRecylerView2>(R.id.mNineRecylerView2).getDatas()) {
                videoPath = nine.url
                videoName = nine.name
                videoSize = nine.size
            }

            // 2. 准备基础 JSON
            val root = JSONObject()
            root.put("message", activity.findViewById<EditText>(R.id.etReason).text.toString())

            // There are four outcomes. With no images and no video, the JSON is submitted at once.
            // With only a video, the video is uploaded and then submitted. With only images, the
            // images are uploaded and then submitted. With both, images go first, then the video,
            // then the submit.
            if (activity.findViewById<NineRecylerView1>(R.id.mNineRecylerView).getDatas().isEmpty()) {
                root.put("imgs", JSONArray())

                if (activity.findViewById<NineRecylerView2>(R.id.mNineRecylerView2).getDatas().isEmpty()) {
                    // With no video, the value is the string "{}", in the same string form used
                    // after a video upload.
                    root.put("video", JSONObject().toString())

                    activity.submitJson(root.toString())
                } else {
                    // The video's url is uploaded as stored, without the UriUtils path step
                    // applied to images.
                    activity.taskPresenter.uploadVideo(videoPath, object :
                        ZB_TaskDetailsPresenter.PathCallback {
                        override fun onUploaded(videoUrl: String?) {
                            val videoj = JSONObject()
                            videoj.put("name", videoName)
                            videoj.put("file_path", videoUrl)
                            videoj.put("size", videoSize)
                            // root is captured by this callback, so the submit happens only after
                            // the upload reports its URL.
                            root.put("video", videoj.toString())

                            activity.submitJson(root.toString())
                        }

                    })
                }

            } else {
                // 3. 调用 Presenter 上传图片
                activity.taskPresenter.uploadImages(imgPaths, object :
                    ZB_TaskDetailsPresenter.ImagesCallback {
                    override fun onImagesUploaded(imageUrls: MutableList<String?>?, success: Boolean) {
                        // Only a successful image upload continues the chain; when success is
                        // false this callback submits nothing.
                        if (success) {
                            // 4. 组装图片 JSON
                            val imgsj = JSONArray()
                            for (url in imageUrls!!) {
                                imgsj.put(url)
                            }
                            root.put("imgs", imgsj)

                            // The video grid is read again when the image upload finishes, while
                            // videoPath, videoName and videoSize were taken at click time.
                            if (activity.findViewById<NineRecylerView2>(R.id.mNineRecylerView2).getDatas().isEmpty()) {
                                root.put("video", JSONObject().toString())
                                // 5. 提交接口
                                activity.submitJson(root.toString())

                            } else {

                                activity.taskPresenter.uploadVideo(videoPath, object :
                                    ZB_TaskDetailsPresenter.PathCallback {
                                    override fun onUploaded(videoUrl: String?) {
                                        val videoj = JSONObject()
                                        videoj.put("name", videoName)
                                        videoj.put("file_path", videoUrl)
                                        videoj.put("size", videoSize)
                                        root.put("video", videoj.toString())

                                        activity.submitJson(root.toString())
                                    }

                                })

                            }
                        }
                    }
                })

            }

            activity.findViewById<NineRecylerView2>(R.id.mNineRecylerView2).getDatas()
        }
    }
}
