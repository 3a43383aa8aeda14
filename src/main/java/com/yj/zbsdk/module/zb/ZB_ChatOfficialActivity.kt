/*
 * Runs a chat screen with an official support channel. It loads message history, shows a block of
 * common questions, polls for new messages, and sends text, image or video messages. Every network
 * reply is parsed the same way: rows are tagged type 1 and filled with nested user and video
 * objects, then handed to the shared adapter. nextId is the paging cursor that links the first
 * load to later pull-to-refresh loads, which insert older rows at the top. imageUrls and
 * messageIds are parallel lists kept in display order, so a tapped image can be found by its
 * position. onCreate calls initView before initData, so the adapter is attached to the
 * RecyclerView before any reply can reach it.
 */
package com.yj.zbsdk.module.zb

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
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_ChatCommonAdapter
import com.yj.zbsdk.core.dialog.WaitingDialog
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.core.view.MyImageView
import com.yj.zbsdk.data.zb_my_message.Zb_MessageCommonQuestionData
import com.yj.zbsdk.data.zb_my_message.Zb_MessageHistoryData
import com.yj.zbsdk.data.zb_my_message.Zb_MessageImgData
import com.yj.zbsdk.data.zb_my_message.Zb_MessageNewQuestionData
import com.yj.zbsdk.data.zb_my_message.Zb_MessageQuestionData
import com.yj.zbsdk.data.zb_my_message.Zb_MessageRowsData
import com.yj.zbsdk.data.zb_taskdetails.UserDTO
import com.yj.zbsdk.data.zb_taskdetails.VideoDTO
import com.yj.zbsdk.decoration.CommonItem1Decoration
import com.yj.zbsdk.module.ImageViewerActivity

import app.task.api.ApiConfig
import app.runtime.ActivityStack
import app.runtime.AppConfig
import app.task.api.core.http.HttpClient
import app.task.api.lib.http.MultipartBuilder
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.task.api.core.util.FileUtils
import app.util.ImageCompressor
import com.zaltavia.utils.json.JsonUtils
import app.util.Logger
import app.util.ResponseChecker
import app.util.StatusBarUtils2
import app.util.UriUtils
import app.ui.DensityUtil
import app.task.api.ui.GradeUpgradeDialog
import app.task.api.ui.PollTimer

import java.io.File

import org.json.JSONObject

class ZB_ChatOfficialActivity : AppCompatActivity() {

    /**
     * Polling timer for new messages. startTimer cancels any earlier instance before replacing it,
     * and onDestroy cancels it so that polling stops with the screen.
     */
    var timer: PollTimer? = null

    /**
     * Paging cursor sent as message_id on every history request and overwritten by the server's
     * next_id. When it comes back as 0, pull-to-refresh is switched off, so 0 also marks that no
     * older page remains.
     */
    var nextId = 0
    /**
     * Read from the common_question intent extra in initView, where 0 is also the default when the
     * extra is absent. The common-question block is requested after the first history load only
     * while this is 0.
     */
    var commonQuestion = 0
    /**
     * Length of the input text, updated on every edit. It decides whether the send button or the
     * camera button is shown.
     */
    var inputLength = 0
    /**
     * Image URLs of all shown messages that carry an image, in display order. Entry i belongs to
     * messageIds entry i, so the two lists must always be added to or prepended together.
     */
    var imageUrls: ArrayList<String> = arrayListOf()
    var messageIds: ArrayList<String> = arrayListOf()

    val imageRequestCode = 1 // 选择图片

    val videoRequestCode = 2 // 选择视频

    /**
     * The adapter starts empty and is filled only by the network callbacks. Its listener branches
     * on the runtime type of the tapped item: a common-question row asks for that question's
     * answer, and an image message opens the image viewer.
     */
    val adapter: ZB_ChatCommonAdapter = ZB_ChatCommonAdapter(
        this,
        ArrayList()
    ).also { zb_chatCommonAdapter ->
        zb_chatCommonAdapter.setItemListener(object : ZB_ChatCommonAdapter.ItemActionListener {
            override fun <T> onItemAction(item: T, position: Int) {
                if (item is Zb_MessageRowsData) {
                    loadNewQuestion(item)
                }

                if (item is Zb_MessageImgData) {
                    // Position of the tapped message id in messageIds, which equals the image's
                    // position in imageUrls. It stays 0 when the id is absent, so the viewer opens
                    // at the first image. For example, with ids [a, b, c], a tap on b gives index
                    // 1.
                    var index = 0
                    for (s in messageIds) {
                        if (s == item.id) index = messageIds.indexOf(s)
                    }
                    val bundle = Bundle()
                    // The viewer gets the whole image list plus the start position, so it can page
                    // through every image in the chat, not just the tapped one.
                    bundle.putSerializable("data", imageUrls)
                    bundle.putSerializable("index", index)
                    bundle.putSerializable("step_desc", "")
                    ActivityStack.startActivityWithBundle(ImageViewerActivity::class.java, bundle)
                }
            }
        })
    }

