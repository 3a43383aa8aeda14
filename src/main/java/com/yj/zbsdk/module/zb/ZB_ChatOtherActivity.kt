/*
 * Runs a one-to-one chat screen with another user whose id, name and avatar arrive as intent
 * extras. It shows server history, sends typed text or a picked image, and polls for new messages.
 * onCreate calls initView, then initData, then initListener; initView must run first because every
 * request reads employerId. nextId is the paging cursor shared by both history branches, while
 * imageUrls and imageIds are parallel lists in chat order so a tapped image opens at its own
 * position in the viewer. An image goes from picker to onActivityResult, then background
 * compression, then an upload posted to the main looper, and finally sendMessage with the returned
 * path.
 */
package com.yj.zbsdk.module.zb

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_ChatUserToUserAdapter
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.core.view.MyImageView
import com.yj.zbsdk.data.zb_my_message.Zb_MessageHistoryUserToUserData
import com.yj.zbsdk.data.zb_my_message.Zb_MessageImgData
import com.yj.zbsdk.data.zb_my_message.Zb_MessageNewQuestionUserToUserData
import com.yj.zbsdk.data.zb_taskdetails.UserDTO
import com.yj.zbsdk.decoration.CommonItem1Decoration
import com.yj.zbsdk.module.FeedbackActivity
import com.yj.zbsdk.module.ImageViewerActivity
import app.task.api.ApiConfig
import app.ui.DensityUtil
import app.task.api.ui.GradeUpgradeDialog
import sdk.common.core.helper.PollTask
import app.task.api.core.http.HttpClient
import app.task.api.lib.http.request.HttpRequest
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.runtime.ActivityStack as ActivityStackManager
import app.runtime.AppConfig as ConfigManager
import app.task.api.core.refresh.api.RefreshController
import app.task.api.core.refresh.listener.OnRefreshListener
import app.util.ImageCompressor
import com.zaltavia.utils.json.JsonUtils
import app.util.Logger
import app.util.ResponseChecker
import app.util.StatusBarUtils2
import app.util.UriUtils
import java.io.File
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

class ZB_ChatOtherActivity : AppCompatActivity() {
    /**
     * Holds the current poller so startPolling can cancel the previous one before replacing it,
     * and onDestroy can stop it.
     */
    var pollTask: PollTask? = null
    /**
     * Paging cursor sent as message_id on every history request; each history response overwrites
     * it with next_id. It starts at 0 for the first request, and a response value of 0 turns
     * pull-to-refresh off.
     */
    var nextId = 0
    /**
     * Written only by the text watcher; its zero or non-zero value decides whether the send button
     * or the camera icon is shown.
     */
    var inputLength = 0
    lateinit var employerId: String
    lateinit var employerName: String
    lateinit var employerHeadImg: String
    /**
     * Passed to startActivityForResult by the picker and compared in onActivityResult, so results
     * from other requests are ignored.
     */
    val requestCode = 0x01
    /**
     * Same index in imageUrls and imageIds describes the same image message. Older history pages
     * prepend to both lists, while first-page, sent and polled messages append.
     */
    var imageUrls = ArrayList<String>()
    var imageIds = ArrayList<String>()
    val adapter = ZB_ChatUserToUserAdapter(this, ArrayList()).apply {
        setItemListener(object : ZB_ChatUserToUserAdapter.UserToUserItemListener {
            // Only image items react to a tap; every other data type is ignored.
            override fun <T> onItemClick(data: T, position: Int) {
                if (data is Zb_MessageImgData) {
                    var index = 0
                    // Finds the tapped image's position by id, and indexOf returns the first match
                    // if an id repeats. With imageIds [a, b, c], tapping b gives index 1; an id
                    // not in the list leaves index at 0.
                    imageIds.forEach { x ->
                        if (x == data.id) {
                            index = imageIds.indexOf(x)
                        }
                    }
                    val bundle = Bundle()
                    bundle.putSerializable("data", imageUrls)
                    bundle.putSerializable("index", index)
                    bundle.putSerializable("step_desc", "")
                    ActivityStackManager.startActivity(ImageViewerActivity::class.java, bundle)
                }
            }
        })
    }

    /**
     * Clears the URL list, then requests the newest history page with nextId still at its current
     * value, and starts polling by passing 1 to PollTask.
     */
    fun initData() {
        imageUrls.clear()
        loadHistory(true)
        startPolling(1)
    }

