/*
 * Shows one CPA task's details and drives the user's actions on it: the apply button, giving up,
 * submitting proof and a countdown of the task in hand. initView attaches the list adapters,
 * registers a task-status listener and asks the presenter for the details, which come back in
 * TaskInfoCallback.onCpaDetailsLoaded. That callback stores the data in the companion's shared
 * holder, rebinds the click listeners and picks the button, tips and countdown layout from
 * step_status. The click listeners read the holder at click time, so clicks only act once a load
 * has filled it. The countDownTimer field is shared by startCountDown, the status "2" branch,
 * doGiveUpTask and onDestroy.
 */
package com.yj.zbsdk.module.cpa

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.CPA_TaskDetailsDayAdapter
import com.yj.zbsdk.adapter.CPA_TaskStepAdapter
import com.yj.zbsdk.adapter.CPA_TaskValidateStepAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsData
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsInfo
import com.yj.zbsdk.data.cpa_taskdetails.TaskValidateSteps
import com.yj.zbsdk.dialog.ZbCpaDetailTaskTipsDialog
import com.yj.zbsdk.dialog.ZbGiveUpNoticeDialog
import com.yj.zbsdk.module.WebViewActivity

import app.task.api.ApiConfig
import app.task.api.DataManager
import app.task.api.ZbSdk
import app.runtime.ActivityStack
import app.task.api.core.image.loader.ImageLoader
import app.util.EventBus
import app.util.TimeUtil
import app.ui.DensityUtil
import app.aso.floating.CpaTaskDataHolder
import i.t0.d.l.o.prefs.PrefsStore

import org.json.JSONArray
import org.json.JSONObject
import kotlinx.android.synthetic.main.zbsdk_activity_cpa_task_details.*

class CPA_TaskDetailsActivity : BaseActivity() {

    // Lazily built around this activity; its userTaskId is written by each details load and read
    // by the status listener, the apply button and the give-up path.
    private val presenter: CpaTaskDetailsPresenter by lazy {
        CpaTaskDetailsPresenter(this)
    }
    // Read from PrefsStore when the activity is constructed, with "0" as the default; the status
    // "1" branch replaces it with the doing_id of another running task, and the give-up paths
    // compare it with the presenter's current user task id.
    private var oldTaskId: String? =
        PrefsStore.getInstance().get(ConfigMgr.KeyCpaUserTaskId, "0")
    // Fed taskData.steps on each details load.
    private val dayAdapter: CPA_TaskDetailsDayAdapter by lazy {
        CPA_TaskDetailsDayAdapter()
    }

    // Fed task_info.task_steps, but only when that list is non-empty.
    private val stepAdapter: CPA_TaskStepAdapter by lazy {
        CPA_TaskStepAdapter()
    }
    // Starts with an empty list; each load in status "1" or "2" fills it with validate_steps
    // followed by collect_info.
    private val validateAdapter: CPA_TaskValidateStepAdapter by lazy {
        CPA_TaskValidateStepAdapter(this, ArrayList())
    }

    //倒计时是否在进行中
    private var unfinishedTask = false

    /** The task type and price the opener hands on (ZbSdk.openCpaTaskDetails), sent with each details request. */
    val taskType by lazy { intent.getIntExtra("type", 0) }
    val price: String? by lazy { intent.getStringExtra("price") }

    /** Set after the first details load has attached the task to the attacher. */
    var locationRequested = false

    /** 1 (true) is the coin unit, else the currency unit. */
    fun getCurrencyName(isCoin: Boolean): String = if (isCoin) "金币" else "元"

    /** The toast of a task status event: what the task's new step status means. */
    fun getTaskStatus(status: String?): String = when (status) {
        "2" -> "任务已开始，请按步骤完成"
        "3", "4" -> "暂无任务开启"
        "5" -> "已提交，等待审核"
        else -> "任务已更新"
    }