    /**
     * Asks the server for the answer rows of one common question by its id. Each returned row is
     * tagged type 1, filled with user and video, recorded in the image lists when it has an image,
     * and appended below the current messages.
     */
    private fun loadNewQuestion(data: Zb_MessageRowsData) {
        HttpClient.request(ApiConfig.questionDetailUrl())
            .addParam("id", data.id)
            .addHeader("authorization", AppConfig.getInstance()!!.imei)
            .enqueue(object : ResponseCallback<String?>() {
                override fun onFinish() {

                }

                override fun onSuccess(response: HttpResponse<String?, String?>) {
                    val json: String? = response.body.toString()
                    val jsonObject = JSONObject(json!!)
                    val response = JsonUtils.parseList(
                        jsonObject.optJSONArray("data"),
                        Zb_MessageNewQuestionData::class.java
                    )
                    // user and video are read from the raw JSON at the same index i as the parsed
                    // row, so row i always gets the nested objects of array element i. Type 1
                    // marks ordinary chat rows, while the common-question block uses type 0.
                    for (i in response.indices) {
                        response[i].type = 1
                        response[i].user = JsonUtils.parseObject(jsonObject.optJSONArray("data")
                            ?.optJSONObject(i)?.optJSONObject("user"), UserDTO::class.java)
                        response[i].video = JsonUtils.parseObject(jsonObject.optJSONArray("data")
                            ?.optJSONObject(i)?.optJSONObject("video"), VideoDTO::class.java)
                    }

                    // An empty reply leaves the adapter and both image lists unchanged.
                    if (response.isNotEmpty()) {
                        for (data in response) {
                            if (data.img.isNotEmpty()) {
                                imageUrls.add(data.img)
                                messageIds.add(data.id)
                            }
                        }
                        adapter.appendAndScroll(response.toMutableList(), findViewById(R.id.scroll))
                    }
                }
            })
    }

    /**
     * Created on first use. sendMessage dismisses it, and the video upload path shows it while the
     * file is uploading.
     */
    val waitingDialog: WaitingDialog by lazy {
        WaitingDialog.builder(this).setMessage("添加中，请稍候...")
    }