    fun initListener() {
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_member).setOnClickListener { }
        // Opens the feedback screen for the chat partner, passing employerId as report_id with
        // fixed task_id and type values.
        findViewById<TextView>(R.id.tv_report).setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("report_id", employerId)
            bundle.putSerializable("task_id", "0")
            bundle.putSerializable("type", 3)
            ActivityStackManager.startActivity(FeedbackActivity::class.java, bundle)
        }
        findViewById<ImageView>(R.id.iv_camera).setOnClickListener {
            launchImagePicker()
        }
        // Sends the field's text with an empty image argument; the text watcher shows this button
        // only while the field is non-empty.
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            sendMessage(findViewById<EditText>(R.id.et).text.toString(), "")
        }
        // Toggles the two input buttons on every edit. Empty text shows the camera and hides send;
        // any text does the reverse, so exactly one of them is visible after each change.
        findViewById<EditText>(R.id.et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                inputLength = p0?.length ?: 0
                if (inputLength == 0) {
                    findViewById<TextView>(R.id.tv_send).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_camera).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_send).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_camera).visibility = View.GONE

                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        // Scrolls to the bottom whenever the keyboard opens or closes so the latest messages stay
        // in view. On open it also refocuses the input field.
        GradeUpgradeDialog(this).setOnKeyBoardListener(object : GradeUpgradeDialog.KeyBoardListener {
            override fun keyBoardShow(height: Int) {
                findViewById<NestedScrollView>(R.id.scroll).fullScroll(View.FOCUS_DOWN)
                findViewById<EditText>(R.id.et).requestFocus()
            }

            override fun keyBoardHide(height: Int) {
                findViewById<NestedScrollView>(R.id.scroll).fullScroll(View.FOCUS_DOWN)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun initView() {
        // Missing extras fall back to empty strings, so the lateinit fields are set before
        // initData's requests read them.
        employerId = intent.getStringExtra("employer_id") ?: ""
        employerName = intent.getStringExtra("employer_name") ?: ""
        employerHeadImg = intent.getStringExtra("employer_head_img") ?: ""
        findViewById<RecyclerView>(R.id.recycle).addItemDecoration(
            CommonItem1Decoration(DensityUtil.dp2px(0f))
        )
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycle).layoutManager = manager
        findViewById<RecyclerView>(R.id.recycle).adapter = adapter
        findViewById<TextView>(R.id.tv_nickname).text = employerName
        findViewById<TextView>(R.id.tv_id).text = "【ID：${employerId}】"
        // Refresh is enabled and load-more disabled, so only a pull-down gesture triggers loading,
        // and it fetches the older page through loadHistory(false).
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(
            object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshController) {
                    loadHistory(false)
                }
            })
        findViewById<ImageView>(R.id.iv_member).visibility = View.GONE
    }

    /**
     * Fetches one history page. With isFirst true it sends is_first=1 and replaces the adapter's
     * list; otherwise it sends is_first=0 and inserts the page at position 0 above what is shown.
     * Both branches send nextId as message_id and store the response's next_id as the next cursor.
     */
    private fun loadHistory(isFirst: Boolean) {
        if (isFirst) {
            HttpClient.request(ApiConfig.chatHistoryUrl()).intParam("is_first", 1).intParam(
                "message_id",
                nextId
            ).param(
                "user_id",
                employerId
            ).header(
                "authorization",
                ConfigManager.getInstance().imei
            ).perform(object : ResponseCallback<String>() {
                @Throws(JSONException::class)
                override fun onSuccess(response: HttpResponse<String, String>) {
                    val data = response.body().toString()
                    val json = JSONObject(data)
                    val obj =
                        JsonUtils.parseObject(
                            json.optJSONObject("data"),
                            Zb_MessageHistoryUserToUserData::class.java
                        )
                    // Updated before the rows are handled, so the next refresh asks for the page
                    // after this one even if this page has no rows.
                    nextId = obj.next_id
                    // Rows are re-parsed from data.rows, and each row's nested user object is then
                    // parsed separately. The user is matched to its item by the same array index.
                    obj.rows =
                        JsonUtils.parseArray(
                            (json.optJSONObject(
                                "data"
                            ))
                                ?.optJSONArray("rows"),
                            Zb_MessageNewQuestionUserToUserData::class.java
                        )

                    val rowsList = obj.rows
                    for (position in rowsList.indices) {
                        val item = rowsList[position]
                        val rowObj =
                            json.optJSONObject("data")
                                ?.optJSONArray("rows")
                                ?.optJSONObject(position)
                                ?.optJSONObject("user")
                        item.user = JsonUtils.parseObject(
                            rowObj,
                            UserDTO::class.java
                        )
                    }
                    // Image rows are appended in response order, keeping the image lists aligned
                    // with the adapter's new contents. An empty page leaves the adapter untouched.
                    if (obj.rows.isNotEmpty()) {
                        obj.let {
                            it.rows.forEach { x ->
                                if (x.img.isNotEmpty()) {
                                    imageUrls.add(x.img)
                                    imageIds.add(x.id)
                                }
                            }
                        }
                        adapter.replaceDatas(
                            obj.rows.let { ArrayList(it) },
                            findViewById(R.id.scroll)
                        )
                    }
                    // A next_id of 0 disables pull-to-refresh, so no further older pages are
                    // requested. This check runs whether or not the page had rows.
                    if (nextId == 0) {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(
                            false
                        )
                    }
                }

                // Unlike the paging branch, this first-load callback does not call finishRefresh.
                override fun onFinish() {
                }
            })
        } else {
            HttpClient.request(ApiConfig.chatHistoryUrl()).intParam("is_first", 0).intParam(
                "message_id",
                nextId
            ).param(
                "user_id",
                employerId
            ).header(
                "authorization",
                ConfigManager.getInstance().imei
            ).perform(object : ResponseCallback<String>() {
                // Ends the pull-to-refresh indicator that the gesture started.
                override fun onFinish() {
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                }

                @Throws(JSONException::class)
                override fun onSuccess(response: HttpResponse<String, String>) {
                    val data = response.body().toString()
                    val json = JSONObject(data)
                    val obj =
                        JsonUtils.parseObject(
                            json.optJSONObject("data"),
                            Zb_MessageHistoryUserToUserData::class.java
                        )
                    nextId = obj.next_id
                    obj.rows =
                        JsonUtils.parseArray(
                            (json.optJSONObject("data"))
                                ?.optJSONArray("rows"),
                            Zb_MessageNewQuestionUserToUserData::class.java
                        )

                    val rowsList = obj.rows
                    for (position in rowsList.indices) {
                        val item = rowsList[position]
                        val rowObj =
                            json.optJSONObject("data")
                                ?.optJSONArray("rows")
                                ?.optJSONObject(position)
                                ?.optJSONObject("user")
                        item.user = JsonUtils.parseObject(
                            rowObj,
                            UserDTO::class.java
                        )
                    }
                    if (obj.rows.isNotEmpty()) {
                        // Prepends this older page's images in the page's own order. For example,
                        // existing [c, d] plus a page with images [a, b] becomes [a, b, c, d],
                        // matching the adapter insertion at position 0 below.
                        obj.let { message ->
                            imageUrls.addAll(0, message.rows.filter { x ->
                                x.img.isNotEmpty()
                            }.map { x ->
                                x.img
                            })
                            imageIds.addAll(0, message.rows.filter { x ->
                                x.img.isNotEmpty()
                            }.map { x ->
                                x.id
                            })
                        }
                        adapter.insertDatas(
                            obj.rows.let { ArrayList(it) },
                            findViewById(R.id.scroll),
                            0
                        )
                    }
                    if (nextId == 0) {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(
                            false
                        )
                    }
                }
            })
        }
    }

    /**
     * Posts one message to the partner: a text send passes img as empty, and an image send passes
     * message as empty with the uploaded path. The response's data array holds the resulting
     * messages, which are appended to the list and the image lists, and the input is then cleared.
     */
    private fun sendMessage(message: String, img: String) {
        HttpClient.request(ApiConfig.sendChatUrl()).param(
            "message",
            message
        ).param(
            "img",
            img
        ).param(
            "user_id",
            employerId
        ).header(
            "authorization",
            ConfigManager.getInstance().imei
        ).perform(object : ResponseCallback<String>() {
            @Throws(JSONException::class)
            override fun onSuccess(response: HttpResponse<String, String>) {
                val data = response.body().toString()
                val json = JSONObject(data)
                val obj =
                    json.optJSONArray("data").let {
                        JsonUtils.parseArray(
                            it,
                            Zb_MessageNewQuestionUserToUserData::class.java
                        )
                    }

                obj.forEachIndexed { index, item ->
                    val rowObj =
                        json.optJSONArray("data")?.optJSONObject(index)?.optJSONObject("user")
                    item.user = JsonUtils.parseObject(
                        rowObj,
                        UserDTO::class.java
                    )
                }

                if (obj.isNotEmpty()) {
                    obj.let { message ->
                        message.forEach {
                            if (it.img.isNotEmpty()) {
                                imageUrls.add(it.img)
                                imageIds.add(it.id)
                            }
                        }
                    }
                    // Appends the new messages, scrolls, and hands the input field to the adapter
                    // so focus can return to it after sending.
                    adapter.addDatasAndFocus(
                        obj.let { ArrayList(it) },
                        findViewById(R.id.scroll),
                        findViewById(R.id.et)
                    )
                }
                // Clearing the text fires the watcher with length 0, which hides send and shows
                // the camera again.
                findViewById<EditText>(R.id.et).setText(null)
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Cancels any existing poller before creating a new one, so repeated calls do not leave a
     * second task running from this field.
     */
    fun startPolling(time: Int) {
        pollTask?.cancel(true)
        pollTask = PollTask(time, object : PollTask.Listener {
            override fun onPreExecute() {
            }

            override fun onTick(i: Int) {
                // Fetch new messages on every third tick
                if (i % 3 == 0) {
                    // Requests only messages newer than what the server has already delivered for
                    // this user. For example, across tick values 1 to 6, only ticks 3 and 6 send a
                    // request.
                    HttpClient.request(ApiConfig.newChatUrl()).param(
                        "user_id",
                        employerId
                    ).header(
                        "authorization",
                        ConfigManager.getInstance().imei
                    ).perform(object : ResponseCallback<String>() {
                        @Throws(JSONException::class)
                        override fun onSuccess(response: HttpResponse<String, String>) {
                            val data = response.body().toString()
                            val json = JSONObject(data)
                            val obj =
                                json.optJSONArray("data").let {
                                    JsonUtils.parseArray(
                                        it,
                                        Zb_MessageNewQuestionUserToUserData::class.java
                                    )
                                }
                            obj.forEachIndexed { index, item ->
                                val rowObj =
                                    json.optJSONArray("data")?.optJSONObject(index)?.optJSONObject(
                                        "user"
                                    )
                                item.user = JsonUtils.parseObject(
                                    rowObj,
                                    UserDTO::class.java
                                )
                            }
                            if (obj.isNotEmpty()) {
                                obj.let { message ->
                                    message.forEach {
                                        if (!it.img.isNullOrEmpty()) {
                                            imageUrls.add(it.img)
                                            imageIds.add(it.id)
                                        }
                                    }
                                }
                                // Adds polled messages and scrolls to them without touching input
                                // focus, unlike the send path.
                                adapter.addDatasAndScroll(
                                    obj.let { ArrayList(it) },
                                    findViewById(R.id.scroll)
                                )
                            }
                        }

                        override fun onFinish() {
                        }
                    })
                }
            }
        })
    }

    /**
     * Tries the generic content chooser first and falls back to ACTION_PICK if starting it throws,
     * for example when no app handles the first intent. Both intents use the same request code.
     */
    private fun launchImagePicker() {
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            startActivityForResult(intent, requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only a successful result that carries data and matches this activity's picker
        // request code.
        if (resultCode == RESULT_OK && data != null && requestCode == this.requestCode) {
            val dataUri: Uri? = data.data
            // Resolves the returned content URI to a file path, which compression reads and which
            // is also built into the output file name.
            val imageUri = UriUtils.getPath(
                Uri.parse(dataUri.toString()),
                this
            )

            //!!压缩
            Thread(object : Runnable {
                override fun run() {
                    // Output file in the app's files directory, named from the current user id,
                    // the channel code, the source path and a fixed suffix.
                    val path =
                        "${
                            ActivityStackManager.getApplicationContext().filesDir.path
                        }/${ConfigManager.getInstance().userId}_${ConfigManager.getInstance().channelCode}_${imageUri}_message.jpg"
                    // Starts as the original path, so a failed compression still uploads the
                    // uncompressed image after the toast.
                    var compressPath = imageUri
                    if (ImageCompressor.compress(
                            imageUri,
                            480,
                            800,
                            80,
                            path
                        )
                    ) {
                        compressPath = path
                    } else {
                        Logger.getInstance().toast("压缩失败")
                    }
                    // Copied into a val so the posted Runnable captures the path chosen after
                    // compression.
                    val finalCompressPath = compressPath

                    //!!上传
                    val handler = Handler(Looper.getMainLooper())
                    // Compression runs on the worker thread, and the upload request is then
                    // started from the main thread through this handler.
                    handler.post(object : Runnable {
                        override fun run() {
                            HttpClient.request(ApiConfig.uploadFileUrl())
                                .body(
                                    HttpRequest.newBuilder()
                                        .addFile("file", File(finalCompressPath))
                                        .build()
                                )
                                .perform(object : ResponseCallback<String>() {
                                    override fun onSuccess(response: HttpResponse<String, String>) {
                                        // On a success response, reads the Path field and sends it
                                        // as an image-only message. A response that fails this
                                        // check sends nothing and shows no message.
                                        if (ResponseChecker.isSuccess(response)) {
                                            val serviceUrl = ResponseChecker.getString(
                                                response.body().toString(),
                                                "Path"
                                            )
                                            sendMessage("", serviceUrl)
                                        }
                                    }

                                    // Transport errors only show a toast, so the user has to pick
                                    // the image again to retry.
                                    override fun onError(t: Exception?) {
                                        Logger.getInstance().toast("上传失败，请重新上传")
                                    }
                                })
                        }
                    })
                }
            }).start()
        }
    }

    /**
     * The layout must be set before initView looks up views, and initView must set the partner
     * fields before initData issues requests.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zb_activity_chat_other)
        StatusBarUtils2.setTranslucentStatus(this, true)
        initView()
        initData()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the poller so no further ticks fire requests or touch views once the activity is
        // destroyed.
        pollTask?.cancel(true)
    }
}