    /** Counts down the [seconds] left of the task in hand (status "1" with another task running). */
    fun startCountDown(seconds: Int?) {
        // Nothing is started while the holder has no details.
        val taskData = holder.taskDetails ?: return
        // The old timer is cancelled first, so two timers never write the same label.
        countDownTimer?.cancel()
        // A null seconds value counts as 0; 120 seconds gives a 120000 ms timer ticking each 1000
        // ms. These overrides replace the base onTick and onFinish without calling them, so unlike
        // TaskCountDownTimer they never write taskData.countDown and never touch tvNormalTips.
        countDownTimer = object : TaskCountDownTimer(taskData, (seconds ?: 0) * 1000L, 1000L, TaskInfoCallback(this)) {
            override fun onTick(millisUntilFinished: Long) {
                // download_type "3" shows the time in tvNormalTime; any other value uses
                // tvNormalTime1.
                val label = if (taskData.download_type.equals("3")) R.id.tvNormalTime else R.id.tvNormalTime1
                // The remaining milliseconds are cut to whole seconds before formatting, so 59400
                // ms is shown as 59 seconds.
                findViewById<TextView>(label).text = TimeUtil.formatTime(
                    (millisUntilFinished / 1000).toString(),
                    TimeUtil.TimeFormat.HHmmss
                )
            }
            // Finishing only blanks the same label that onTick wrote.
            override fun onFinish() {
                val label = if (taskData.download_type.equals("3")) R.id.tvNormalTime else R.id.tvNormalTime1
                findViewById<TextView>(label).text = ""
            }
        }
        countDownTimer?.start()
    }

    /** Sends the task's proof (JSON of user_task_id, system_info, validate_steps, collect_info). */
    fun submitTaskJson(json: String) = presenter.submitProof(json)

