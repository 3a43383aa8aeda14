/*
 * Shows one ASO task's details and walks the user through applying, doing the task and submitting
 * proof. Task data is loaded by ZbSdk.getAsoTaskDetails through TaskDetailsCallback, keyed by the
 * "id" extra read in initView. applyTask branches on taskDetails.apply_task_status: status "1"
 * gathers the proof rows from validateStepAdapter into JSON for submitTask, and any other status
 * goes through checkGpsAndSubmit to send the application, with coordinates when GPS is required.
 * Proof images come back through the activity-result listener set up in registerListeners; they
 * may be compressed off the main thread, are uploaded, and their server paths are written into the
 * adapter rows that applyTask later requires. onPause (when finishing) and onDestroy release the
 * floating controller, the task-flow registration, location updates and both timers.
 */
package com.yj.zbsdk.module.aso

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.opengl.GLSurfaceView
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskDetailsCommentAdapter
import com.yj.zbsdk.adapter.ZB_TaskStepAdapter
import com.yj.zbsdk.adapter.ZB_TaskValidateStepAdapter1
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.dialog.AsoAuditFailDialog
import com.yj.zbsdk.core.dialog.AsoAuditFailDialog1
import com.yj.zbsdk.core.dialog.AsoAuditSuccessDialog
import com.yj.zbsdk.core.dialog.AsoTaskTipsDialog
import com.yj.zbsdk.core.dialog.OperationSubmitTaskDialog
import com.yj.zbsdk.core.dialog.TaskStateDialog
import com.yj.zbsdk.core.dialog.TaskUnfinishedDialog
import com.yj.zbsdk.core.permission.Permission
import com.yj.zbsdk.core.view.MyImageView
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import com.yj.zbsdk.dialog.ZbGiveUpNoticeNewDialog
import com.yj.zbsdk.module.WebViewActivity
import com.yj.zbsdk.module.presenter.ZB_MyOrderReceivingPresenter
import com.yj.zbsdk.module.presenter.ZB_TaskDetailsPresenter
import com.yj.zbsdk.view.UPMarqueeView

import app.ui.callback.BooleanResultCallback
import app.task.api.ApiConfig
import app.task.api.DataManager
import app.task.api.ZbSdk
import app.runtime.AppConfig as ConfigManager
import app.runtime.UserStore
import app.aso.floating.TaskFloatingController
import lib.task.sdk.core.permission.PermissionCallback
import lib.task.sdk.core.permission.PermissionHelper
import zb.task.flow.TaskFlowRegistry
import app.sdk.lib.common.result.ActivityResultCallback
import app.sdk.lib.common.result.ActivityResultHelper
import app.task.api.core.activity.result.ActivityResultData
import app.util.AppContext
import app.util.ClipboardUtils
import lib.task.sdk.core.util.DeviceTokenStore
import app.util.EventBus
import app.util.GpuUtil
import app.util.ImageCompressor
import app.util.LogUtils2
import app.util.Logger
import lib.task.sdk.core.util.StringResources
import app.util.TimeUtil
import app.util.ToastUtils
import app.util.UriUtils
import lib.task.sdk.core.util.phone.PhoneInfoUtil
import i.t0.d.l.o.prefs.PrefsStore
import app.order.OrderSource
import app.appeal.TaskCollectStore
import app.ui.DensityUtil

import android.os.Bundle
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.runtime.ActivityStack
import com.zaltavia.utils.json.JsonUtils
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData
import com.yj.zbsdk.dialog.ZbAsoDetailTaskTipsDialog
import com.yj.zbsdk.module.zb.ZB_VipAcceptActivity
import kotlinx.android.synthetic.main.zb_aso_activity_task_details.*
import org.json.JSONArray
import org.json.JSONObject

