/*
 * Shows one task's details and lets the user apply for it, submit proof, or leave it. initData
 * loads the task through ZbSdk, stores it in mData and fills the views, then sets the bottom
 * buttons according to apply_task_status: "1" means applied, with a deadline countdown and a
 * submit button; "5" means not applied, with an extra check for another unfinished task; any other
 * status shows status_str with a disabled button. For proof steps, openImagePicker uses the step's
 * adapter position as the request code. The result listener uses that code to compress the image
 * off the main thread, upload it through the presenter and store the uploaded path in that step's
 * upContent. applyForTask then reads those steps to build the submission. taskId must come from
 * the intent in initView before initData reads it, and most click handlers need mData, which
 * exists only after a successful load.
 */
package com.yj.zbsdk.module.zb

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskDetailsCommentAdapter
import com.yj.zbsdk.adapter.ZB_TaskStepAdapter
import com.yj.zbsdk.adapter.ZB_TaskValidateStepAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.dialog.TaskStateDialog
import com.yj.zbsdk.core.dialog.TaskUnfinishedDialog
import com.yj.zbsdk.core.view.MyImageView
import com.yj.zbsdk.core.view.recylerview.CofferRecycleView
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsData
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsInfo
import com.yj.zbsdk.module.FeedbackActivity
import com.yj.zbsdk.module.WebViewActivity
import com.yj.zbsdk.module.presenter.ZB_TaskDetailsPresenter
import com.yj.zbsdk.view.UPMarqueeView
import app.task.api.ApiConfig
import app.task.api.ZbSdk
import zb.task.flow.TaskFlowRegistry
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.task.api.core.image.loader.ImageLoader
import app.runtime.ActivityStack as ActivityStackManager
import app.runtime.AppConfig as ConfigManager
import app.sdk.lib.common.result.ActivityResultCallback
import app.sdk.lib.common.result.ActivityResultHelper
import app.task.api.core.activity.result.ActivityResultData
import app.util.ClipboardUtils
import app.util.EventBus
import app.util.ImageCompressor
import com.zaltavia.utils.json.JsonUtils
import app.util.LogUtils2
import app.util.Logger
import com.zaltavia.utils.ResUtils
import app.util.TimeUtil
import app.util.ToastUtils
import app.util.UriUtils
import app.appeal.TaskCollectStore
import app.order.OrderSource
import app.ui.DensityUtil
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject

class ZB_TaskDetailsActivity : BaseActivity() {
    /**
     * Read lazily from the launch intent, with 0 as the default for the two ints. source 0 turns
     * on the VIP pricing and buttons in initData. type and price are passed on to
     * getZbTaskDetails, releaseDefaultTask and submitReason.
     */
    val source: Int by lazy { intent.getIntExtra("source",0) }
    val type: Int by lazy { intent.getIntExtra("type",0) }
    val price: String? by lazy { intent.getStringExtra("price") }

    /**
     * Shared by two uses: startCountDown, for another unfinished task, and the applied-state
     * deadline in initData. Each use cancels the previous timer before replacing it, so at most
     * one runs. onDestroy cancels it.
     */
    var countDownTimer: CountDownTimer? = null
    var vipCountDownTimer: CountDownTimer? = null
    /**
     * Assigned only in the initData load callback. Handlers that read it, such as copy, collect,
     * apply and the step picker guard, throw if they run before the first successful load.
     */
    lateinit var mData: ZbTaskDetailsData
    /**
     * Passed as the refresh flag to getZbTaskDetails. applyDirectly sets it to false before
     * reloading.
     */
    var taskRefreshing = false
    /**
     * True only while the unfinished-task countdown from the status "5" check is running.
     * applyForTask uses it to show TaskUnfinishedDialog instead of applying at once, and the
     * timer's onFinish clears it.
     */
    var countingDown = false
    /**
     * Set true at the start of every applyForTask call, even when validation returns early.
     * onPause reports it when the activity is finishing.
     */
    var applying = false
    /**
     * Starts as the intent "id" and is replaced by the server's data.id after each load. It is
     * used for applying and for feedback.
     */
    lateinit var taskId: String
    /**
     * Set only together with countingDown = true, so the release call in applyForTask reads it
     * only after it has been assigned.
     */
    lateinit var oldTaskId: String
    /**
     * These employer fields are filled in initData and read by the chat, feedback and avatar click
     * handlers.
     */
    lateinit var employer_id: String
    lateinit var employer_name: String
    lateinit var employer_head_img: String

    lateinit var user_id: String
    lateinit var user_name: String
    lateinit var user_head_img: String
    lateinit var admin_user_name: String
    lateinit var admin_head_img: String

    /**
     * Keeps the browsing history and the collected state. initData records each load and reads the
     * collected flag to pick the icon.
     */
    val collectManager by lazy { TaskCollectStore() }