    /**
     * Opens the task's page: [type] 0 in the SDK's web screen, any other in the system's browser. The
     * task counts as started for the attacher once taken.
     */
    fun startWebActivityWithInfo(url: String, type: Int) {
        // When the presenter has a non-empty user task id, the attacher is told that task is being
        // done before the page opens.
        presenter.userTaskId?.takeIf { it.isNotEmpty() }?.let { getAttacher(this).markDoing(it) }
        // Type 0 stays inside the SDK's web screen, titled with the held task title; any other
        // type hands the URL to whichever app handles ACTION_VIEW.
        if (type == 0) {
            WebViewActivity.start(this, holder.taskDetails?.title, url)
        } else {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.zbsdk_activity_cpa_task_details
    }

    // A CountDownTimer keeps ticking until it is cancelled, so it is stopped here before its
    // callbacks can reach views of a destroyed activity.
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun initView() {
        // Without fine location permission the coordinates are set to "0","0"; posting to the
        // decor view defers that call until the main thread's queue runs it.
        val attacher = getAttacher(this)
        if (!attacher.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // 没有定位权限时使用默认坐标
            window.decorView.post { ApiConfig.setLatLng("0", "0") }
        }
        // Registered before the request. Until the first load sets presenter.userTaskId, a status
        // event only records and toasts, because the refresh it triggers needs that id.
        registerEvent()
        // A null "id" is still passed to the presenter.
        val userTaskId = intent.getStringExtra("id")
        // Spaces the horizontal day list with two 12dp values converted to pixels.
        istDay.addItemDecoration(
            LinearSpaceItemDecoration(
                DensityUtil.dp2px(12f),
                0,
                DensityUtil.dp2px(12f),
                LinearLayoutManager.HORIZONTAL
            )
        )
        // All three adapters are attached before the request, so the callback's setList calls land
        // on lists already on screen.
        istDay.adapter = dayAdapter
        rvTaskStep.adapter = stepAdapter
        rv_validate_step.adapter = validateAdapter
        // userTaskId may be null when the intent carries no "id". The result arrives
        // in TaskInfoCallback.onCpaDetailsLoaded.
        TimerTask(
            "networkJob"
        ) { presenter.getTaskDetails(userTaskId) }.run()
        // unfinishedTask is only set by the status "1" branch of the details callback. While it is
        // false, an id carried under ConfigMgr.KeyTaskId is given up; the local oldTaskId hides
        // the field of the same name.
        if (!unfinishedTask) {
            val oldTaskId = intent.getStringExtra(ConfigMgr.KeyTaskId)
            if (oldTaskId != null) {
                presenter.giveUpTask(oldTaskId)
            }
        }
    }

    // Called from each details load, so the listeners are set again every time and always reach
    // the current presenter and holder.
    fun bindClickListeners() {
        findViewById<View>(R.id.btnApply).setOnClickListener(object :CommonDoubleClick.OnDoubleClickListener{
            override fun OnClickListener(v: View) {
                // Reads holder.taskDetails at click time, so the most recently loaded data is used.
                holder.taskDetails?.let { taskData ->
                    if (taskData.download_type.equals("3")) {
                        // download_type "3" skips any page and commits at once with webType "0".
                        presenter.requestCommitTask(
                            userTaskId = presenter.userTaskId,
                            webType = "0",
                            taskData = taskData
                        )
                    } else {
                        // With a non-empty type_url, attacher.checkTaskType chooses between the
                        // in-SDK web screen and the presenter's download page. A null or empty URL
                        // falls through to the same commit as download_type "3".
                        if (taskData?.type_url?.isNotEmpty() == true) {
                            if (getAttacher(this@CPA_TaskDetailsActivity).checkTaskType(taskData)) {
                                startWebActivityWithInfo(taskData.type_url, 0)
                            } else {
                                presenter.toDownloadPage(this@CPA_TaskDetailsActivity, taskData)
                            }
                        } else {
                            presenter.requestCommitTask(
                                userTaskId = presenter.userTaskId,
                                webType = "0",
                                taskData = taskData
                            )
                        }
                    }
                }
            }

        })

        // The confirm dialog appears only when a timer exists and the stored old id differs from
        // the current one; e.g. old "77", current "88", timer running. In any other case the task
        // is given up at once.
        findViewById<TextView>(R.id.tv_giveup_task).setOnClickListener {
            if (oldTaskId != presenter.userTaskId && countDownTimer != null) {
                ZbGiveUpNoticeDialog.create(this)
                    .setOnConfirmListener(object : ZbGiveUpNoticeDialog.OnConfirmListener {
                        override fun onConfirm() {
                            doGiveUpTask()
                        }
                    })
                    .show()
            } else {
                doGiveUpTask()
            }


        }
        // Same rule as the first give-up button; this one is made visible in status "2".
        findViewById<TextView>(R.id.tv_giveup_task1).setOnClickListener {
            if (oldTaskId != presenter.userTaskId && countDownTimer != null) {
                ZbGiveUpNoticeDialog.create(this)
                    .setOnConfirmListener(object : ZbGiveUpNoticeDialog.OnConfirmListener {
                        override fun onConfirm() {
                            doGiveUpTask()
                        }
                    })
                    .show()
            } else {
                doGiveUpTask()
            }


        }

    }
    // The event carries the user task id in data and a map from task id to new status in put. Both
    // are cast directly, so other payload types throw.
    private fun registerEvent() {
        EventBus.getInstance().observe(EVENT_ZB_TASK_STATUS_KEY, null as Event?) { event: Event? ->
            event?.let {
                val userTaskId = it.data as String
                // An event without an id is ignored.
                if (TextUtils.isEmpty(userTaskId)) return@let
                val taskStatus = it.put as Map<String, String>
                val status = taskStatus[userTaskId]
                // The status is recorded in TaskMgr before any UI reaction.
                TaskMgr.instance.setTaskStatus(userTaskId, status)
                // Status "1" is silent; others are toasted through getTaskStatus, e.g. "5" gives
                // the waiting-for-review text and a missing entry gives the generic update text.
                if (!"1".equals(status)) {
                    Toast.makeText(
                        this,
                        getTaskStatus(status),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // The reload is for the task on screen, not necessarily the event's task, and is
                // skipped while no task id has been loaded.
                presenter.userTaskId?.let { runOnUiThread{ presenter.getTaskDetails(it) } }
            }
        }.bind(this)
    }


    // Gives up both the stored old task and the current task, in that order; when the two ids are
    // equal the same id is sent to giveUpTask twice.
    private fun doGiveUpTask() {
        // Only when the ids match is the timer stopped: onFinish first so its labels reset, then
        // cancel, then null so later give-up clicks skip the confirm dialog.
        if (oldTaskId == presenter.userTaskId) {
            //结束旧任务
            countDownTimer?.onFinish()
            countDownTimer?.cancel()
            countDownTimer = null
        }
        oldTaskId?.let { presenter.giveUpTask(it) }
        presenter.userTaskId?.let { presenter.giveUpTask(it) }
    }

    // A non-null value also means a countdown is running, which the give-up buttons use to decide
    // on the confirm dialog.
    private var countDownTimer: TaskCountDownTimer? = null
    // Open so startCountDown can subclass it. The callback parameter is used only to reach the
    // activity through its activity field.
    open class TaskCountDownTimer(
        val taskData: CpaTaskDetailsData,
        millisInFuture: Long,
        countDownInterval: Long,
        private val activity: TaskInfoCallback) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Writes whole seconds back into the shared task data, e.g. 59400 ms left stores 59,
            // then formats that value.
            taskData.countDown = (millisUntilFinished/1000).toInt()
            // download_type "3" uses tvNormalTime, others tvNormalTime1, matching the layouts the
            // status "2" branch sets up.
            if(taskData.download_type.equals("3")){
                activity.activity.findViewById<TextView>(R.id.tvNormalTime).text =
                    TimeUtil.formatTime(
                        (taskData.countDown).toString(),
                        TimeUtil.TimeFormat.HHmmss
                    )
            }else{
                activity.activity.findViewById<TextView>(R.id.tvNormalTime1).text =
                    TimeUtil.formatTime(
                        (taskData.countDown).toString(),
                        TimeUtil.TimeFormat.HHmmss
                    )
            }
        }
        /**
         * For download_type "3" the tips text turns to the timeout message; for other types both
         * the tips and the time are cleared.
         */
        override fun onFinish() {
            if(taskData.download_type.equals("3")){
                activity.activity.findViewById<TextView>(R.id.tvNormalTips).text ="已超时"
                activity.activity.findViewById<TextView>(R.id.tvNormalTime).text = ""
            }else{
                activity.activity.findViewById<TextView>(R.id.tvNormalTips).text = ""
                activity.activity.findViewById<TextView>(R.id.tvNormalTime1).text = ""
            }
        }
    }

    // Receives the details requested through the presenter and owns all view updates that follow a
    // load.
    class TaskInfoCallback constructor(internal val activity: CPA_TaskDetailsActivity) :
        ZbSdk.CpaDetailsCallback {

        /**
         * The data is stored and the listeners bound before any view is filled, so a click during
         * the update already sees the new data.
         */
        @SuppressLint("SetTextI18n")
        override fun onCpaDetailsLoaded(info: CpaTaskDetailsInfo?) {


            // A null result closes the screen: a toast through the application context, a home
            // refresh event with an empty payload, then finish.
            if (info == null) {
                Toast.makeText(ActivityStack.getApplication(), "该任务已失效！", Toast.LENGTH_SHORT).show()
                EventBus.getInstance()
                    .put("ZB_HOME_REFRESH_KEY", "")
                activity.finish()
                return
            }
            val taskData = info?.cpaTaskDetailsData
            // The !! throws when a non-null info carries no details data.
            holder.taskDetails = taskData!!
            activity.bindClickListeners()

            // The attacher gets the context and task only on the first load; the flag keeps later
            // reloads from repeating it.
            if(!activity.locationRequested){
                getAttacher(activity).setContext(activity,holder.taskDetails)
            }
            activity.locationRequested = true

            // From here on the status listener, the give-up paths and the apply button use this
            // id.
            activity.presenter.userTaskId = taskData!!.userTaskId
            //标题
            activity.findViewById<TextView>(R.id.tv_title).text = taskData.title
            //金额
            activity.findViewById<TextView>(R.id.tv_price).text = taskData.task_info.price
            //货币单位
            activity.findViewById<TextView>(R.id.tv_unit).text =
                activity.getCurrencyName(taskData.task_info.is_coin)
            //任务类型
            val taskType = when (taskData.task_info.task_type) {
                // Task types 1, 2 and 3 get a label and any other value an empty one; e.g. type 2
                // and task_no "A1" give "答题 | 编号 A1".
                1 -> "免审"
                2 -> "答题"
                3 -> "截图"
                else -> ""
            }
            activity.findViewById<TextView>(R.id.tv_desc).text =
                "$taskType | 编号 ${taskData.task_info.task_no}"
            //头像
            val img_head = taskData.head_img
            // The image path is appended directly to the configured image host.
            ImageLoader.getInstance().load(
                ApiConfig.getImageHost() + img_head,
                activity.findViewById<RoundedImageView>(R.id.img_head)
            )
            //提示
            if (TextUtils.isEmpty(taskData.task_info.task_introduce)) {
                // A null or empty introduction hides the whole tips block.
                activity.findViewById<FrameLayout>(R.id.fl_task_tips).visibility = View.GONE
            } else {
                activity.findViewById<FrameLayout>(R.id.fl_task_tips).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tv_task_tips).text =
                    taskData.task_info.task_introduce
            }

            //有效期
            activity.dayAdapter.setList(taskData.steps)

            //步骤
            val steps = taskData.task_info.task_steps
            // A null or empty step list hides the step block and leaves the step adapter's old
            // rows in place.
            if (steps == null || steps.isEmpty()) {
                activity.findViewById<FrameLayout>(R.id.fl_steps).visibility = View.GONE
            } else {
                activity.findViewById<FrameLayout>(R.id.fl_steps).visibility = View.VISIBLE
                activity.stepAdapter.setList(taskData.task_info.task_steps)
            }

            // Hidden by default here; only status "1" with another task running shows it again.
            // The adapters' static status values are set next from the same step_status.
            activity.findViewById<LinearLayout>(R.id.box_down_count).visibility = View.GONE
            //设置报名状态
            CPA_TaskStepAdapter.setSignUpStatus(taskData.step_status)
            //设置验证步骤状态
            CPA_TaskValidateStepAdapter.status = taskData.step_status

            // 申请，倒计时，审核中，任务暂未开启
            when (taskData.step_status) {
                "1" -> {//申请
                    //弹窗提示
                    if (!PrefsStore.getInstance().getBoolean(
                            "key_cpa_detail_tips",
                            false
                        )
                    ) {
                        // Shown on each load in status "1" while the "key_cpa_detail_tips"
                        // preference reads false.
                        ZbCpaDetailTaskTipsDialog.create(activity)
                            .setSubmitListener(TaskTipsDialogCallback)
                            .show()
                    }
                    // The section hides only when both lists are null or empty; otherwise
                    // validate_steps come first and collect_info after, so 2 validate steps and 1
                    // collect item give 3 rows.
                    if (taskData.task_info.validate_steps.isNullOrEmpty() && taskData.task_info.collect_info.isNullOrEmpty()) {
                        activity.findViewById<FrameLayout>(R.id.fl_validate_step).visibility =
                            View.GONE
                    } else {
                        activity.findViewById<FrameLayout>(R.id.fl_validate_step).visibility =
                            View.VISIBLE
                        //验证码
                        val validateSteps = arrayListOf<TaskValidateSteps>()
                        validateSteps.addAll(taskData.task_info.validate_steps.orEmpty())
                        validateSteps.addAll(taskData.task_info.collect_info.orEmpty())
                        activity.validateAdapter.setList(validateSteps)
                    }
                    // Status "1" shows the apply button with the grab-task text and no give-up or
                    // progress box.
                    activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_giveup_task1).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tvDownProgress).text = "立即抢任务"
                    activity.findViewById<TextView>(R.id.tvNormalTime).visibility = View.GONE
                    activity.findViewById<FrameLayout>(R.id.boxDownProgress).visibility = View.GONE

                    // Another task is counted as running when doing_id is not "0" and
                    // doing_count_down is positive; e.g. doing_id "77" with 120 shows the
                    // countdown box, stores "77" as oldTaskId and starts a 120-second timer. A
                    // null doing_count_down makes the !! throw.
                    if (taskData?.doing_id != "0" && taskData?.doing_count_down!! > 0) {
                        activity.unfinishedTask = true
                        activity.oldTaskId = taskData?.doing_id
                        activity.findViewById<LinearLayout>(R.id.box_down_count).visibility = View.VISIBLE
                        activity.startCountDown(taskData?.doing_count_down)
                    } else {
                        activity.unfinishedTask = false
                        activity.findViewById<LinearLayout>(R.id.box_down_count).visibility = View.GONE
                    }

                    // The countdown box gets a fresh listener for this load's data.
                    activity.findViewById<LinearLayout>(R.id.box_down_count).setOnClickListener( ApplyClickListener(taskData,this))

                }
                "2" -> {//倒计时
                    // Builds the same merged validation list as status "1".
                    if (taskData.task_info.validate_steps.isNullOrEmpty() && taskData.task_info.collect_info.isNullOrEmpty()) {
                        activity.findViewById<FrameLayout>(R.id.fl_validate_step).visibility =
                            View.GONE
                    } else {
                        activity.findViewById<FrameLayout>(R.id.fl_validate_step).visibility =
                            View.VISIBLE
                        //验证码
                        val validateSteps = arrayListOf<TaskValidateSteps>()
                        validateSteps.addAll(taskData.task_info.validate_steps.orEmpty())
                        validateSteps.addAll(taskData.task_info.collect_info.orEmpty())

                        activity.validateAdapter.setList(validateSteps)
                    }
                    //倒计时，单位为秒
                    val timeCountDwon= taskData.countDown
                    // countDown is in seconds; zero or below is handled as a timeout.
                    if (timeCountDwon > 0) {// 没有超时
                        val time = TimeUtil.formatTime(
                            timeCountDwon.toString(),
                            TimeUtil.TimeFormat.HHmmss
                        )
                        // download_type "3" always gets the submit layout with both time label and
                        // give-up button.
                        if(taskData.download_type.equals("3")){
                            activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                            activity.findViewById<TextView>(R.id.tv_giveup_task1).visibility = View.VISIBLE
                            activity.findViewById<TextView>(R.id.tvNormalTips).text = "立即提交"
                            activity.findViewById<TextView>(R.id.tvNormalTime).visibility = View.VISIBLE
                            activity.findViewById<FrameLayout>(R.id.boxDownProgress).visibility = View.GONE
                        }else{
                            // For other download types the attacher decides between the submit
                            // layout and the continue-task progress box.
                            val showTWebView=getAttacher(activity).isDoingTask()
                            if (showTWebView) {//做任务中
                                activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                                activity.findViewById<TextView>(R.id.tv_giveup_task1).visibility = View.VISIBLE
                                activity.findViewById<TextView>(R.id.tvNormalTips).text = "立即提交"
                                activity.findViewById<TextView>(R.id.tvNormalTime).visibility = View.VISIBLE
                                activity.findViewById<FrameLayout>(R.id.boxDownProgress).visibility = View.GONE
                                //免审直接提交判断
                                if(taskData.task_info.task_type==1&& taskData.task_info.collect_info.isNullOrEmpty()){// 免审（没有收集信息时直接提交）
                                    // A task_type 1 task without collect_info is submitted with
                                    // empty arrays as soon as this layout is shown, and this
                                    // repeats on each load that reaches here.
                                    val jsonObject = JSONObject()
                                    jsonObject.put("user_task_id", activity.presenter.userTaskId)
                                    jsonObject.put("system_info", DataManager.getInstance().buildDeviceInfo())
                                    jsonObject.put("validate_steps",JSONArray())//空数组
                                    jsonObject.put("collect_info", JSONArray())//空数组
                                    activity.submitTaskJson(jsonObject.toString())
                                }
                            } else {
                                activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.GONE
                                activity.findViewById<FrameLayout>(R.id.boxDownProgress).visibility = View.VISIBLE
                                activity.findViewById<TextView>(R.id.tvDownProgress).text = "继续任务"
                                activity.findViewById<TextView>(R.id.tvNormalTime1).visibility = View.VISIBLE
                            }
                        }
                        // The previous timer is cancelled before the field is replaced.
                        if(activity.countDownTimer!=null){
                            activity.countDownTimer?.cancel()
                        }
                        // Uses the base class, so each tick updates taskData.countDown and the
                        // label; e.g. 300 seconds gives 300000 ms.
                        activity.countDownTimer=TaskCountDownTimer(taskData,taskData?.countDown!! * 1000L,1000L,this)
                        activity.countDownTimer?.start()
                    } else {// 超时
                        // On timeout the button stays visible but is disabled and given the review
                        // background.
                        activity.findViewById<FrameLayout>(R.id.boxDownProgress).visibility = View.GONE
                        activity.findViewById<TextView>(R.id.tvNormalTips).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.tvNormalTips).text = "已超时"
                        activity.findViewById<TextView>(R.id.tvNormalTime).visibility = View.GONE
                        activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.tv_giveup_task1).visibility = View.GONE
                        activity.findViewById<LinearLayout>(R.id.btnApply).isEnabled = false
                        activity.findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                    }
                }
                "3" -> {//暂无任务开启
                    // Statuses "3" and "4" get the same disabled layout with the no-task message.
                    activity.findViewById<FrameLayout>(R.id.fl_validate_step).visibility = View.GONE
                    activity.findViewById<FrameLayout>(R.id.boxDownProgress).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tvNormalTips).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvNormalTips).text = "暂无任务开启"
                    activity.findViewById<TextView>(R.id.tvNormalTime).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_giveup_task1).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.btnApply).isEnabled = false
                    activity.findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                }
                "4" -> {//暂无任务开启
                    activity.findViewById<FrameLayout>(R.id.fl_validate_step).visibility = View.GONE
                    activity.findViewById<FrameLayout>(R.id.boxDownProgress).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tvNormalTips).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvNormalTips).text = "暂无任务开启"
                    activity.findViewById<TextView>(R.id.tvNormalTime).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_giveup_task1).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.btnApply).isEnabled = false
                    activity.findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                }
                "5" -> {// 审核中
                    // Status "5" gets the disabled layout with the under-review message. Any other
                    // status matches no branch and leaves the bottom views as they were.
                    activity.findViewById<FrameLayout>(R.id.fl_validate_step).visibility = View.GONE
                    activity.findViewById<FrameLayout>(R.id.boxDownProgress).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tvNormalTips).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvNormalTips).text = "审核中"
                    activity.findViewById<TextView>(R.id.tvNormalTime).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_giveup_task1).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.btnApply).isEnabled = false
                    activity.findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                }
            }
        }

    }

    // The holder is static, so every instance of this screen and every reader shares the last
    // loaded details.
    companion object {
        /** EventBus key of a CPA task's status change: an [Event] of the user task id and its new status. */
        const val EVENT_ZB_TASK_STATUS_KEY = "ZB_CPA_TASK_STATUS_KEY"

        /** The details of the last loaded CPA task, which the step adapters and listeners read. */
        @JvmField
        val holder = CpaTaskDataHolder()

        /**
         * Exposes the held details to Java callers as taskDetailsData.
         */
        @get:JvmName("taskDetailsData")
        val taskDetails: CpaTaskDetailsData
            get() = holder.taskDetails

        /**
         * A static accessor over the same holder field for Java callers.
         */
        @JvmStatic
        fun getTaskDetails(): CpaTaskDetailsData = holder.taskDetails
    }
}