class ASO_TaskDetailsActivity : BaseActivity() {
    /**
     * Launch extras, each defaulting to 0 when absent; in submitTask, type 0 selects the
     * TaskStateDialog and AsoAuditSuccessDialog paths and any other value the operation-style
     * dialogs or an immediate finish.
     */
    val source by lazy { intent.getIntExtra("source", 0) }
    val type by lazy { intent.getIntExtra("type", 0) }
    /**
     * Nullable and passed through unchanged to getAsoTaskDetails and openAsoTaskDetails.
     */
    val price: String? by lazy { intent.getStringExtra("price") }
    val commentAdapter by lazy { ZB_TaskDetailsCommentAdapter(this, ArrayList()) }
    val stepAdapter: ZB_TaskStepAdapter by lazy { ZB_TaskStepAdapter(this, ArrayList()) }
    /**
     * A row click reaches the image picker only after two gates: the task must not be in apply
     * status "5", and the floating controller must report the task ended; otherwise a toast is
     * shown instead. The row position becomes the picker's request code.
     */
    val validateStepAdapter: ZB_TaskValidateStepAdapter1 by lazy {
        val adapter = ZB_TaskValidateStepAdapter1(this, ArrayList())
        adapter.setItemClickListener(object : ZB_TaskValidateStepAdapter1.OnItemClickListener2 {
            override fun <T : Any?> onItemClick(t: T, position: Int) {
                if (taskDetails.apply_task_status == "5") {
                    ToastUtils.show("请先报名！")
                    return
                }
                if (!attacher.isTaskEnded()) {
                    ToastUtils.show("请先完成任务！")
                    return
                }
                openImagePicker(position)
            }

        })
        adapter
    }
    val presenter: ZB_TaskDetailsPresenter by lazy { ZB_TaskDetailsPresenter(this) }
    val collectHelper: TaskCollectStore by lazy {
        TaskCollectStore()
    }
    /**
     * Three marquee headers, inflated against the marquee view as parent with attach set to false,
     * so they get its layout params but are added later by setViews.
     */
    private val headerViews: List<View> by lazy {
        mutableListOf(
            layoutInflater.inflate(R.layout.zb_header_taskdetails_inform, findViewById<UPMarqueeView>(R.id.upMarqueeView) as ViewGroup, false),
            layoutInflater.inflate(R.layout.zb_header_taskdetails_inform2, findViewById<UPMarqueeView>(R.id.upMarqueeView) as ViewGroup, false),
            layoutInflater.inflate(R.layout.zb_header_taskdetails_inform3, findViewById<UPMarqueeView>(R.id.upMarqueeView) as ViewGroup, false)
        )
    }

    /**
     * Used only on the unfinished-task path in applyTask, so it must be assigned before that
     * dialog can be shown.
     */
    lateinit var oldTaskId: String
    lateinit var employerId: String
    lateinit var taskId: String
    /**
     * Filled from the details response; the click handlers, the picker gate and submitTask all
     * read it, so none of them may run before the first load or lateinit throws.
     */
    lateinit var taskDetails: AsoTaskDetailsData
    /**
     * Starts as "UNKNOWN" and is replaced by the PhoneInfoUtil callback in initView; it is sent
     * with every application.
     */
    var location: String = "UNKNOWN"
    /**
     * Passed to getAsoTaskDetails; btnChange sets it to true before reloading, and each successful
     * application resets it to false.
     */
    var refreshing: Boolean = false
    var dataLoaded: Boolean = false
    /**
     * Set to true as soon as applyTask starts, even if validation then aborts, and reported to the
     * task repository when the activity finishes.
     */
    var applying: Boolean = false
    /**
     * A no-op listener; it exists only so requestLocationUpdates has a receiver and onDestroy can
     * remove it.
     */
    private var locationListener: LocationListener = EmptyLocationListener()
    private var locationManager: LocationManager? = null
    var countDownTimer: CountDownTimer? = null
    val attacher: TaskFloatingController = TaskFloatingController()
    var vipCountDownTimer: CountDownTimer? = null
    /**
     * When true, applyTask first shows TaskUnfinishedDialog; it is cleared when the task countdown
     * finishes.
     */
    var unfinished: Boolean = false