    val commentAdapter by lazy { ZB_TaskDetailsCommentAdapter(this, ArrayList()) }
    val taskStepAdapter by lazy { ZB_TaskStepAdapter(this, ArrayList()) }
    /**
     * While the status is "5" (not applied), tapping a proof step only shows a toast. Otherwise it
     * opens the picker with the step's position as the request code, which is how the result finds
     * its step again.
     */
    val validateStepAdapter by lazy {
        ZB_TaskValidateStepAdapter(this, ArrayList<TaskStepsDTO>()).apply {
            setListener(object : ZB_TaskValidateStepAdapter.OnStepActionListener {
                override fun <T : Any?> onStepAction(
                    data: T,
                    position: Int
                ) {
                    // ✅ 如果尚未报名
                    if (mData.apply_task_status == "5") {
                        ToastUtils.show("请先报名！")
                        return
                    }
                    openImagePicker(position)
                }
            })
        }
    }

    /**
     * Tries ACTION_GET_CONTENT first. If starting it throws, for example because no app handles
     * it, it falls back to ACTION_PICK with the same image type and request code. The request code
     * is a list position, so it is never negative.
     */
    private fun openImagePicker(position: Int) {
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "image/*"
            }
            startActivityForResult(intent, position)
        } catch (e: Exception) {
            val intent = Intent(Intent.ACTION_PICK).apply {
                type = "image/*"
            }
            startActivityForResult(intent, position)
        }
    }

    /**
     * 📌 设置结果监听（图片选择 + 刷新事件）
     */
    private fun setupResultListeners() {
        // 图片选择结果
        registerActivityResult(ActivityResultHelper.ON_ACTIVITY_RESULT, object : ActivityResultCallback<ActivityResultData> {
            // The requestCode here is the position that openImagePicker passed. A missing result
            // intent, a cancelled pick or a missing URI ends the handler without changes.
            override fun call(result: ActivityResultData) {
                val data = result.intent ?: return
                val code = result.requestCode

                if (result.resultCode == RESULT_OK && data.data != null) {
                    // The URI string goes into user_content right away, so the row can show the
                    // pick before the upload. Indexing by code depends on the adapter list keeping
                    // the same order between opening the picker and getting the result.
                    validateStepAdapter.getDatas()[code].user_content = data.data.toString()
                    validateStepAdapter.notifyDataSetChanged()

                    // Turns the content URI into a file path that the compressor can read.
                    val path = UriUtils.getPath(data.data, this@ZB_TaskDetailsActivity)

                    // Compression runs on a new thread so the UI thread does not block. The upload
                    // call is then posted back to the main looper.
                    Thread {
                        // The output file name depends only on the user id and the channel code,
                        // so every pick in this activity writes to the same file.
                        val preCompressPath = ActivityStackManager.getApplicationContext().filesDir.path +
                                "/${ConfigManager.getInstance().userId}_${ConfigManager.getInstance().channelCode}_audio_screenshot.jpg"

                        // If compression fails, the original uncompressed path is uploaded
                        // instead, and a warning is logged.
                        val finalPath = if (ImageCompressor.compress(path, 480, 800, 80, preCompressPath)) {
                            preCompressPath
                        } else {
                            Logger.getInstance().warn("压缩失败")
                            path
                        }

                        Handler(Looper.getMainLooper()).post {
                            // The step gets upContent only in onFinish, using the presenter's
                            // imagePath. applyForTask treats a step as done only when upContent is
                            // not empty, so an upload still in progress counts as not done.
                            presenter.uploadImage(finalPath, object : ZB_TaskDetailsPresenter.FinishCallback {
                                override fun onFinish() {
                                    validateStepAdapter.getDatas()[code].upContent = presenter.imagePath
                                }
                            })
                        }
                    }.start()
                }
            }
        })

        // 🔁 刷新监听
        EventBus.get().observe("ZB_TASK_DETAILS_REFRESH_KEY", "", object : EventBus.EventListener<String> {
            // Any post on this key reloads the whole details view. bindLifecycle ties the observer
            // to this activity, so it stops when the activity goes away.
            override fun invoke(data: String) {
                initData()
            }
        }).bindLifecycle(this)
    }

    /**
     * 📌 绑定点击事件
     */
    fun bindClickListeners() {
        // Called from every successful load in initData. setOnClickListener replaces any earlier
        // listener, so repeated loads do not stack handlers.
        findViewById<FrameLayout>(R.id.btnImgVip).setOnClickListener(
            View.OnClickListener {
                ActivityStackManager.startActivity(ZB_VipAcceptActivity::class.java)
            }
        )

        findViewById<TextView>(R.id.btnCopy).setOnClickListener(
            View.OnClickListener {
                // Copies the human-facing task_no, not the internal id.
                ClipboardUtils.copy(mData.task_no)
                ToastUtils.show("任务ID已经复制在您的粘贴板了！")
            }
        )

        findViewById<ImageView>(R.id.btnCollect).setOnClickListener(
            View.OnClickListener {
                // Passes the current task and the icon view to the store, which handles the
                // toggle. The initial icon comes from isCollected in initData.
                collectManager.addZbCollect(
                    mData,
                    findViewById<ImageView>(R.id.btnCollect)
                )
            }
        )

        findViewById<TextView>(R.id.btnChange).setOnClickListener(
            View.OnClickListener {
                // Opens the chat with the employer. The three keys carry the employer fields
                // filled in by the last load.
                val bundle = Bundle().apply {
                    putSerializable("employer_id", employer_id)
                    putSerializable("employer_name", employer_name)
                    putSerializable("employer_head_img", employer_head_img)
                }
                ActivityStackManager.startActivityWithBundle(
                    ZB_ChatOtherActivity::class.java,
                    bundle
                )
            }
        )

        // layout_root_right is the rules overlay. btn_rule shows it, tapping it hides it, and each
        // link here hides it before opening its web page.
        findViewById<TextView>(R.id.btn_new_orders_instructions).setOnClickListener(
            View.OnClickListener {
                findViewById<FrameLayout>(R.id.layout_root_right).setVisibility(View.GONE)
                WebViewActivity.start(
                    this@ZB_TaskDetailsActivity, "新人接单须知",
                    ApiConfig.getNewOrdersInstructionsUrl()
                )
            }
        )

        findViewById<TextView>(R.id.btn_take_orders_rule).setOnClickListener(
            View.OnClickListener {
                findViewById<FrameLayout>(R.id.layout_root_right).setVisibility(View.GONE)
                WebViewActivity.start(
                    this@ZB_TaskDetailsActivity, "接单规则",
                    ApiConfig.getTakeOrdersRuleUrl()
                )
            }
        )

        findViewById<TextView>(R.id.btn_statement).setOnClickListener(
            View.OnClickListener {
                findViewById<FrameLayout>(R.id.layout_root_right).setVisibility(View.GONE)
                WebViewActivity.start(
                    this@ZB_TaskDetailsActivity, "免责声明",
                    ApiConfig.getStatementUrl()
                )
            }
        )

        findViewById<TextView>(R.id.btn_feedback).setOnClickListener(
            View.OnClickListener {
                findViewById<FrameLayout>(R.id.layout_root_right).setVisibility(View.GONE)
                // Reports against the employer (report_id) for this task. The type value 2 is
                // passed through as it is.
                val bundle = Bundle()
                bundle.putSerializable("report_id", employer_id)
                bundle.putSerializable("task_id", taskId)
                bundle.putSerializable("type", 2)
                ActivityStackManager.startActivityWithBundle(
                    FeedbackActivity::class.java,
                    bundle
                )
            }
        )

        findViewById<MyImageView>(R.id.btn_back).setOnClickListener(
            View.OnClickListener {
                finish()
            }
        )

        findViewById<RoundedImageView>(R.id.img_head).setOnClickListener(
            View.OnClickListener {
                // The employer home page URL is the configured base with employer_id appended, and
                // it opens with an empty title.
                WebViewActivity.start(
                    this, "",
                    ApiConfig.getEmployerHomeUrl() + employer_id
                )
            }
        )

        findViewById<TextView>(R.id.btn_rule).setOnClickListener(
            View.OnClickListener {
                findViewById<FrameLayout>(R.id.layout_root_right).setVisibility(View.VISIBLE)
            }
        )

        findViewById<FrameLayout>(R.id.layout_root_right).setOnClickListener(
            View.OnClickListener {
                findViewById<FrameLayout>(R.id.layout_root_right).setVisibility(View.GONE)
            }
        )

        findViewById<LinearLayout>(R.id.btnApply).setOnClickListener(
            View.OnClickListener {
                // Whether this button is enabled and what it shows depend on the status branch in
                // initData. applyForTask picks between submitting and applying.
                applyForTask()
            }
        )
    }

    /**
     * The presenter has its own taskId, which initData sets to user_task_id. This is separate from
     * the activity's taskId, which is the task's own id.
     */
    val presenter by lazy { ZB_TaskDetailsPresenter(this) }

    /**
     * Joins every decimal digit in order. For example, "a1b23" becomes "123", and a string with no
     * digits gives an empty result.
     */
    fun extractDigits(oldString: String): String {
        val matcher: Matcher = Pattern.compile("\\d").matcher(oldString)
        val stringBuffer = StringBuffer()
        while (matcher.find()) {
            stringBuffer.append(matcher.group())
        }
        return stringBuffer.toString()
    }

    /**
     * Converts seconds to milliseconds and ticks once per second, cancelling any earlier timer
     * first. When it finishes, it clears countingDown and hides the countdown box, so applyForTask
     * then skips the unfinished-task dialog.
     */
    fun startCountDown(second: Int) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(second.toLong() * 1000, 1000) {
            override fun onFinish() {
                countingDown = false
                findViewById<LinearLayout>(R.id.box_down_count).setVisibility(View.GONE)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division by 86,400,000 ms. For example, 90,000 s is 90,000,000 ms, which
                // gives day 1 and the format with days; 86,399 s gives day 0 and the hours-only
                // format.
                val day = millisUntilFinished / (1000 * 60 * 60 * 24)
                val timeTxt = if (day >= 1) {
                    TimeUtil.formatSeconds((millisUntilFinished / 1000).toString(), TimeUtil.Format.dd天HHmmss)
                } else {
                    TimeUtil.formatSeconds((millisUntilFinished / 1000).toString(), TimeUtil.Format.HHmmss)
                }

                findViewById<TextView>(R.id.tv_down_count).setText(timeTxt)
            }
        }
        (countDownTimer as CountDownTimer).start()
    }

    /**
     * expireTime is treated as epoch seconds, and the run time is expireTime × 1000 minus the
     * current time in ms. toLong comes before the multiply so the product cannot overflow Int. If
     * the expiry has already passed, the length is zero or negative and the timer goes straight to
     * onFinish.
     */
    fun startVipCountDown(expireTime: Int) {
        val tvPrice = findViewById<TextView>(R.id.tvVipPriceMouth)
        tvPrice.setVisibility(View.VISIBLE)

        vipCountDownTimer?.cancel()
        vipCountDownTimer = object :
            CountDownTimer(expireTime.toLong() * 1000 - System.currentTimeMillis(), 1000) {
            // When membership time runs out, the remaining-time text is hidden and both apply
            // buttons are shown again.
            override fun onFinish() {
                val tvPrice = findViewById<TextView>(R.id.tvVipPriceMouth)
                tvPrice.setVisibility(View.GONE)

                val btnVip = findViewById<LinearLayout>(R.id.btnVipApply)
                btnVip.setVisibility(View.VISIBLE)

                val btnApply = findViewById<LinearLayout>(R.id.btnApply)
                btnApply.setVisibility(View.VISIBLE)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Always uses the format with days, unlike the other two timers, which switch
                // formats at one day.
                val timeTxt = TimeUtil.formatSeconds(
                    (millisUntilFinished / 1000).toString(),
                    TimeUtil.Format.dd天HHmmss
                )
                val tvPrice = findViewById<TextView>(R.id.tvVipPriceMouth)
                tvPrice.setText("会员剩余时长$timeTxt")
            }
        }
        (vipCountDownTimer as CountDownTimer).start()
    }

    override fun isSwipeEnabled() = false
    override fun isTitleBarEnabled() = false
    /**
     * The layout must contain every id used through findViewById in this class.
     */
    override fun getLayoutId() = R.layout.zb_activity_task_details

    /**
     * Hooks up the result and refresh listeners, then makes the top bar fade in as the page
     * scrolls.
     */
    override fun initListener() {
        setupResultListeners()

        // mutate() gives this view its own copy of the drawable's state, so changing alpha does
        // not affect other views that share the same background resource.
        findViewById<ConstraintLayout>(R.id.boxTools).getBackground().mutate().alpha = 0;
        findViewById<NestedScrollView>(R.id.mNestedScrollView).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                val toolbarHeight = DensityUtil.dp2px(75f);
                // At the top or above it, the bar stays fully transparent. From the fade distance
                // onward it stays fully opaque.
                if (scrollY <= (0)) {
                    findViewById<ConstraintLayout>(R.id.boxTools).getBackground().mutate().alpha = 0
                } else if (1 <= scrollY && toolbarHeight > scrollY) {
                    findViewById<ConstraintLayout>(R.id.boxTools).getBackground().mutate().alpha =
                        (255 * (scrollY * (1.0f) / toolbarHeight * (1.0f))).toInt()
                } else {
                    findViewById<ConstraintLayout>(R.id.boxTools).getBackground().mutate().alpha = 255
                }
            })
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // A null result means the task is gone: the handler logs it, asks the home list to refresh
        // and closes. A non-null result whose data is null changes nothing.
        ZbSdk.getInstance().getZbTaskDetails(taskId, taskRefreshing, source, type, price, object : ZbSdk.ZbDetailsCallback {
            override fun onZbDetailsLoaded(result: ZbTaskDetailsInfo?) {
                if (result == null) {
                    Logger.getInstance().error("该任务已失效！")
                    EventBus.get().post("ZB_HOME_REFRESH_KEY", "")
                    finish()
                    return
                }
                val taskDetails = result.zbTaskDetailsDataData
                taskDetails?.let { data ->
                    bindClickListeners()
                    mData = data
                    // Adds the task to history on every load, including refreshes after applying.
                    collectManager.addZbHistory(mData)
                    val canCollect = collectManager.isCollected(mData.id)
                    findViewById<ImageView>(R.id.btnCollect).setImageResource(
                        if (canCollect) R.mipmap.zb_icon_collect_on else R.mipmap.zb_icon_collect_def
                    )
                    // Replaces the intent id with the server id, and later applies use the server
                    // id.
                    taskId = data.id
                    employer_id = data.employer_id
                    user_id = data.user_id
                    user_name = data.user_name
                    user_head_img = data.user_head_img
                    employer_name = data.employer_name
                    employer_head_img = data.head_img
                    admin_user_name = data.admin_user_name
                    admin_head_img = data.admin_head_img


                    // applyForTask sends this value as user_task_id, so it must be set before any
                    // submit.
                    presenter.taskId = data.user_task_id

                    findViewById<TextView>(R.id.tv_title).setText(data.title)
                    findViewById<ImageView>(R.id.imgVip)
                        .setVisibility(if (data.employer_is_vip) View.VISIBLE else View.INVISIBLE)
                    findViewById<ImageView>(R.id.imgVipTag).setVisibility(if (data.employer_is_vip) View.VISIBLE else View.INVISIBLE)
                    // is_vip shows the VIP price row. Otherwise the normal row and the "members
                    // earn more" row are shown.
                    if (data.is_vip) {
                        findViewById<LinearLayout>(R.id.ll_vip_price).setVisibility(View.VISIBLE)
                        findViewById<LinearLayout>(R.id.ll_nomal_price).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_vip_more_price).setVisibility(View.GONE)
                    } else {
                        findViewById<LinearLayout>(R.id.ll_vip_price).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_nomal_price).setVisibility(View.VISIBLE)
                        findViewById<LinearLayout>(R.id.ll_vip_more_price).setVisibility(View.VISIBLE)
                    }
                    findViewById<TextView>(R.id.itemPrice).text = data.price
                    findViewById<TextView>(R.id.tv_price).text = data.price
                    findViewById<TextView>(R.id.tv_unit).text = getCurrencyUnit(data.is_coin)
                    findViewById<TextView>(R.id.tv_desc).text = data.task_type_info.name + " | " + data.app_name + " | 编号 " + data.task_no
                    val mIvHead = findViewById<RoundedImageView>(R.id.img_head)
                    ImageLoader.getInstance().load(data.head_img, mIvHead)
                    findViewById<TextView>(R.id.tv_residue_num).setText(data.balance_count)
                    findViewById<TextView>(R.id.tv_complet_num_unit).setText(data.new_duration.first_commit)
                    findViewById<TextView>(R.id.tv_work_time_unit).setText(data.new_duration.avg_auth)
                    findViewById<TextView>(R.id.tv_verification_time_unit).setText(data.new_duration.pass_rate)
                    findViewById<TextView>(R.id.tv_complaint_desc).text = "被申诉数: " + data.appeal_count
                    findViewById<TextView>(R.id.tv_support_device).text = "支持设备: : " + data.device_str
                    findViewById<TextView>(R.id.tv_task_tips).setText(data.detail)
                    commentAdapter.setList(data.discuss)

                    // Both adapters read the status from these shared holders, so they are set
                    // before setList, and rows bound by setList see the current status.
                    ZB_TaskStepAdapter.stateHolder.setUserState(data.apply_task_status)
                    ZB_TaskValidateStepAdapter.state.setAuditStatus(data.apply_task_status)

                    taskStepAdapter.setList(data.task_steps)
                    validateStepAdapter.setList(data.validate_steps)

                    // The default text for the normal button. The status "1" and fallback branches
                    // below overwrite it.
                    findViewById<TextView>(R.id.tvNormalPrice).text =
                        data.no_vip_price + getCurrencyUnit(
                            data.is_coin
                        )
                    // The price quoted in the status "1" submit text. For source 0 it is vip_price
                    // for members and no_vip_price for others; for any other source it is
                    // data.price.
                    var realPrice = data.price
                    if (source == (0)) {
                        findViewById<TextView>(R.id.tv_vip_more_price).text =
                            data.vip_price + getCurrencyUnit(data.is_coin)

                        // 处理VIP按钮
                        findViewById<FrameLayout>(R.id.btnImgVip).setVisibility(if (data.is_vip) View.GONE else View.VISIBLE)
                        findViewById<LinearLayout>(R.id.btnVipApply).setVisibility(View.VISIBLE)
                        // For members, the normal button is hidden and the membership countdown
                        // starts. When the countdown finishes, it shows the normal button again.
                        if (data.is_vip) {
                            findViewById<LinearLayout>(R.id.btnApply).setVisibility(View.GONE)
                            startVipCountDown(data.vip_expire_time)
                            realPrice = data.vip_price
                            findViewById<TextView>(R.id.tvVipPriceMore).setVisibility(View.GONE)
                            findViewById<TextView>(R.id.tvVipPrice).setText("立即抢任务")
                        } else {
                            findViewById<LinearLayout>(R.id.btnApply).setVisibility(View.VISIBLE)
                            realPrice = data.no_vip_price
                            findViewById<TextView>(R.id.tvVipPriceMore).setVisibility(View.VISIBLE)
                            findViewById<TextView>(R.id.tvVipPriceMore).text =
                                "会员多赚" + data.more_price + getCurrencyUnit(data.is_coin)
                            findViewById<TextView>(R.id.tvVipPrice).text =
                                data.vip_price + getCurrencyUnit(data.is_coin)
                        }
                        // Bound again on each load, so it uses the latest data. Members apply at
                        // once, and others are sent to the VIP page.
                        findViewById<LinearLayout>(R.id.btnVipApply)
                            .setOnClickListener(View.OnClickListener {
                                if (data.is_vip) {
                                    applyDirectly()
                                } else {
                                    ZB_VipAcceptActivity.LAUNCHER.launch(this@ZB_TaskDetailsActivity)
                                }
                            })
                    } else {
                        // Sources other than 0 get no VIP pricing or VIP buttons, only the normal
                        // apply button.
                        findViewById<LinearLayout>(R.id.btnVipApply).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.btnApply).setVisibility(View.VISIBLE)
                        realPrice = data.price
                        findViewById<LinearLayout>(R.id.ll_vip_more_price).setVisibility(View.GONE)
                        findViewById<FrameLayout>(R.id.btnImgVip).setVisibility(View.GONE)
                    }

                    // Hidden by default. Only the status "5" check can show it again, and only
                    // after its request returns.
                    findViewById<LinearLayout>(R.id.box_down_count).setVisibility(View.GONE)
                    when (data.apply_task_status) {
                        "1" -> {
                            // ✅ 已报名
                            findViewById<LinearLayout>(R.id.btnVipApply).setVisibility(View.GONE)
                            findViewById<LinearLayout>(R.id.btnApply).setVisibility(View.VISIBLE)
                            // count_down is the remaining time in seconds. For example, 3600 runs
                            // the timer for 3,600,000 ms, which stays in the hours-only format
                            // because it is under a day.
                            val countDown = data.count_down.toLong()
                            if (countDown > (0)) {
                                val timeTxt =
                                    TimeUtil.formatSeconds(countDown.toString(), TimeUtil.Format.HHmmss)
                                findViewById<TextView>(R.id.tvNormalPrice).text = "提交赚" + realPrice + getCurrencyUnit(data.is_coin)
                                findViewById<TextView>(R.id.tvNomalTips).text = "剩余时间$timeTxt"
                                findViewById<LinearLayout>(R.id.btnApply).setEnabled(true)
                                findViewById<LinearLayout>(R.id.btnApply)
                                    .setBackgroundResource(R.drawable.zb_bg_5dp_blue)


                                // Cancels whatever timer is using the shared field before
                                // installing the deadline timer.
                                countDownTimer?.cancel()
                                countDownTimer = object : CountDownTimer(
                                    (data.count_down.toLong() * 1000),
                                    1000
                                ) {
                                    // Expiry gives the same disabled state as the branch below for
                                    // a count_down that is already zero or negative.
                                    override fun onFinish() {
                                        findViewById<TextView>(R.id.tvNormalPrice).text = "已超时"
                                        findViewById<TextView>(R.id.tvNomalTips).setVisibility(View.GONE)
                                        findViewById<LinearLayout>(R.id.btnApply).setEnabled(false)
                                        findViewById<LinearLayout>(R.id.btnApply)
                                            .setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                                    }

                                    override fun onTick(millisUntilFinished: Long) {
                                        val day = millisUntilFinished / (1000 * 60 * 60 * 24)

                                        var timeTxt = ""
                                        timeTxt = if (day >= 1) {
                                            TimeUtil.formatSeconds(
                                                (millisUntilFinished / 1000).toString(),
                                                TimeUtil.Format.dd天HHmmss
                                            )
                                        } else {
                                            TimeUtil.formatSeconds(
                                                (millisUntilFinished / 1000).toString(),
                                                TimeUtil.Format.HHmmss
                                            )
                                        }
                                        findViewById<TextView>(R.id.tvNomalTips).text =
                                            "剩余时间" + (timeTxt)
                                    }
                                }
                                (countDownTimer as CountDownTimer).start()
                            } else {
                                findViewById<TextView>(R.id.tvNormalPrice).text = "已超时"
                                findViewById<TextView>(R.id.tvNomalTips).setVisibility(View.GONE)
                                findViewById<LinearLayout>(R.id.btnApply).setEnabled(false)
                                findViewById<LinearLayout>(R.id.btnApply)
                                    .setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                            }
                        }

                        "5" -> {
                            // ✅ 未报名
                            HttpClient.request(ApiConfig.getUnfinishedTaskUrl())
                                .param("kind", 0)
                                .header("authorization", ConfigManager.getInstance().imei)
                                .execute(object : ResponseCallback<String>() {
                                    // Expects a JSON body with a "data" object. If it is not valid
                                    // JSON or has no "data", JSONObject and getJSONObject throw
                                    // here.
                                    override fun onSuccess(response: HttpResponse<String, String>) {
                                        val responseStr = response.body()
                                            .toString()
                                        val jsonObject = JSONObject(responseStr)
                                        val dataJson = jsonObject.getJSONObject("data")

                                        val entity = JsonUtils.fromJson(
                                            dataJson,
                                            Zb_NewTaskData::class.java
                                        )
                                        // The countdown and countingDown are turned on only when
                                        // another task is pending and still has time left.
                                        if (entity.has && entity.count_down > 0) {
                                            countingDown = true
                                            oldTaskId = entity.task_id
                                            findViewById<LinearLayout>(R.id.box_down_count).setVisibility(
                                                View.VISIBLE
                                            )
                                            startCountDown(entity.count_down)
                                        } else {
                                            countingDown = false
                                            findViewById<LinearLayout>(R.id.box_down_count).setVisibility(
                                                View.GONE
                                            )
                                        }

                                        // Set whether or not the box is visible. A GONE view gets
                                        // no clicks, so a release can only start while the
                                        // countdown is shown.
                                        findViewById<LinearLayout>(R.id.box_down_count)
                                            .setOnClickListener {
                                                ZbSdk.getInstance().releaseDefaultTask(
                                                    entity.task_id,
                                                    OrderSource.ORDER.source,
                                                    type,
                                                    price
                                                )
                                            }
                                    }
                                })

                            // These run straight away and do not wait for the unfinished-task
                            // response, so the button is active even while that request is in
                            // flight.
                            findViewById<TextView>(R.id.btnChange).setVisibility(View.VISIBLE)
                            findViewById<TextView>(R.id.tvNomalTips).text = "立即抢任务"
                            findViewById<LinearLayout>(R.id.btnApply).setEnabled(true)
                            findViewById<LinearLayout>(R.id.btnApply)
                                .setBackgroundResource(R.drawable.zb_bg_5dp_blue)
                        }

                        else -> {
                            // For any other status, the server's status text is shown on a
                            // disabled button.
                            findViewById<LinearLayout>(R.id.btnVipApply).setVisibility(View.GONE)
                            findViewById<LinearLayout>(R.id.btnApply).setVisibility(View.VISIBLE)
                            findViewById<TextView>(R.id.tvNormalPrice).text = data.status_str
                            findViewById<TextView>(R.id.tvNomalTips).setVisibility(View.GONE)
                            findViewById<LinearLayout>(R.id.btnApply).setEnabled(false)
                            findViewById<LinearLayout>(R.id.btnApply)
                                .setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                        }
                    }
                    // The bottom bar appears only after a successful load, so its buttons cannot
                    // be used before mData exists.
                    findViewById<FrameLayout>(R.id.boxBottom).setVisibility(View.VISIBLE)
                }
            }
        })
    }

    /**
     * Inflated with the marquee as parent only to get layout params (attach is false). lazy makes
     * sure they are inflated once, when initView first passes them in.
     */
    private val informViews: List<View> by lazy {
        val view1 = layoutInflater.inflate(
            R.layout.zb_header_taskdetails_inform,
            findViewById<UPMarqueeView>(R.id.upMarqueeView),
            false
        )
        val view2 = layoutInflater.inflate(
            R.layout.zb_header_taskdetails_inform2,
            findViewById<UPMarqueeView>(R.id.upMarqueeView),
            false
        )
        val view3 = layoutInflater.inflate(
            R.layout.zb_header_taskdetails_inform3,
            findViewById<UPMarqueeView>(R.id.upMarqueeView),
            false
        )
        listOf(view1, view2, view3)
    }

    override fun initView() {
        // The "id" extra is required, and the !! throws if it is missing. initData reads this
        // value for the first load.
        taskId = intent.getStringExtra("id")!!

        // Both lists start empty here and are filled by setList in initData.
        findViewById<CofferRecycleView>(R.id.mTaskRecyclerView).setAdapter(taskStepAdapter)

        findViewById<CofferRecycleView>(R.id.mTaskValidateRecyclerView).setAdapter(
            validateStepAdapter
        )

        // 配置 UPMarqueeView
        val marqueeView = findViewById<UPMarqueeView>(R.id.upMarqueeView)
        marqueeView.setViews(informViews)

        // The call is skipped when the SDK has no tracking helper.
        ZbSdk.getInstance().trackingHelper?.onAttach((findViewById<FrameLayout>(R.id.fl_banner)))
    }

    /**
     * For status "1", submits the proof steps. For any other status, applies, first asking about
     * an unfinished task when one is counting down.
     */
    fun applyForTask() {
        applying = true
        when (mData.apply_task_status) {
            "1" -> {
                val jsonObject = JSONObject()
                jsonObject.put("user_task_id", presenter.taskId)

                val jsonArray = JSONArray()
                // Every proof step must have upContent. The first empty step shows a toast and
                // stops without submitting: text steps ask for input, and all other steps ask for
                // a screenshot.
                for (item in validateStepAdapter.getDatas()) {
                    if (TextUtils.isEmpty(item.upContent)) {
                        if (item.id == ZB_TaskValidateStepAdapter.state.getViewTypeAuditInfo()) {
                            ToastUtils.show("请完成步骤" + item.step + "输入" + item.content + "!")
                        } else {
                            ToastUtils.show("请完成步骤" + item.step + "手机截图!")
                        }
                        return
                    }

                    val jsonItem = JSONObject()
                    jsonItem.put("id", item.id)
                    jsonItem.put("text", item.text)
                    // Text steps send the prompt as content and the user's input as desc. Image
                    // steps send the uploaded path as content and the step's desc. Resulting body:
                    // {"user_task_id":…,"content":[{"id","text","content","desc"},…],"type":type}.
                    if (item.id == ZB_TaskValidateStepAdapter.state.getViewTypeAuditInfo()) {
                        jsonItem.put("content", item.content)
                        jsonItem.put("desc", item.upContent)
                    } else {
                        jsonItem.put("content", item.upContent)
                        jsonItem.put("desc", item.desc)
                    }
                    jsonArray.put(jsonItem)
                }

                jsonObject.put("content", jsonArray)
                jsonObject.put("type", type)

                LogUtils2.e("content", jsonObject.toString())
                presenter.submitReason(
                    jsonObject.toString(),
                    type,
                    object : ZB_TaskDetailsPresenter.ResultCallback {
                        override fun onResult(result: String) {
                            // The result is parsed as a Long time for the review deadline, so a
                            // non-numeric result makes toLong throw here.
                            val message = ("广告主将在<font color='#FD3C27'>" +
                                    TimeUtil.formatTime(
                                        result.toLong(),
                                        TimeUtil.Format.MM月dd日HH点
                                    ) + "</font>内审核任务，<br>通过后直接返奖到账户" +
                                    ResUtils.getString("ye_y") +
                                    ResUtils.getString("ye_e") + "。")

                            TaskStateDialog.create(this@ZB_TaskDetailsActivity)
                                .setBannerAction(TaskStateDialog.ButtonAction.SUBMIT)
                                .setTitleText("提交成功")
                                .setDescriptionHtml(message)
                                .setDismissCallback(object : TaskStateDialog.DismissListener {
                                    // Closing the dialog asks the list and home screens to
                                    // refresh, then finishes this activity.
                                    override fun onDismiss() {
                                        EventBus.get().post("ZB_LIST_REFRESH_KEY", "")
                                        EventBus.get().post("ZB_HOME_REFRESH_KEY", "")
                                        finish()
                                    }
                                }).show()
                        }
                    })
            }

            else -> {
                if (countingDown) {
                    // The dialog's two buttons lead either to applying for this task anyway or to
                    // releasing the old task recorded in oldTaskId.
                    TaskUnfinishedDialog(this)
                        .setOnWorkListener(object : TaskUnfinishedDialog.WorkListener {
                            override fun onWork() {
                                applyDirectly()
                            }
                        })
                        .setOnContinueListener(object : TaskUnfinishedDialog.ContinueListener {
                            override fun onContinue() {
                                ZbSdk.getInstance().releaseDefaultTask(
                                    oldTaskId,
                                    OrderSource.ORDER.source,
                                    type,
                                    price
                                )
                            }
                        })
                        .show()
                } else {
                    applyDirectly()
                }
            }
        }
    }

    /**
     * Applies for taskId. On finish it resets the refresh flag, asks home to refresh and reloads,
     * so the buttons follow the status the server now returns.
     */
    fun applyDirectly() {
        // 立即报名
        presenter.applyTask(
            false,
            taskId,
            object : ZB_TaskDetailsPresenter.FinishCallback {
                override fun onFinish() {
                    taskRefreshing = false

                    EventBus.get().post("ZB_HOME_REFRESH_KEY", "")

                    initData()
                }
            })
    }

    /**
     * Joins all digits into one string and removes each occurrence of that joined string. For
     * example, "ab12cd" gives "abcd".
     */
    fun removeDigits(oldString: String): String {
        val matcher: Matcher = Pattern.compile("\\d").matcher(oldString)
        val stringBuffer = StringBuffer()
        while (matcher.find()) {
            stringBuffer.append(matcher.group())
        }
        return oldString.replace(stringBuffer.toString(), "")
    }

    /**
     * An is_coin value of 1 means coins. Any other value falls back to yuan.
     */
    fun getCurrencyUnit(is_coin: Int): String {
        return if (is_coin == 1) "金币" else "元"
    }

    /**
     * Cancelling both timers stops later ticks from touching the views of a destroyed activity.
     * The details flow entry is also unregistered here.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        vipCountDownTimer?.cancel()

        TaskFlowRegistry.unregister("GET_ZB_TASK_DETAILS")
    }

    override fun onPause() {
        super.onPause()
        // Reports the applying flag only when leaving for good, not on every pause.
        if (isFinishing) {
            ZbSdk.getInstance()?.taskApi
                ?.onStateChanged(applying)
        }
    }
}