    /**
     * Opens a content chooser limited to images. If starting that intent throws, for example
     * because no app handles it, the code falls back to ACTION_PICK. The result comes back through
     * onActivityResult under imageRequestCode.
     */
    private fun pickImage() {
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.setType("image/*")
            startActivityForResult(intent, imageRequestCode)
        } catch (e: Exception) {
            val i = Intent(Intent.ACTION_PICK)
            i.type = "image/*"
            startActivityForResult(i, imageRequestCode)
        }
    }

    /**
     * Same chooser for videos, but with no fallback: if starting the intent throws, the exception
     * is swallowed and nothing opens.
     */
    private fun pickVideo() {
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.setType("video/*")
            startActivityForResult(intent, videoRequestCode)
        } catch (e: Exception) {

        }
    }

    /**
     * isFirst selects between two requests. The first page replaces the adapter contents and also
     * sets up the input bar. Later pages, triggered by pull-to-refresh, insert older rows at the
     * top.
     */
    private fun loadMessages(isFirst: Boolean) {
        if (isFirst) {
            // is_first=1 together with the current nextId, which is 0 on the first call.
            HttpClient.request(ApiConfig.messageHistoryUrl())
                .addParam("is_first", 1)
                .addParam("message_id", nextId)
                .addHeader("authorization", AppConfig.getInstance()!!.imei)
                .enqueue(object : ResponseCallback<String>() {
                    override fun onSuccess(response: HttpResponse<String, String>) {
                        val json = response.body.toString()
                        val jsonObject = JSONObject(json)
                        val data: Zb_MessageHistoryData? = JsonUtils.parseObject(
                            jsonObject.optJSONObject("data"),
                            Zb_MessageHistoryData::class.java
                        )
                        // next_id is stored straight away, so the next pull-to-refresh sends the
                        // cursor this reply returned.
                        nextId = data!!.next_id
                        // can_send decides which bottom bar is visible: the text input bar when
                        // true, or the bar that leads to the ZB_ArtificialMiddleActivity screen
                        // when false.
                        if (data!!.can_send) {
                            findViewById<LinearLayout>(R.id.ll_chat).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_chat_enter).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_chat).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_chat_enter).visibility =
                                View.VISIBLE
                        }
                        val response = JsonUtils.parseList(
                            jsonObject.optJSONObject("data")?.optJSONArray("rows"),
                            Zb_MessageNewQuestionData::class.java
                        )
                        // The rows are parsed separately from data and written back into it, so
                        // the loop below fills user and video on the same objects the adapter
                        // receives.
                        data.rows = response
                        for (i in response!!.indices) {
                            response[i].type = 1
                            response[i].user = JsonUtils.parseObject(jsonObject.optJSONObject("data")
                                ?.optJSONArray("rows")?.optJSONObject(i)?.optJSONObject("user"), UserDTO::class.java)
                            response[i].video = JsonUtils.parseObject(jsonObject.optJSONObject("data")
                                ?.optJSONArray("rows")?.optJSONObject(i)?.optJSONObject("video"), VideoDTO::class.java)
                        }

                        // The first page replaces whatever the adapter held. The image lists get
                        // these rows appended at their end, which matches the display order.
                        if (data.rows.isNotEmpty()) {
                            for (q in data.rows) {
                                if (q.img.isNotEmpty()) {
                                    imageUrls.add(q.img)
                                    messageIds.add(q.id)
                                }
                            }
                            adapter.replaceAndScroll(data.rows.toMutableList(), findViewById(R.id.scroll))
                        }

                        // A first page that already returns next_id 0 disables pull-to-refresh at
                        // once, because no older history exists.
                        if (nextId == 0) findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(
                            false
                        )
                    }

                    // The common-question request runs in onFinish, so it is issued only after the
                    // history callback has run. Its block is then appended after the history rows.
                    override fun onFinish() {
                        if (commonQuestion == 0) {
                            HttpClient.request(ApiConfig.commonQuestionUrl())
                                .addHeader("authorization", AppConfig.getInstance()!!.imei)
                                .enqueue(object : ResponseCallback<String?>() {
                                    override fun onFinish() {

                                    }

                                    override fun onSuccess(response: HttpResponse<String?, String?>) {
                                        val json: String? = response.body.toString()
                                        val jsonObject = JSONObject(json!!)
                                        val data: Zb_MessageCommonQuestionData? =
                                            JsonUtils.parseObject(
                                                jsonObject.optJSONObject("data"),
                                                Zb_MessageCommonQuestionData::class.java
                                            )
                                        val response = JsonUtils.parseList(
                                            jsonObject.optJSONObject("data")
                                                ?.optJSONArray("qas"),
                                            Zb_MessageQuestionData::class.java
                                        )
                                        // Each qas entry gets its own rows list parsed from the
                                        // matching JSON index. These rows are the items whose taps
                                        // call loadNewQuestion.
                                        for (i in response.indices) {
                                            response[i].rows = JsonUtils.parseList(jsonObject.optJSONObject("data")
                                                ?.optJSONArray("qas")?.optJSONObject(i)
                                                ?.optJSONArray("rows"), Zb_MessageRowsData::class.java)
                                        }

                                        // The block is tagged type 0 and wrapped in a one-item
                                        // list. The list therefore always holds that single item,
                                        // and the check below always passes.
                                        data!!.type = 0
                                        data.qas = response
                                        val list: ArrayList<Zb_MessageCommonQuestionData> = arrayListOf()
                                        list.add(data)
                                        if (list.isNotEmpty()) {
                                            adapter.appendAndScroll(list.toMutableList(), findViewById(R.id.scroll))
                                        }
                                    }
                                })
                        }
                    }
                })
        } else {
            // Older page: is_first=0, with the cursor returned by the previous reply.
            HttpClient.request(ApiConfig.messageHistoryUrl())
                .addParam("is_first", 0)
                .addParam("message_id", nextId)
                .addHeader("authorization", AppConfig.getInstance()!!.imei)
                .enqueue(object : ResponseCallback<String>() {
                    override fun onSuccess(response: HttpResponse<String, String>) {
                        val json: String? = response.body.toString()
                        val jsonObject = JSONObject(json!!)
                        val data: Zb_MessageHistoryData? = JsonUtils.parseObject(
                            jsonObject.optJSONObject("data"),
                            Zb_MessageHistoryData::class.java
                        )
                        nextId = data!!.next_id
                        val response = JsonUtils.parseList(
                            jsonObject.optJSONObject("data")?.optJSONArray("rows"),
                            Zb_MessageNewQuestionData::class.java
                        )
                        data.rows = response
                        for (i in response!!.indices) {
                            response[i].type = 1
                            response[i].user = JsonUtils.parseObject(jsonObject.optJSONObject("data")
                                ?.optJSONArray("rows")?.optJSONObject(i)?.optJSONObject("user"), UserDTO::class.java)
                            response[i].video = JsonUtils.parseObject(jsonObject.optJSONObject("data")
                                ?.optJSONArray("rows")?.optJSONObject(i)?.optJSONObject("video"), VideoDTO::class.java)
                        }

                        // Image URLs and ids of the older rows are first gathered in row order,
                        // then prepended as one block. For example, with existing images [c, d]
                        // and an older page holding [a, b], the result is [a, b, c, d]. Adding
                        // them one by one at index 0 would give [b, a, c, d] and break the match
                        // between list position and display order.
                        if (data.rows.isNotEmpty()) {
                            val tempList: ArrayList<String> = arrayListOf()
                            val tempList2: ArrayList<String> = arrayListOf()
                            for (q in data.rows) {
                                if (q.img.isNotEmpty()) {
                                    tempList.add(q.img)
                                    tempList2.add(q.id)
                                }
                            }
                            imageUrls.addAll(0, tempList)
                            messageIds.addAll(0, tempList2)
                            // Position 0 places the older rows above all existing messages.
                            adapter.insertAndScroll(
                                data.rows.toMutableList(),
                                findViewById(R.id.scroll),
                                0
                            )
                        }

                        if (nextId == 0) findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(
                            false
                        )
                    }

                    // The refresh spinner is stopped in onFinish, so it also stops when the
                    // request fails.
                    override fun onFinish() {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                    }
                })
        }
    }

    /**
     * Posts one outgoing message. Callers fill only one field: text from the send button, the
     * uploaded image path, or a JSON description of an uploaded video, with the other two left
     * empty. The dialog is dismissed first because the video path shows it before uploading.
     */
    private fun sendMessage(message: String, img: String, video: String) {
        waitingDialog.dismiss()
        HttpClient.request(ApiConfig.sendMessageUrl())
            .addParam("message", message)
            .addParam("img", img)
            .addParam("video", video)
            .addHeader("authorization", AppConfig.getInstance()!!.imei)
            .enqueue(object : ResponseCallback<String?>() {
                override fun onFinish() {

                }

                override fun onSuccess(response: HttpResponse<String?, String?>) {
                    val json: String? = response.body.toString()
                    val jsonObject = JSONObject(json!!)
                    val response = JsonUtils.parseList(
                        jsonObject.optJSONArray("data"),
                        Zb_MessageNewQuestionData::class.java
                    )
                    for (i in response.indices) {
                        response[i].type = 1
                        response[i].user = JsonUtils.parseObject(jsonObject.optJSONArray("data")
                            ?.optJSONObject(i)?.optJSONObject("user"), UserDTO::class.java)
                        response[i].video = JsonUtils.parseObject(jsonObject.optJSONArray("data")
                            ?.optJSONObject(i)?.optJSONObject("video"), VideoDTO::class.java)
                    }

                    // The rows the server returns are added to the end of the chat, and the input
                    // box is passed along with the scroll view.
                    if (response.isNotEmpty()) {
                        for (d in response) {
                            if (d.img.isNotEmpty()) {
                                imageUrls.add(d.img)
                                messageIds.add(d.id)
                            }
                        }
                        adapter.addAndScrollEdit(response.toMutableList(),
                            findViewById(R.id.scroll),
                            findViewById(R.id.et))
                    }
                    // The input is cleared after every successful reply, even an empty one. The
                    // resulting text change hides the send button and shows the camera button
                    // again.
                    findViewById<EditText>(R.id.et).setText(null)
                }
            })
    }

    /**
     * Starts with an empty image list, then loads the first page and starts polling.
     */
    fun initData() {
        imageUrls.clear()
        loadMessages(true)

        startTimer(1)
    }

    fun initListener() {
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }

        // Full-screen overlay behind the attachment panel. Tapping it hides both the overlay and
        // the panel.
        findViewById<View>(R.id.view_all).setOnClickListener {
            findViewById<View>(R.id.view_all).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_add_detail).visibility = View.GONE
        }

        // The camera button shows the attachment panel, which holds the picture and video options,
        // and shows the overlay so that a tap outside closes it.
        findViewById<ImageView>(R.id.iv_camera).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_add_detail).visibility = View.VISIBLE
            findViewById<View>(R.id.view_all).visibility = View.VISIBLE
        }

        findViewById<LinearLayout>(R.id.ll_pic)
            .setOnClickListener { pickImage() }

        findViewById<LinearLayout>(R.id.ll_video)
            .setOnClickListener { pickVideo() }

        // Sends the current input text as a plain text message, with no image and no video.
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            sendMessage(findViewById<EditText>(R.id.et).text.toString(), "", "")
        }

        // Opens the other chat screen and closes this one, so back navigation does not return
        // here.
        findViewById<LinearLayout>(R.id.ll_enter).setOnClickListener {
            ActivityStack.startActivity(ZB_ArtificialMiddleActivity::class.java)
            finish()
        }

        findViewById<EditText>(R.id.et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // The send button and the camera button swap based on input length, so only one is
            // visible at a time. An empty input shows the camera button.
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

        })

        // When the keyboard hides or shows, the scroll view jumps to the bottom so the newest
        // messages stay in view. When it shows, focus also returns to the input field.
        GradeUpgradeDialog(this).setOnKeyBoardListener(object : GradeUpgradeDialog.KeyBoardListener {
            override fun keyBoardHide(height: Int) {
                findViewById<NestedScrollView>(R.id.scroll).fullScroll(View.FOCUS_DOWN)
            }

            override fun keyBoardShow(height: Int) {
                findViewById<NestedScrollView>(R.id.scroll).fullScroll(View.FOCUS_DOWN)
                findViewById<EditText>(R.id.et).requestFocus()
            }
        })
    }

    /**
     * Attaches the shared adapter with a vertical layout, enables pull-to-refresh only, and routes
     * each pull to loadMessages(false).
     */
    fun initView() {
        commonQuestion = intent.getIntExtra("common_question", 0)

        findViewById<RecyclerView>(R.id.recycle).addItemDecoration(
            CommonItem1Decoration(
                DensityUtil.dp2px(0f)
            )
        )
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycle).layoutManager = manager
        findViewById<RecyclerView>(R.id.recycle).adapter = adapter

        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            loadMessages(false)
        }
    }

    /**
     * Handles results only when the picker returned RESULT_OK with data. The request code selects
     * the image or the video upload path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == imageRequestCode) {
                val path = UriUtils.getPath((Uri.parse(data.data.toString())), this)
                // Compression runs on a background thread. The upload is then posted to the main
                // looper, so the HTTP callbacks and adapter updates start from the main thread.
                Thread {
                    var filePath = path
                    // The output file goes in the app's files directory, named from the user id,
                    // the channel code and the source path, with a _message.jpg suffix.
                    val compressPath = (ActivityStack.getContext().filesDir.path + "/" + AppConfig.getInstance()!!.userId
                            + "_" + AppConfig.getInstance()!!.channelCode + "_" + path + "_message.jpg")
                    val result: Boolean =
                        ImageCompressor.compress(filePath, 480, 800, 80, compressPath)
                    // If compression fails, the original file is uploaded instead, after a toast.
                    if (result) {
                        filePath = compressPath
                    } else {
                        Logger.getInstance().showToast("压缩失败")
                    }
                    val realPath: String = filePath
                    Handler(Looper.getMainLooper()).post {
                        HttpClient.request(ApiConfig.uploadImageUrl())
                            .setBody(MultipartBuilder.create()
                                .addFile("file",
                                    File(realPath))
                                .build())
                            .enqueue(object : ResponseCallback<String>() {
                                override fun onSuccess(response: HttpResponse<String, String>) {
                                    if (ResponseChecker.isSuccess(response)) {
                                        // On success, the uploaded file's Path field becomes the
                                        // img parameter of an otherwise empty message.
                                        sendMessage("", ResponseChecker.getField(response.body.toString(), "Path"), "")
                                    }
                                }

                                override fun onError(e: Exception?) {
                                    Logger.getInstance().showToast("上传失败，请重新上传")
                                }
                            })
                    }
                }.start()
            }
            if (requestCode == videoRequestCode) {
                // The dialog stays up through the upload. It is dismissed either by sendMessage on
                // success or by the two failure branches below.
                waitingDialog.show()
                val path = UriUtils.getPath((Uri.parse(data.data.toString())), this)
                // The file name is the last path segment. For example, /storage/x/clip.mp4 gives
                // clip.mp4.
                val array = path.split("/").toTypedArray()
                val name: String = array[array.size - 1]
                Thread(object : Runnable {
                    override fun run() {
                        val fileName = path
                        Handler(Looper.getMainLooper()).post {
                            HttpClient.request(ApiConfig.uploadFileUrl())
                                .setBody(MultipartBuilder.create()
                                    .addFile("file",
                                        File(fileName)).build())
                                .enqueue(object : ResponseCallback<String>() {
                                    override fun onSuccess(response: HttpResponse<String, String>) {
                                        if (ResponseChecker.isSuccess(response)) {
                                            // The video message is a JSON string with the original
                                            // file name, the server's Path and the local file
                                            // size. It is sent as the video parameter.
                                            val jsonObject = JSONObject()
                                            jsonObject.put("name", name)
                                            jsonObject.put(
                                                "file_path",
                                                ResponseChecker.getField(
                                                    response.body.toString(),
                                                    "Path"
                                                )
                                            )
                                            jsonObject.put("size", FileUtils.getFileSize(path))
                                            val message = jsonObject.toString()
                                            sendMessage("", "", message)
                                        } else {
                                            waitingDialog.dismiss()
                                            Logger.getInstance().showToast("上传失败，请重新上传")
                                        }
                                    }

                                    override fun onError(e: Exception?) {
                                        waitingDialog.dismiss()
                                        Logger.getInstance().showToast("上传失败，请重新上传")
                                    }
                                })
                        }
                    }
                }).start()
            }
        }
    }

    /**
     * initView runs before initData so the adapter is attached before the first reply arrives.
     * initListener runs last and wires the buttons.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zb_activity_chat_official)

        StatusBarUtils2.setTranslucentStatus(this, true)

        initView()
        initData()
        initListener()
    }

    /**
     * Cancelling the timer here stops further polling requests after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timer != null) {
            timer!!.cancel(true)
        }
    }

    /**
     * Cancels any running timer first, so repeated calls never leave two pollers running.
     */
    fun startTimer(time: Int) {
        if (timer != null) {
            timer!!.cancel(true)
        }

        timer = PollTimer(time, object : PollTimer.TickListener {
            override fun onTick(count: Int) {
                // A request goes out only when count is a multiple of 3, for example at counts 3,
                // 6 and 9 but not at 4 or 5. New rows are appended to the end of the chat.
                if (count % 3 == 0) {
                    // 轮询任务
                    HttpClient.request(ApiConfig.newQuestionUrl())
                        .addHeader("authorization", AppConfig.getInstance()!!.imei)
                        .enqueue(object : ResponseCallback<String?>() {
                            override fun onFinish() {

                            }

                            override fun onSuccess(response: HttpResponse<String?, String?>) {
                                val json: String? = response.body.toString()
                                val jsonObject = JSONObject(json!!)
                                val response = JsonUtils.parseList(
                                    jsonObject.optJSONArray("data"),
                                    Zb_MessageNewQuestionData::class.java
                                )
                                for (i in response.indices) {
                                    response[i].type = 1
                                    response[i].user = JsonUtils.parseObject(jsonObject.optJSONArray("data")
                                        ?.optJSONObject(i)?.optJSONObject("user"), UserDTO::class.java)
                                    response[i].video = JsonUtils.parseObject(jsonObject.optJSONArray("data")
                                        ?.optJSONObject(i)?.optJSONObject("video"), VideoDTO::class.java)
                                }

                                if (response.isNotEmpty()) {
                                    for (data in response) {
                                        // isNullOrEmpty here also skips a null img, while the
                                        // other reply handlers call isNotEmpty.
                                        if (!data.img.isNullOrEmpty()) {
                                            imageUrls.add(data.img)
                                            messageIds.add(data.id)
                                        }
                                    }
                                    adapter.appendAndScroll(response.toMutableList(), findViewById(R.id.scroll))
                                }
                            }
                        })
                }
            }

            override fun onFinish() {

            }

        })
    }
}