    /**
     * ACTION_GET_CONTENT is tried first and ACTION_PICK is used if starting it throws. Both pass
     * the adapter row position as the request code.
     */
    private fun openImagePicker(position: Int) {
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            startActivityForResult(intent, position)
        } catch (e: Exception) {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            startActivityForResult(intent, position)
        }
    }

    private fun registerListeners() {
        // Handles picked images: user_content gets the URI string at once for display, then the
        // file path is resolved and upload work starts. Nothing happens if the intent or its URI
        // is missing or the result is not RESULT_OK.
        addActivityResultListener(
            ActivityResultHelper.PICK_IMAGE,
            object : ActivityResultCallback<ActivityResultData> {
                override fun call(data: ActivityResultData) {
                    data.intent?.let {
                        val position = data.position
                        if (data.resultCode == Activity.RESULT_OK && it.data != null) {
                            validateStepAdapter.getDataList()[position].user_content =
                                it.data.toString()
                            validateStepAdapter.notifyDataSetChanged()
                            val path = UriUtils.getPath(it.data, this@ASO_TaskDetailsActivity)
                            var realPath = path
                            // Compression runs on a plain thread to keep disk work off the UI
                            // thread. Only the upload call is posted back to the main looper.
                            Thread {
                                realPath = if (taskDetails.compression) {
                                    // PNG paths skip compression. Example: "/sdcard/a.jpg" becomes
                                    // "/sdcard/a_cp.jpg", while "/sdcard/a.webp" becomes
                                    // "/sdcard/a.webp_cp.jpg".
                                    if (!path.contains("png")) {
                                        val saveImage = if (path.contains(".jpg")) path.replace(".jpg", "_cp.jpg") else "${path}_cp.jpg"
                                        // If compression fails, the uncompressed original path is
                                        // uploaded instead.
                                        if (!ImageCompressor.compress(path, 480, 800, 80, saveImage)) {
                                            Logger.instance().log("压缩失败")
                                            path
                                        } else {
                                            saveImage
                                        }
                                    } else {
                                        path
                                    }
                                } else {
                                    path
                                }
                                Handler(Looper.getMainLooper()).post {
                                    presenter.uploadImage(
                                        realPath,
                                        object : ZB_TaskDetailsPresenter.FinishCallback {
                                            override fun onFinish() {
                                                // upContent holds the uploaded path; applyTask
                                                // refuses to submit while any row's upContent is
                                                // empty.
                                                validateStepAdapter.getDataList()[position].upContent =
                                                    presenter.imagePath
                                            }
                                        })
                                }
                            }.start()
                        }
                    }
                }
            })
        // Any post of the details refresh key reloads this screen; the subscription is bound to
        // this activity.
        EventBus
            .getDefault()
            .subscribe("ZB_TASK_DETAILS_REFRESH_KEY", "") { initData() }
            .bind(this)
    }

    @SuppressLint("MissingPermission", "SetTextI18n")
    private fun getLocationInfo(): ArrayList<String> {
        // The result is always [longitude, latitude], with "UNKNOWN" placeholders wherever no fix
        // is available.
        val arr = arrayListOf("UNKNOWN", "UNKNOWN")
        try {
            if (PermissionHelper.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                PermissionHelper.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
            ) {
                if (locationManager == null) {
                    locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                }
                // Asks for GPS updates at most every 60 s or 1 m of movement, so later last-known
                // fixes are fresher; the listener itself ignores them.
                locationManager!!.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    60000,
                    1f,
                    locationListener
                )
                // Every provider's last-known fix is checked; providers with no fix are skipped.
                val providers: List<String> = locationManager!!.allProviders
                var bestLocation: Location? = null
                for (provider in providers) {
                    val l = locationManager!!.getLastKnownLocation(provider) ?: continue
                    // A smaller accuracy value means a tighter radius, so a 12 m fix replaces a 40
                    // m one.
                    if (bestLocation == null || l.accuracy < bestLocation.accuracy) {
                        bestLocation = l
                    }
                }
                if (bestLocation != null) {
                    Log.e("XXXXXXX11", bestLocation.longitude.toString())
                    Log.e("XXXXXXX11", bestLocation.latitude.toString())
                    arr[0] = bestLocation.longitude.toString()
                    arr[1] = bestLocation.latitude.toString()
                }
            } else {
                // Without permission, a request is started and the list is returned straight away
                // with its placeholders. The grant callback writes into that same list only
                // afterwards.
                PermissionHelper.getInstance()
                    .permission(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                    .onGranted(object : PermissionCallback {
                        @SuppressLint("MissingPermission")
                        override fun onGranted(permissions: List<Permission>) {
                            if (locationManager == null) {
                                locationManager =
                                    getSystemService(Context.LOCATION_SERVICE) as LocationManager
                            }
                            locationManager!!.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60000,
                                1f,
                                locationListener
                            )
                            val providers: List<String> = locationManager!!.allProviders
                            var bestLocation: Location? = null
                            for (provider in providers) {
                                val l = locationManager!!.getLastKnownLocation(provider) ?: continue
                                if (bestLocation == null || l.accuracy < bestLocation!!.accuracy) {
                                    bestLocation = l
                                }
                            }
                            if (bestLocation != null) {
                                Log.e("XXXXXXX11", bestLocation!!.longitude.toString())
                                Log.e("XXXXXXX11", bestLocation!!.latitude.toString())
                                arr[0] = bestLocation!!.longitude.toString()
                                arr[1] = bestLocation!!.latitude.toString()
                            }
                        }
                    })
            }
        } catch (e: Exception) {
        }
        return arr
    }

    /**
     * delay is in seconds. Example: 90 gives a 90,000 ms timer ticking every second, with the
     * label showing the remaining seconds formatted as HHmmss. Any running timer is cancelled
     * first so two never update the label.
     */
    fun startCountDown(delay: Int) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(delay * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val time =
                    TimeUtil.format((millisUntilFinished / 1000).toString(), TimeUtil.Format.HHmmss)
                findViewById<TextView>(R.id.tv_down_count).text = time
            }

            // Reaching zero lifts the unfinished gate in applyTask and hides the countdown box.
            override fun onFinish() {
                unfinished = false
                findViewById<LinearLayout>(R.id.box_down_count).visibility = View.GONE
            }
        }
        countDownTimer?.start()
    }

    /**
     * endTime is an epoch time in seconds, converted to milliseconds and measured from now.
     */
    fun startVipCountDown(endTime: Long) {
        findViewById<TextView>(R.id.tvVipPriceMouth).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvVipPriceMouth1).visibility = View.VISIBLE
        vipCountDownTimer?.cancel()
        // Example: endTime = now + 3600 s gives about 3,600,000 ms. An endTime already in the past
        // makes CountDownTimer finish at once, which hides the VIP labels and shows both apply
        // buttons.
        vipCountDownTimer = object : CountDownTimer(endTime * 1000 - System.currentTimeMillis(), 1000) {
            override fun onFinish() {
                findViewById<TextView>(R.id.tvVipPriceMouth).visibility = View.GONE
                findViewById<TextView>(R.id.tvVipPriceMouth1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.btnVipApply).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
            }

            override fun onTick(millisUntilFinished: Long) {
                val time = TimeUtil.format((millisUntilFinished / 1000).toString(), TimeUtil.Format.dd天HHmmss)
                findViewById<TextView>(R.id.tvVipPriceMouth).text = "会员剩余时长$time"
                findViewById<TextView>(R.id.tvVipPriceMouth1).text = "会员剩余时长$time"
            }
        }
        vipCountDownTimer?.start()
    }

    /**
     * Sends the proof JSON for recognition and reacts to the returned status; any exception thrown
     * while setting up the call is swallowed silently.
     */
    fun submitTask(submitStr: String) {
        try {
            presenter.submitForRecognition(submitStr, taskDetails.task_auto_auth, object : ZB_TaskDetailsPresenter.ApplyResultCallback {
                override fun onApplyResult(timeStr: String?, status: String?, day: String?, amount: String?) {
                    // "0" means submitted and awaiting review, "1" means approved with an amount,
                    // and "2" means recognition failed. Any other status does nothing.
                    when (status) {
                        "0" -> {
                            // -1 in the per-task install-time key appears in every path that ends
                            // the attempt; only the status "2" / day "1" branch leaves it
                            // unchanged.
                            PrefsStore.getDefault().put("aso_install_time_${taskDetails.id}", -1L)
                            when (type) {
                                0 -> {
                                    // timeStr must be a numeric millisecond string here; a null
                                    // value throws at !! and the outer catch only covers the call
                                    // setup, not this callback.
                                    val time = TimeUtil.formatMillis(
                                            timeStr!!.toLong(), TimeUtil.Format.MM月dd日HH点
                                    )
                                    TaskStateDialog.create(this@ASO_TaskDetailsActivity).apply {
                                        setBannerAction(TaskStateDialog.ButtonAction.SUBMIT)
                                        setTitleText("提交成功")
                                        setDescriptionHtml("广告主将在<font color='#FD3C27'>${time}</font>内审核任务，<br>通过后直接返奖到账户${StringResources.get("ye_y")}${StringResources.get("ye_e")}。")
                                        setDismissCallback(object : TaskStateDialog.DismissListener {
                                            override fun onDismiss() {
                                                EventBus.getDefault()
                                                    .post("ZB_LIST_REFRESH_KEY", "")
                                                EventBus.getDefault()
                                                    .post("ZB_HOME_REFRESH_KEY", "")
                                                finish()
                                            }
                                        })
                                        show()
                                    }
                                }
                                else -> {
                                    OperationSubmitTaskDialog.create(this@ASO_TaskDetailsActivity).setTitle(
                                        "${
                                            TimeUtil.formatMillis(
                                                timeStr!!.toLong(),
                                                TimeUtil.Format.MM月dd日HH点
                                            )
                                        } 前完成审核"
                                    ).setCallback(object : OperationSubmitTaskDialog.DismissCallback {
                                        override fun onDismiss() {
                                            EventBus.getDefault()
                                                .post("ZB_LIST_REFRESH_KEY", "")
                                            EventBus.getDefault()
                                                .post("ZB_HOME_REFRESH_KEY", "")
                                            finish()
                                        }
                                    }).show()
                                }
                            }
                        }
                        "1" -> {
                            PrefsStore.getDefault().put("aso_install_time_${taskDetails.id}", -1L)
                            // Any non-zero type skips the success dialog: it refreshes the list
                            // and home screens and finishes at once.
                            if (type != 0) {
                                EventBus.getDefault().post("ZB_LIST_REFRESH_KEY", "")
                                EventBus.getDefault().post("ZB_HOME_REFRESH_KEY", "")
                                finish()
                                return
                            }
                            AsoAuditSuccessDialog.create(this@ASO_TaskDetailsActivity).setAmount(amount)
                                .setCallback(object : AsoAuditSuccessDialog.DismissCallback {
                                    override fun onDismiss() {
                                        EventBus.getDefault()
                                            .post("ZB_LIST_REFRESH_KEY", "")
                                        EventBus.getDefault()
                                            .post("ZB_HOME_REFRESH_KEY", "")
                                        finish()
                                    }
                                })
                                .show()
                        }
                        "2" -> {
                            // With day "1", the failure dialog has an empty dismiss handler, so
                            // the user stays on this screen and can submit again.
                            if (day == "1") {
                                AsoAuditFailDialog.create(this@ASO_TaskDetailsActivity)
                                    .setDismissCallback { }
                                    .show()
                            } else {
                                PrefsStore.getDefault().put("aso_install_time_${taskDetails.id}", -1L)
                                AsoAuditFailDialog1.create(this@ASO_TaskDetailsActivity)
                                    .setDescription("人工将于<font color='#FD3C27'>${TimeUtil.formatMillis(timeStr!!.toLong(), TimeUtil.Format.MM月dd日HH点)}</font>前完成审核")
                                    .setDismissCallback(object : AsoAuditFailDialog1.DismissCallback {
                                        override fun onDismiss() {
                                            EventBus.getDefault().post("ZB_LIST_REFRESH_KEY", "")
                                            EventBus.getDefault().post("ZB_HOME_REFRESH_KEY", "")
                                            finish()
                                        }
                                    })
                                    .show()
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Status "1" submits proof; any other status sends a new application.
     */
    fun applyTask() {
        applying = true
        when (taskDetails.apply_task_status) {
            "1" -> {
                val json = JSONObject()
                json.put("user_task_id", presenter.taskId)
                json.put("system_info", DataManager.getInstance().buildDeviceInfo())
                val contentArr = JSONArray()
                // Rows of this view type are text inputs rather than screenshots, and this changes
                // both the toast and the JSON field mapping.
                val infoType = ZB_TaskValidateStepAdapter1.getViewTypeInfo()
                for (item in validateStepAdapter.getDataList()) {
                    // The first incomplete row aborts the whole submit with a toast naming its
                    // step; earlier rows already built are discarded.
                    if (TextUtils.isEmpty(item.upContent)) {
                        if (item.id != null && item.id == infoType) ToastUtils.show("请完成步骤" + item.step + "输入" + item.content + "!") else ToastUtils.show(
                            "请完成步骤" + item.step + "手机截图!"
                        )
                        return
                    }
                    val dataObj = JSONObject()
                    dataObj.put("id", item.id)
                    dataObj.put("text", item.text)
                    // For text rows, the typed value goes to "desc" and the prompt stays in
                    // "content". For image rows, the uploaded path goes to "content" and the row's
                    // own desc is kept.
                    if (item.id != null && item.id == infoType) {
                        dataObj.put("content", item.content)
                        dataObj.put("desc", item.upContent)
                    } else {
                        dataObj.put("content", item.upContent)
                        dataObj.put("desc", item.desc)
                    }
                    contentArr.put(dataObj)
                }
                json.put("content", contentArr)
                LogUtils2.log("content", json.toString())
                // Until the user store's hint flag is set, the tips dialog is shown and submission
                // happens only if the user confirms it.
                if (!UserStore.instance.isAsoSubmitHint) {
                    AsoTaskTipsDialog.create(this)
                        .setCallback(object : AsoTaskTipsDialog.ConfirmCallback {
                            override fun onConfirm() {
                                submitTask(json.toString())
                            }
                        }).show()
                } else {
                    submitTask(json.toString())
                }
            }
            else -> {
                if (unfinished) {
                    TaskUnfinishedDialog(this)
                        .setOnContinueListener(object : TaskUnfinishedDialog.ContinueListener {
                            override fun onContinue() {
                                // "Continue" reopens the older task's details instead of applying
                                // to this one.
                                ZbSdk.getInstance().openAsoTaskDetails(
                                    oldTaskId,
                                    OrderSource.ORDER.source,
                                    type,
                                    price
                                )
                            }

                        })
                        .setOnWorkListener(object : TaskUnfinishedDialog.WorkListener {
                            override fun onWork() {
                                // "Work" records an install time for the older task, then goes on
                                // to apply to this one.
                                attacher.recordInstallTime(oldTaskId)
                                checkGpsAndSubmit()
                            }
                        })
                        .show()
                } else {
                    checkGpsAndSubmit()
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.zb_aso_activity_task_details

    override fun enableImmersiveStatusBar(): Boolean = false

    override fun needsLogin(): Boolean = false

    /**
     * Sends the application with coordinates when config requires GPS, otherwise with
     * placeholders. On success it reloads the details, shows the progress box, resumes the
     * floating controller after 500 ms and uploads system info after ip_duration seconds.
     */
    fun checkGpsAndSubmit() {
        Log.e("XXXXXXXXX", DeviceTokenStore.get())
        if (ConfigManager.getInstance().canGps) {
            // Relies on initView having set locationManager; when GPS is off, the user is sent to
            // location settings and nothing is submitted.
            if (locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // May still hold "UNKNOWN" values if no provider has a last-known fix or
                // permission was only just requested.
                val arr = getLocationInfo()
                presenter.submitApplication(
                    true,
                    type,
                    taskId,
                    arr,
                    location,
                    DeviceTokenStore.get(),
                    object : ZB_TaskDetailsPresenter.FinishCallback {
                        override fun onFinish() {
                            refreshing = false
                            initData()
                            findViewById<ConstraintLayout>(R.id.boxDownProgress).visibility =
                                View.VISIBLE
                            Handler(Looper.getMainLooper()).postDelayed({
                                attacher.resume()
                            }, 500)
                            Handler(Looper.getMainLooper()).postDelayed(
                                {
                                    presenter.uploadSystemInfo(presenter.taskId)
                                },
                                ConfigManager.getInstance().ip_duration.toLong() * 1000
                            )
                        }
                    })
            } else {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                ToastUtils.show("请打开GPS定位功能")
            }
        } else {
            val arr = arrayListOf("UNKNOWN", "UNKNOWN")
            presenter.submitApplication(
                true,
                type,
                taskId,
                arr,
                location,
                DeviceTokenStore.get(),
                object : ZB_TaskDetailsPresenter.FinishCallback {
                    override fun onFinish() {
                        refreshing = false
                        initData()
                        findViewById<ConstraintLayout>(R.id.boxDownProgress).visibility =
                            View.VISIBLE
                        Handler(Looper.getMainLooper()).postDelayed({
                            attacher.resume()
                        }, 500)
                        Handler(Looper.getMainLooper()).postDelayed({
                            presenter.uploadSystemInfo(presenter.taskId)
                        }, ConfigManager.getInstance().ip_duration.toLong() * 1000)
                    }
                })
        }
    }

    /**
     * Result handling lives in TaskDetailsCallback; the refreshing flag tells the request whether
     * the user asked for a different task.
     */
    override fun initData() {
        ZbSdk.getInstance().getAsoTaskDetails(
            taskId,
            refreshing,
            source,
            type,
            price,
            TaskDetailsCallback(this)
        )
    }

    override fun initListener() {
        registerListeners()
        // mutate() gives this view its own drawable state, so fading it does not change other
        // users of the same background resource.
        val boxToolsDrawable: Drawable = findViewById<ConstraintLayout>(R.id.boxTools).background.mutate()
        boxToolsDrawable.alpha = 0
        findViewById<NestedScrollView>(R.id.mNestedScrollView).setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Alpha follows scroll linearly up to 75 dp. Example: if 75 dp is 150 px, scrollY
                // 75 gives a ratio of 0.5 and an alpha of 127, and anything from 150 px on is
                // fully opaque.
                val triggerDistance = DensityUtil.dpToPx(75f)
                when {
                    scrollY <= 0 -> boxToolsDrawable.alpha = 0
                    scrollY in 1 until triggerDistance -> {
                        val ratio = (scrollY * 1.0f / triggerDistance * 1.0f)
                        boxToolsDrawable.alpha = (ratio * 255).toInt()
                    }
                    else -> boxToolsDrawable.alpha = 255
                }
            }
        })
    }

    override fun initView() {
        // The launching intent must carry an "id" extra, or !! throws here.
        taskId = intent.getStringExtra("id")!!
        findViewById<RecyclerView>(R.id.mTaskValidateRecyclerView).adapter = validateStepAdapter
        findViewById<UPMarqueeView>(R.id.upMarqueeView).setViews(headerViews)
        // Sets up the GL surface with an ES 1 context and 8-bit RGBA with no depth or stencil,
        // rendered by GpuUtil.
        findViewById<GLSurfaceView>(R.id.gl).setEGLContextClientVersion(1)
        findViewById<GLSurfaceView>(R.id.gl).setEGLConfigChooser(8, 8, 8, 8, 0, 0)
        findViewById<GLSurfaceView>(R.id.gl).setRenderer(GpuUtil())
        // Taken from the application context and later reused, and required, by checkGpsAndSubmit.
        locationManager = AppContext.get().getSystemService(LOCATION_SERVICE) as LocationManager
        PhoneInfoUtil.fetch(object : PhoneInfoUtil.Callback {
            override fun get(value: String) {
                this@ASO_TaskDetailsActivity.location = value
            }
        })
        // An empty device token is replaced with the configured SDK type before any request reads
        // it.
        if (TextUtils.isEmpty(DeviceTokenStore.get())) DeviceTokenStore.set(ConfigManager.getInstance().sdkType)
        ZbSdk.getInstance().trackingHelper?.onAttach(findViewById(R.id.fl_banner))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops GPS updates and drops the manager so no callbacks outlive the activity.
        locationManager?.let {
            it.removeUpdates(locationListener)
            locationManager = null
        }
        countDownTimer?.cancel()
        vipCountDownTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Cleanup runs only when the activity is really leaving, not on every pause.
        if (isFinishing) {
            attacher.detach()
            TaskFlowRegistry.unregister("GET_ASO_TASK_DETAILS")
            // Reports whether an apply attempt was started during this visit.
            ZbSdk.getInstance()?.taskRepository?.onResult(applying)
        }
    }

    override fun onResume() {
        super.onResume()
        // Once the floating controller reports completion, its windows are closed whenever the
        // user returns here.
        if (attacher.completed) attacher.dismissWindows()
    }

    private class EmptyLocationListener : LocationListener {
        override fun onLocationChanged(location: Location) {

        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {

        }

        override fun onProviderEnabled(provider: String) {

        }

        override fun onProviderDisabled(provider: String) {

        }
    }

    /**
     * 1 gives the coin unit "金币"; any other value gives "元".
     */
    fun getCoinUnit(is_coin: Int): String = if (is_coin == 1) "金币" else "元"

    /**
     * Stateless singleton click handler that asks the main screen to switch to tab 1.
     */
    private object VipOpenClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.getDefault().post(ApiConfig.ZB_MAIN_SWITCH_TAB, 1)
        }
    }

    /**
     * Wires the page's buttons; several handlers read taskDetails, so this must run only after the
     * details have loaded.
     */
    fun registerClickListeners() {
        findViewById<ConstraintLayout>(R.id.boxDownProgress).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The progress box disables itself after the first tap, so the controller is
                // resumed only once from here.
                findViewById<ConstraintLayout>(R.id.boxDownProgress).isEnabled = false
                attacher.resume()
            }
        })
        findViewById<FrameLayout>(R.id.btnImgVip).setOnClickListener(VipOpenClickListener)
        findViewById<TextView>(R.id.btnCopy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ClipboardUtils.copy(taskDetails.task_no)
                ToastUtils.show("任务ID已经复制在您的粘贴板了！")
            }
        })
        findViewById<TextView>(R.id.btnCopyApp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ClipboardUtils.copy(taskDetails.task_steps.keywords)
                ToastUtils.show("关键词已经复制在您的粘贴板了！")
            }
        })
        findViewById<ImageView>(R.id.btnCollect).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Collection state is handled by TaskCollectStore, which also receives the star
                // view to update.
                collectHelper.addAsoCollect(taskDetails, findViewById(R.id.btnCollect))
            }
        })
        findViewById<TextView>(R.id.btnChange).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Sets refreshing so the next details request asks for a different task.
                refreshing = true
                initData()
            }
        })
        findViewById<TextView>(R.id.btn_new_orders_instructions).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                WebViewActivity.start(this@ASO_TaskDetailsActivity, "新人接单须知", ApiConfig.getNewbieUrl())
            }
        })
        findViewById<TextView>(R.id.btn_take_orders_rule).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                WebViewActivity.start(this@ASO_TaskDetailsActivity, "接单规则", ApiConfig.getTakeRulesUrl())
            }
        })
        findViewById<TextView>(R.id.btn_statement).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                WebViewActivity.start(this@ASO_TaskDetailsActivity, "免责声明", ApiConfig.getStatementUrl())
            }
        })
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.btn_rule).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The rules panel is shown here and hidden again by tapping anywhere on it.
                findViewById<FrameLayout>(R.id.layout_root_right).visibility = View.VISIBLE
            }
        })
        findViewById<FrameLayout>(R.id.layout_root_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                findViewById<FrameLayout>(R.id.layout_root_right).visibility = View.GONE
            }
        })
        findViewById<LinearLayout>(R.id.btnApply).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                applyTask()
            }
        })
        findViewById<TextView>(R.id.tv_giveup_task).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // After a reason is chosen and accepted by the server, the install-time key is
                // reset, home is refreshed and the screen closes.
                ZbGiveUpNoticeNewDialog.create(this@ASO_TaskDetailsActivity).setChoiceListener(object : ZbGiveUpNoticeNewDialog.OnChoiceListener {
                    override fun onChoice(integer: Int?) {
                        presenter.submitReason(
                            taskDetails.user_task_id,
                            integer,
                            object : ZB_MyOrderReceivingPresenter.SubmitCallback {
                                override fun onSubmitted() {
                                    PrefsStore.getDefault().put("aso_install_time_${taskDetails.id}", -1L)
                                    EventBus.getDefault().post("ZB_HOME_REFRESH_KEY", "")
                                    finish()
                                }
                            })
                    }
                }).show()
            }
        })
    }

    /**
     * Opens the VIP accept screen through the activity stack rather than from this activity's
     * context.
     */
    internal object VipOpenClickListener2 : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStack.startActivity(ZB_VipAcceptActivity::class.java)
        }
    }

    /**
     * Function object that builds a new TaskCollectStore on every call.
     */
    object NewInstanceFactory : () -> TaskCollectStore {
        override fun invoke(): TaskCollectStore {
            return TaskCollectStore()
        }
    }

    internal class AuditFailHandler{
        /**
         * Dismiss callback for the audit-failure dialog that does nothing.
         */
        internal object EmptyDismissListener : AsoAuditFailDialog.DismissCallback{
            override fun onDismiss() {

            }}

    }
}
