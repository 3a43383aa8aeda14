/*
 * Shows one pending reward item, received in the intent as a YwCashIndexData.Wait, and takes the
 * user through a task tied to it. initData copies the item's amount and id into fields and asks
 * HomeViewModel for the double-card state and the cash index. onResume repeats both loads on every
 * later return. The double-card status picks the next step: status 3 signs in to ZbSdk when needed
 * and loads task detail. That detail either fills the task cards or leads to a signed Retrofit
 * fetch of recommended tasks, one of which is picked at random. The cash-index result redraws the
 * strip of waiting rewards.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_lorrorix.adapter.YwDyTaskAdapter
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog4
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.YwCplTaskTipsDialog
import com.zaltavia.view.roundedImageView.RoundedImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.task.api.ZbSdk
import app.runtime.AppConfig
import ad.duoyou.DuoyouAdManager

import io.reactivex.functions.Consumer

import java.math.BigDecimal
import java.util.HashMap

import org.json.JSONObject

/**
 * Registered with ARouter under this path, so anything that opens this screen must use this exact
 * path string. The class name plays no part in routing.
 */
@Route(path = "/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", name = "")
class OperationMiddleTaskActivity :
    BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {

    /**
     * Both permissions are requested together before any recommended-task list is fetched.
     * RxPermissions.request emits a single true only when every permission in the array is
     * granted, so refusing either one ends in the toast branch.
     */
    private val permissions = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_PHONE_STATE"
    )

    /**
     * Created in initData and used once to decode the header animation from assets. It stays null
     * until initData runs.
     */
    private var svgaParser: SVGAParser? = null
    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * The elvis turns a null from HomeModelFactory.getInstance into an immediate
     * NullPointerException, so a missing factory fails here rather than inside ViewModelProvider.
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory =
        HomeModelFactory.getInstance(application) ?: throw NullPointerException()

    override fun isSwipeBackEnabled() = false

    override fun getLayoutId(): Int = R.layout.activity_operation_middle_task

    /**
     * Left empty. All view lookups, label text and the first data loads happen in initData, which
     * needs the intent extra first.
     */
    override fun initView() {

    }

    override fun getTitleBarId() = 0

    /**
     * Reward amount of the pending item, kept as a decimal string from the intent. Every task card
     * adds a task income to it through BigDecimal(amount), so it must parse as a number. initData
     * sets it before starting any load whose observer reads it. Example: "0.30" plus an income of
     * 1.2 gives "1.50", because BigDecimal keeps the larger scale.
     */
    var amount: String = ""
    /**
     * Id of the pending item from the intent. It is sent with every double-card load, handed to
     * the navigator when the status-4 dialog is accepted, and parsed as an int for status 5.
     */
    var waitId: String = ""
    /**
     * Counts onResume calls. Its only use is to tell the first resume, whose loads initData has
     * just started, apart from later ones.
     */
    var resumeCount: Int = 0

    /**
     * A single adapter shared by every in-progress dialog. loadData attaches it to the dialog's
     * RecyclerView and replaces its list, so each reopened dialog shows only the latest attended
     * tasks.
     */
    private val adapter: YwDyTaskAdapter = YwDyTaskAdapter(arrayListOf())

    @SuppressLint("SetTextI18n")
    override fun initData() {
        StatusBarUtils.transparencyBar(this, true)
        // Label text is assembled from fixed characters plus fragments that
        // ReplaceLetterUtils.replaceText returns for paired keys. The same key pairs recur across
        // labels, toasts and dialog titles in this file, so wording changes go through those keys
        // rather than through these literals.
        val tvHb = findViewById<TextView>(R.id.tv_hb)
        tvHb.text = "做${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")} 领${ReplaceLetterUtils.replaceText(
            "hb_h")}${ReplaceLetterUtils.replaceText("hb_b")} 得双份${
            ReplaceLetterUtils.replaceText(
                "jl_j"
            )
        }${
            ReplaceLetterUtils.replaceText(
                "jl_l"
            )
        }"
        // The start and continue buttons share the same key pair and differ only in their fixed
        // prefix. Their click handlers are set later, either by the task-detail observer or by a
        // recommended-task fetch.
        val tvStart = findViewById<TextView>(R.id.tv_start)
        tvStart.text = "开始${
            ReplaceLetterUtils.replaceText(
                "zq_z"
            )
        }${ReplaceLetterUtils.replaceText("zq_q")}"
        val tvContinue = findViewById<TextView>(R.id.tv_continue)
        tvContinue.text = "继续${
            ReplaceLetterUtils.replaceText(
                "zq_z"
            )
        }${ReplaceLetterUtils.replaceText("zq_q")}"

        // decodeFromAssets works in the background and reports through the callback. onComplete
        // binds the decoded animation, and stepToFrame(0, true) starts playback from the first
        // frame. onError does nothing, so a failed decode only leaves the animation view empty.
        svgaParser = SVGAParser(this)
        svgaParser?.decodeFromAssets("operation_home.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The view is looked up again when decoding completes instead of being captured
                // earlier. Nothing is bound if the lookup returns null.
                if (findViewById<SVGAImageView>(R.id.svg) != null) {
                    findViewById<SVGAImageView>(R.id.svg).setVideoItem(videoItem)
                    findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, true)
                }
            }

            override fun onError() {
            }
        })
        // The extra must be present and must be a serialized YwCashIndexData.Wait. A missing extra
        // fails the !! and any other type fails the cast, and either one crashes the screen on
        // open. Its fields are copied before the loads below so that every observer sees them.
        val wait: YwCashIndexData.Wait = intent.getSerializableExtra("obj")!! as YwCashIndexData.Wait
        amount = wait.amount
        waitId = wait.id
        // Both loads report through the events that observeData subscribes to. The double-card
        // result drives the task flow, and the cash-index result redraws the waiting-reward strip.
        viewModel.loadWithdrawDoubleCard(waitId)
        viewModel.loadCashIndex()
    }

    override fun initListener() {
        // Both close icons finish the activity directly, without setting a result.
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener {
            finish()
        }
        val ivCloseIng = findViewById<ImageView>(R.id.iv_close_ing)
        ivCloseIng.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reload on every resume except the first one
        if (resumeCount != 0) {
            viewModel.loadWithdrawDoubleCard(waitId)
            viewModel.loadCashIndex()
        }
        // The count is incremented after the check, so the first call sees 0 and skips the reload.
        // Trace: on the first onResume the count is 0, nothing reloads, and it becomes 1. On
        // returning from a task screen the count is 1, both loads run again, and it becomes 2.
        resumeCount++
    }

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        // Only statuses 3, 4 and 5 are handled. Each one first hides both the task card and the
        // in-progress card, while any other status leaves the cards as they were. The cards become
        // visible again only through the task-detail observer.
        viewModel.getWithdrawDoubleCardIndexEvent()
            .observe(this@OperationMiddleTaskActivity, Observer {
                val indexData = it.data.busData
                when (indexData.status) {
                    3 -> {
                        val flTask = findViewById<FrameLayout>(R.id.fl_task)
                        flTask.visibility = View.GONE
                        val flTaskIng = findViewById<FrameLayout>(R.id.fl_task_ing)
                        flTaskIng.visibility = View.GONE
                        // Status 3 starts the task flow with 3 as the task-detail type. The result
                        // arrives later in the task-detail observer, which decides which card to
                        // show.
                        loginAndOpenTask(3)
                    }
                    4 -> {
                        val flTask = findViewById<FrameLayout>(R.id.fl_task)
                        flTask.visibility = View.GONE
                        val flTaskIng = findViewById<FrameLayout>(R.id.fl_task_ing)
                        flTaskIng.visibility = View.GONE
                        // The dialog is held statically on OperationDoubleCardAwardDialog4. An
                        // earlier copy, for example from a previous resume that also returned
                        // status 4, is closed before a new one opens.
                        if (OperationDoubleCardAwardDialog4.dialog?.isShowing == true) {
                            OperationDoubleCardAwardDialog4.dialog?.dismiss()
                        }
                        // Accepting navigates to the double-package route with waitId but leaves
                        // this activity open, so its next onResume reloads the state. Closing the
                        // dialog finishes this activity.
                        OperationDoubleCardAwardDialog4.show(
                            this,
                            indexData.total_amount,
                            object : OperationDoubleCardAwardDialog4.OnClick {
                                override fun acquire() {
                                    RouteNavigator.navigate(
                                        "/moduleCoreLorrorix/OperationDoublePackageKeepActivity",
                                        waitId
                                    )
                                }

                                override fun close() {
                                    finish()
                                }
                            })
                    }
                    5 -> {
                        val flTask = findViewById<FrameLayout>(R.id.fl_task)
                        flTask.visibility = View.GONE
                        val flTaskIng = findViewById<FrameLayout>(R.id.fl_task_ing)
                        flTaskIng.visibility = View.GONE

                        // waitId must be a decimal integer string, or parseInt throws
                        // NumberFormatException. The result of this load finishes the activity
                        // through the bigVideoResultEvent observer.
                        viewModel.loadBigVideoById(Integer.parseInt(waitId))

                    }
                }
            })
        // Each emission rebuilds the strip from scratch. removeAllViews drops the earlier cards,
        // then one card is inflated per wait_get entry: the first with the big layout and the rest
        // with the small one. An empty list leaves the strip empty.
        viewModel.getCashIndexEvent()
            .observe(this@OperationMiddleTaskActivity, Observer {
                val indexData = it.data.busData
                val llWaitGet = findViewById<LinearLayout>(R.id.ll_wait_get)
                llWaitGet.removeAllViews()
                if (indexData.wait_get.isNotEmpty()) {
                    for (i in 0 until indexData.wait_get.size) {
                        if (i == 0) {
                            // The scroll view is passed only to resolve the root's layout
                            // attributes, with attachToRoot false. The card is then added to
                            // llWaitGet, not to the scroll view.
                            val view = layoutInflater.inflate(
                                R.layout.view_wait_get_big,
                                findViewById<HorizontalScrollView>(R.id.scroll_wait_get),
                                false
                            )
                            // The entry type picks the title and the status styling. Types 1, 3
                            // and 4 have a review state in #69696E, with the acquire icon hidden
                            // and view_acquire shown. Types 2, 5 and 6 always keep the #FF2D4D
                            // style with the icon. A type outside 1 to 6 keeps the layout's
                            // default title and status but still gets its amount.
                            when (indexData.wait_get[i].type) {
                                1 -> {
                                    view.findViewById<TextView>(R.id.tv_title).text =
                                        "${ReplaceLetterUtils.replaceText("xj_x")}${
                                            ReplaceLetterUtils.replaceText(
                                                "xj_j"
                                            )
                                        }${
                                            ReplaceLetterUtils.replaceText(
                                                "hb_h"
                                            )
                                        }${
                                            ReplaceLetterUtils.replaceText(
                                                "hb_b"
                                            )
                                        }"
                                    // Only status 4 switches a type-1 entry to the "审核中" state.
                                    // Every other status, including unknown ones, shows the "立即领取"
                                    // state.
                                    if (indexData.wait_get[i].status != 4) {
                                        view.findViewById<TextView>(R.id.tv_status).text =
                                            "立即领取"
                                        view.findViewById<TextView>(R.id.tv_status)
                                            .setTextColor(Color.parseColor("#FF2D4D"))
                                        view.findViewById<ImageView>(R.id.iv_acquire).visibility =
                                            View.VISIBLE
                                        view.findViewById<View>(R.id.view_acquire).visibility =
                                            View.GONE
                                    } else {
                                        view.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                        view.findViewById<TextView>(R.id.tv_status)
                                            .setTextColor(Color.parseColor("#69696E"))
                                        view.findViewById<ImageView>(R.id.iv_acquire).visibility =
                                            View.GONE
                                        view.findViewById<View>(R.id.view_acquire).visibility =
                                            View.VISIBLE
                                    }
                                }
                                // For type 2, status 7 changes only the status text. Colour, icon
                                // and view_acquire stay the same for every status.
                                2 -> {
                                    if (indexData.wait_get[i].status != 7) {
                                        view.findViewById<TextView>(R.id.tv_status).text =
                                            "去变大"
                                    } else {
                                        view.findViewById<TextView>(R.id.tv_status).text =
                                            "请明日再领"
                                    }
                                    view.findViewById<TextView>(R.id.tv_title).text = "明日${
                                        ReplaceLetterUtils.replaceText(
                                            "xj_x"
                                        )
                                    }${ReplaceLetterUtils.replaceText("xj_j")}${
                                        ReplaceLetterUtils.replaceText(
                                            "hb_h"
                                        )
                                    }${ReplaceLetterUtils.replaceText("hb_b")}"
                                    view.findViewById<TextView>(R.id.tv_status)
                                        .setTextColor(Color.parseColor("#FF2D4D"))
                                    view.findViewById<ImageView>(R.id.iv_acquire).visibility =
                                        View.VISIBLE
                                    view.findViewById<View>(R.id.view_acquire).visibility =
                                        View.GONE
                                }
                                // Types 3 and 4 are rendered identically. They use 999, not 4, as
                                // the status for the review state.
                                3 -> {
                                    view.findViewById<TextView>(R.id.tv_title).text = "翻倍${
                                        ReplaceLetterUtils.replaceText(
                                            "jl_j"
                                        )
                                    }${ReplaceLetterUtils.replaceText("jl_l")}"
                                    if (indexData.wait_get[i].status != 999) {
                                        view.findViewById<TextView>(R.id.tv_status).text =
                                            "立即领取"
                                        view.findViewById<TextView>(R.id.tv_status)
                                            .setTextColor(Color.parseColor("#FF2D4D"))
                                        view.findViewById<ImageView>(R.id.iv_acquire).visibility =
                                            View.VISIBLE
                                        view.findViewById<View>(R.id.view_acquire).visibility =
                                            View.GONE
                                    } else {
                                        view.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                        view.findViewById<TextView>(R.id.tv_status)
                                            .setTextColor(Color.parseColor("#69696E"))
                                        view.findViewById<ImageView>(R.id.iv_acquire).visibility =
                                            View.GONE
                                        view.findViewById<View>(R.id.view_acquire).visibility =
                                            View.VISIBLE
                                    }
                                }
                                4 -> {
                                    view.findViewById<TextView>(R.id.tv_title).text = "翻倍${
                                        ReplaceLetterUtils.replaceText(
                                            "jl_j"
                                        )
                                    }${ReplaceLetterUtils.replaceText("jl_l")}"
                                    if (indexData.wait_get[i].status != 999) {
                                        view.findViewById<TextView>(R.id.tv_status).text =
                                            "立即领取"
                                        view.findViewById<TextView>(R.id.tv_status)
                                            .setTextColor(Color.parseColor("#FF2D4D"))
                                        view.findViewById<ImageView>(R.id.iv_acquire).visibility =
                                            View.VISIBLE
                                        view.findViewById<View>(R.id.view_acquire).visibility =
                                            View.GONE
                                    } else {
                                        view.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                        view.findViewById<TextView>(R.id.tv_status)
                                            .setTextColor(Color.parseColor("#69696E"))
                                        view.findViewById<ImageView>(R.id.iv_acquire).visibility =
                                            View.GONE
                                        view.findViewById<View>(R.id.view_acquire).visibility =
                                            View.VISIBLE
                                    }
                                }
                                // Type 5 ignores its status entirely and is always shown with
                                // "立即领取".
                                5 -> {
                                    view.findViewById<TextView>(R.id.tv_title).text = "签到${
                                        ReplaceLetterUtils.replaceText(
                                            "hb_h"
                                        )
                                    }${ReplaceLetterUtils.replaceText("hb_b")}"
                                    view.findViewById<TextView>(R.id.tv_status).text =
                                        "立即领取"
                                    view.findViewById<TextView>(R.id.tv_status)
                                        .setTextColor(Color.parseColor("#FF2D4D"))
                                    view.findViewById<ImageView>(R.id.iv_acquire).visibility =
                                        View.VISIBLE
                                    view.findViewById<View>(R.id.view_acquire).visibility =
                                        View.GONE
                                }
                                // Only statuses 0 and 1 set the status text for type 6. Any other
                                // status keeps whatever text the inflated layout carries.
                                6 -> {
                                    when (indexData.wait_get[i].status) {
                                        0 -> {
                                            view.findViewById<TextView>(R.id.tv_status).text =
                                                "去变大"
                                        }
                                        1 -> {
                                            view.findViewById<TextView>(R.id.tv_status).text =
                                                "请明日再领"
                                        }
                                    }
                                    view.findViewById<TextView>(R.id.tv_title).text =
                                        "明日签到${ReplaceLetterUtils.replaceText("hb_h")}${
                                            ReplaceLetterUtils.replaceText(
                                                "hb_b"
                                            )
                                        }"
                                    view.findViewById<TextView>(R.id.tv_status)
                                        .setTextColor(Color.parseColor("#FF2D4D"))
                                    view.findViewById<ImageView>(R.id.iv_acquire).visibility =
                                        View.VISIBLE
                                    view.findViewById<View>(R.id.view_acquire).visibility =
                                        View.GONE
                                }
                            }
                            // The amount is shown exactly as the server string, with no
                            // formatting, for every entry type.
                            view.findViewById<TextView>(R.id.tv_amount).text =
                                indexData.wait_get[i].amount
                            llWaitGet.addView(view)
                        } else {
                            // Mirrors the first-entry branch line for line, using the small layout
                            // instead. A change to one entry type's rendering must be made in both
                            // branches to keep the big and small cards alike.
                            val view = layoutInflater.inflate(
                                R.layout.view_wait_get_small,
                                findViewById<HorizontalScrollView>(R.id.scroll_wait_get),
                                false
                            )
                            when (indexData.wait_get[i].type) {
                                1 -> {
                                    view.findViewById<TextView>(R.id.tv_title).text =
                                        "${ReplaceLetterUtils.replaceText("xj_x")}${
                                            ReplaceLetterUtils.replaceText(
                                                "xj_j"
                                            )
                                        }${
                                            ReplaceLetterUtils.replaceText(
                                                "hb_h"
                                            )
                                        }${
                                            ReplaceLetterUtils.replaceText(
                                                "hb_b"
                                            )
                                        }"
                                    if (indexData.wait_get[i].status != 4) {
                                        view.findViewById<TextView>(R.id.tv_status).text =
                                            "立即领取"
                                        view.findViewById<TextView>(R.id.tv_status)
                                            .setTextColor(Color.parseColor("#FF2D4D"))
                                        view.findViewById<ImageView>(R.id.iv_acquire).visibility =
                                            View.VISIBLE
                                        view.findViewById<View>(R.id.view_acquire).visibility =
                                            View.GONE
                                    } else {
                                        view.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                        view.findViewById<TextView>(R.id.tv_status)
                                            .setTextColor(Color.parseColor("#69696E"))
                                        view.findViewById<ImageView>(R.id.iv_acquire).visibility =
                                            View.GONE
                                        view.findViewById<View>(R.id.view_acquire).visibility =
                                            View.VISIBLE
                                    }
                                }
                                2 -> {
                                    if (indexData.wait_get[i].status != 7) {
                                        view.findViewById<TextView>(R.id.tv_status).text =
                                            "去变大"
                                    } else {
                                        view.findViewById<TextView>(R.id.tv_status).text =
                                            "请明日再领"
                                    }
                                    view.findViewById<TextView>(R.id.tv_title).text = "明日${
                                        ReplaceLetterUtils.replaceText(
                                            "xj_x"
                                        )
                                    }${ReplaceLetterUtils.replaceText("xj_j")}${
                                        ReplaceLetterUtils.replaceText(
                                            "hb_h"
                                        )
                                    }${ReplaceLetterUtils.replaceText("hb_b")}"
                                    view.findViewById<TextView>(R.id.tv_status)
                                        .setTextColor(Color.parseColor("#FF2D4D"))
                                    view.findViewById<ImageView>(R.id.iv_acquire).visibility =
                                        View.VISIBLE
                                    view.findViewById<View>(R.id.view_acquire).visibility =
                                        View.GONE
                                }

                                3 -> {
                                    view.findViewById<TextView>(R.id.tv_title).text = "翻倍${
                                        ReplaceLetterUtils.replaceText(
                                            "jl_j"
                                        )
                                    }${ReplaceLetterUtils.replaceText("jl_l")}"
                                    if (indexData.wait_get[i].status != 999) {
                                        view.findViewById<TextView>(R.id.tv_status).text =
                                            "立即领取"
                                        view.findViewById<TextView>(R.id.tv_status)
                                            .setTextColor(Color.parseColor("#FF2D4D"))
                                        view.findViewById<ImageView>(R.id.iv_acquire).visibility =
                                            View.VISIBLE
                                        view.findViewById<View>(R.id.view_acquire).visibility =
                                            View.GONE
                                    } else {
                                        view.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                        view.findViewById<TextView>(R.id.tv_status)
                                            .setTextColor(Color.parseColor("#69696E"))
                                        view.findViewById<ImageView>(R.id.iv_acquire).visibility =
                                            View.GONE
                                        view.findViewById<View>(R.id.view_acquire).visibility =
                                            View.VISIBLE
                                    }
                                }
                                4 -> {
                                    view.findViewById<TextView>(R.id.tv_title).text = "翻倍${
                                        ReplaceLetterUtils.replaceText(
                                            "jl_j"
                                        )
                                    }${ReplaceLetterUtils.replaceText("jl_l")}"
                                    if (indexData.wait_get[i].status != 999) {
                                        view.findViewById<TextView>(R.id.tv_status).text =
                                            "立即领取"
                                        view.findViewById<TextView>(R.id.tv_status)
                                            .setTextColor(Color.parseColor("#FF2D4D"))
                                        view.findViewById<ImageView>(R.id.iv_acquire).visibility =
                                            View.VISIBLE
                                        view.findViewById<View>(R.id.view_acquire).visibility =
                                            View.GONE
                                    } else {
                                        view.findViewById<TextView>(R.id.tv_status).text = "审核中"
                                        view.findViewById<TextView>(R.id.tv_status)
                                            .setTextColor(Color.parseColor("#69696E"))
                                        view.findViewById<ImageView>(R.id.iv_acquire).visibility =
                                            View.GONE
                                        view.findViewById<View>(R.id.view_acquire).visibility =
                                            View.VISIBLE
                                    }
                                }
                                5 -> {
                                    view.findViewById<TextView>(R.id.tv_title).text =
                                        "签到${ReplaceLetterUtils.replaceText("hb_h")}${
                                            ReplaceLetterUtils.replaceText(
                                                "hb_b"
                                            )
                                        }"
                                    view.findViewById<TextView>(R.id.tv_status).text =
                                        "立即领取"
                                    view.findViewById<TextView>(R.id.tv_status)
                                        .setTextColor(Color.parseColor("#FF2D4D"))
                                    view.findViewById<ImageView>(R.id.iv_acquire).visibility =
                                        View.VISIBLE
                                    view.findViewById<View>(R.id.view_acquire).visibility =
                                        View.GONE
                                }
                                6 -> {
                                    when (indexData.wait_get[i].status) {
                                        0 -> {
                                            view.findViewById<TextView>(R.id.tv_status).text =
                                                "去变大"
                                        }
                                        1 -> {
                                            view.findViewById<TextView>(R.id.tv_status).text =
                                                "请明日再领"
                                        }
                                    }
                                    view.findViewById<TextView>(R.id.tv_title).text =
                                        "明日签到${ReplaceLetterUtils.replaceText("hb_h")}${
                                            ReplaceLetterUtils.replaceText(
                                                "hb_b"
                                            )
                                        }"
                                    view.findViewById<TextView>(R.id.tv_status)
                                        .setTextColor(Color.parseColor("#FF2D4D"))
                                    view.findViewById<ImageView>(R.id.iv_acquire).visibility =
                                        View.VISIBLE
                                    view.findViewById<View>(R.id.view_acquire).visibility =
                                        View.GONE
                                }
                            }
                            view.findViewById<TextView>(R.id.tv_amount).text =
                                indexData.wait_get[i].amount
                            llWaitGet.addView(view)
                        }
                    }
                }
            })
        // Any emission finishes the activity, whatever its content and whichever card is showing.
        viewModel.bigVideoResultEvent
            .observe(this@OperationMiddleTaskActivity, Observer {
                finish()
            })
        // it.data must be non-null or the !! throws. Status -1, and status 1 or 2 with task_id
        // "0", both lead to a permission request and a recommended-task fetch. Status 1 or 2 with
        // any other task_id fills both cards from this detail instead. Any other status does
        // nothing.
        viewModel.getTaskDetailEvent()
            .observe(this@OperationMiddleTaskActivity, Observer {
                when (it.data!!.status) {
                    -1 -> {
                        // For status -1 the task card is revealed only after both permissions are
                        // granted. A refusal leaves the card visibility unchanged and only shows
                        // the toast.
                        val rxPermissions = RxPermissions(this@OperationMiddleTaskActivity)
                        rxPermissions.request(*permissions)
                            .subscribe(object : Consumer<Boolean?> {
                                override fun accept(granted: Boolean?) {
                                    if (granted!!) {
                                        val flTask = findViewById<FrameLayout>(R.id.fl_task)
                                        flTask.visibility = View.VISIBLE
                                        val flTaskIng = findViewById<FrameLayout>(R.id.fl_task_ing)
                                        flTaskIng.visibility = View.GONE
                                        // The detail's type must be non-null here. It plays no
                                        // part in the fetch itself and is only passed along so the
                                        // exchange and refresh actions can fetch again with it.
                                        requestTaskList(it.data!!.type!!)
                                    } else {
                                        ToastUtil.showToast(
                                            "暂无${
                                                ReplaceLetterUtils.replaceText(
                                                    "rw_r"
                                                )
                                            }${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试"
                                        )
                                    }
                                }
                            })
                    }
                    1, 2 -> {
                        // task_id is compared as a string. The value "0" behaves like status -1,
                        // except that the task card is shown before permissions are asked for
                        // rather than after.
                        if (it.data!!.task_id == "0") {
                            val flTask = findViewById<FrameLayout>(R.id.fl_task)
                            flTask.visibility = View.VISIBLE
                            val flTaskIng =
                                findViewById<FrameLayout>(R.id.fl_task_ing)
                            flTaskIng.visibility = View.GONE
                            val rxPermissions = RxPermissions(this@OperationMiddleTaskActivity)
                            rxPermissions.request(*permissions)
                                .subscribe(object : Consumer<Boolean?> {
                                    override fun accept(granted: Boolean?) {
                                        if (granted!!) {
                                            requestTaskList(it.data!!.type!!)
                                        } else {
                                            ToastUtil.showToast(
                                                "暂无${ReplaceLetterUtils.replaceText("rw_r")}${
                                                    ReplaceLetterUtils.replaceText(
                                                        "rw_w"
                                                    )
                                                }，请稍后再试"
                                            )
                                        }
                                    }
                                })
                        } else {
                            // With any other task_id, both cards are filled with the same icon,
                            // total and title. Only their visibility depends on the status: 1
                            // shows the in-progress card and 2 shows the task card.
                            if (it.data!!.status == 1) {
                                val flTask = findViewById<FrameLayout>(R.id.fl_task)
                                flTask.visibility = View.GONE
                                val flTaskIng = findViewById<FrameLayout>(R.id.fl_task_ing)
                                flTaskIng.visibility = View.VISIBLE
                            } else {
                                val flTask = findViewById<FrameLayout>(R.id.fl_task)
                                flTask.visibility = View.VISIBLE
                                val flTaskIng = findViewById<FrameLayout>(R.id.fl_task_ing)
                                flTaskIng.visibility = View.GONE
                            }
                            GlideEngine.createGlideEngine().loadImage(
                                this.context,
                                it.data!!.head_img,
                                findViewById<RoundedImageView>(R.id.iv_icon)
                            )
                            // The card shows the pending amount plus this task's amount, both held
                            // as BigDecimal so no binary rounding enters the total. Example:
                            // amount "0.30" and a task amount of 1.2 give "1.50". The task amount
                            // goes through toString, so its textual form decides the parse.
                            findViewById<TextView>(R.id.tv_amount2).text = BigDecimal(amount)
                                .add(BigDecimal(it.data!!.amount.toString())).toString()
                            findViewById<TextView>(R.id.tv_title_task).text = it.data!!.title
                            GlideEngine.createGlideEngine().loadImage(
                                this.context,
                                it.data!!.head_img,
                                findViewById<RoundedImageView>(R.id.iv_icon_ing)
                            )
                            findViewById<TextView>(R.id.tv_amount_ing).text =
                                BigDecimal(amount)
                                    .add(BigDecimal(it.data!!.amount.toString())).toString()
                            findViewById<TextView>(R.id.tv_title_ing).text = it.data!!.title
                            // Opens the task's detail screen in ZbSdk: kind 1 through
                            // openAsoTaskDetails and kind 2 through openCpaTaskDetails. Any other
                            // kind does nothing on click. Setting the listener replaces whatever a
                            // recommended-task fetch set earlier.
                            findViewById<TextView>(R.id.tv_start).setOnClickListener { _ ->
                                when (it.data!!.kind) {
                                    1 -> {
                                        ZbSdk.getInstance().openAsoTaskDetails(
                                            it.data!!.task_id,
                                            0,
                                            it.data!!.type,
                                            amount
                                        )
                                    }
                                    2 -> {
                                        ZbSdk.getInstance().openCpaTaskDetails(
                                            it.data!!.task_id,
                                            0,
                                            it.data!!.type,
                                            amount
                                        )
                                    }
                                }
                            }
                            // Uses the same dispatch as the start button, so both buttons act
                            // alike, and a change to one must be copied to the other.
                            findViewById<TextView>(R.id.tv_continue).setOnClickListener { _ ->
                                when (it.data!!.kind) {
                                    1 -> {
                                        ZbSdk.getInstance().openAsoTaskDetails(
                                            it.data!!.task_id,
                                            0,
                                            it.data!!.type,
                                            amount
                                        )
                                    }
                                    2 -> {
                                        ZbSdk.getInstance().openCpaTaskDetails(
                                            it.data!!.task_id,
                                            0,
                                            it.data!!.type,
                                            amount
                                        )
                                    }
                                }
                            }
                            // The exchange button goes back through loginAndOpenTask rather than
                            // fetching the recommended list. It therefore reloads task detail, and
                            // this observer runs again.
                            findViewById<TextView>(R.id.tv_exchange).setOnClickListener {
                                loginAndOpenTask(3)
                            }

                        }
                    }
                }
            })
    }

    // Shows the tasks already in progress, or else offers a random task from the list
    private fun requestTaskList(type: Int) {
        // The four map entries are signed with the app secret. The same four values are then sent
        // as separate arguments to getDyRecommendList together with the signature. Any change to
        // one side must be mirrored on the other, or the signature no longer matches what is sent.
        // The literal 1 and 10 are not part of the signed map.
        val mapValues = HashMap<String, String>()
        // Built once and serialized with toString twice, once for the signature map and once for
        // the request, so both carry the same string.
        val device_ids = JSONObject()
        device_ids.put("1", DeviceIdUtils.getDeviceId())
        device_ids.put("7", DeviceIdUtils.getOaid())

        mapValues["device_ids"] = device_ids.toString()
        mapValues["device_type"] = "2"
        mapValues["media_id"] = DuoyouAdManager.getDuoyouAppId()
        mapValues["user_id"] = TokenManager.getUseID().toString()
        val sign = MD5Coder.generateSignature(
            mapValues,
            DuoyouAdManager.getDuoyouAppSecret()
        )

        // Results come back through BaseObserver. onNext handles any list, and onError shows the
        // same toast as an empty list once the base class has run.
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getDyRecommendList(
                device_ids.toString(),
                "2",
                DuoyouAdManager.getDuoyouAppId(),
                TokenManager.getUseID().toString(),
                1,
                10,
                sign
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<DyTaskData>() {
                override fun onNext(response: DyTaskData) {
                    // An empty list only shows a toast and leaves the card as it was.
                    if (response.data.isNotEmpty()) {
                        // Tasks with attending == 1 take priority. If any exist, they are listed
                        // in a dialog and no new task is offered. Only when none is attended is a
                        // random task from the whole list put on the card.
                        val attendedTaskList = response.data.filter {
                            it.attending == 1
                        }
                        if (attendedTaskList.isNotEmpty()) {
                            // The dialog is held statically, so an earlier copy is dismissed
                            // before showing. Its refresh action calls requestTaskListSafe, which
                            // ignores attended tasks, so refreshing moves on to a random
                            // unattended task.
                            if (OperationGetTaskIngDialog1.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog1.dialog?.dismiss()
                            }
                            OperationGetTaskIngDialog1.show(
                                this@OperationMiddleTaskActivity,
                                object : OperationGetTaskIngDialog1.OnClick {
                                    override fun loadData(rv: RecyclerView) {
                                        rv.adapter = adapter
                                        adapter.setList(attendedTaskList)
                                    }

                                    override fun refresh() {
                                        requestTaskListSafe(type)
                                    }
                                })
                        } else {
                            // Picks a uniform index over the whole list; for 10 tasks, IntRange(0,
                            // 9) yields 0 to 9. No filter is needed, since none of the tasks has
                            // attending == 1 at this point.
                            val random = IntRange(0, response.data.size - 1).random()
                            val busData = response.data[random]
                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                OperationGetTaskDialog.dialog?.dismiss()
                            }
                            // member_income_desc must be a numeric string, or BigDecimal throws
                            // NumberFormatException inside onNext. Example: amount "0.30" plus
                            // "2.5" gives "2.80", the total shown on the card and passed to the
                            // tips dialog.
                            val amount1 = BigDecimal(amount).add(
                                BigDecimal(busData.first_trial.member_income_desc)
                            ).toString()
                            val tipsData = busData.first_trial.member_income_desc
                            val tipsTitle =
                                "${ReplaceLetterUtils.replaceText("rw_r")}${
                                    ReplaceLetterUtils.replaceText(
                                        "rw_w"
                                    )
                                }${ReplaceLetterUtils.replaceText("jl_j")}${
                                    ReplaceLetterUtils.replaceText(
                                        "jl_l"
                                    )
                                }"
                            val tipsContent =
                                "翻倍卡${ReplaceLetterUtils.replaceText("jl_j")}${
                                    ReplaceLetterUtils.replaceText(
                                        "jl_l"
                                    )
                                }"
                            // Only the task card's icon, total and title are filled here. The
                            // in-progress card is left untouched.
                            GlideEngine.createGlideEngine().loadImage(
                                this@OperationMiddleTaskActivity.context,
                                busData.product_icon,
                                findViewById<RoundedImageView>(R.id.iv_icon)
                            )
                            findViewById<TextView>(R.id.tv_amount2).text =
                                amount1
                            findViewById<TextView>(R.id.tv_title_task).text =
                                busData.title
                            // Starting goes through YwCplTaskTipsDialog, which receives the total,
                            // the task income, the pending amount and the two labels. Its confirm
                            // action opens the advert's detail page through DyAdApi with the user
                            // id and advert_id.
                            findViewById<TextView>(R.id.tv_start).setOnClickListener {
                                if (YwCplTaskTipsDialog.dialog?.isShowing == true) {
                                    YwCplTaskTipsDialog.dialog?.dismiss()
                                }
                                YwCplTaskTipsDialog.show(
                                    this@OperationMiddleTaskActivity,
                                    amount1, tipsData, amount, tipsTitle,
                                    tipsContent,
                                    object : YwCplTaskTipsDialog.MoguTipsDialog {
                                        override fun getBanner(flBanner: FrameLayout) {

                                        }

                                        override fun onclick() {
                                            // Closes the task dialog held statically on
                                            // OperationGetTaskDialog, if one is showing, before
                                            // opening the advert detail page.
                                            OperationGetTaskDialog.dialog?.let {
                                                if (it.isShowing) {
                                                    OperationGetTaskDialog.dialog
                                                        ?.dismiss()
                                                }
                                            }
                                            DyAdApi.getDyAdApi().jumpAdDetail(
                                                this@OperationMiddleTaskActivity,
                                                TokenManager.getUseID()
                                                    .toString(),
                                                busData.advert_id
                                            )
                                        }
                                    })
                            }
                            // Exchange here fetches again through requestTaskListSafe. That skips
                            // attended tasks and, being random, may pick the same task again.
                            findViewById<TextView>(R.id.tv_exchange).setOnClickListener {
                                requestTaskListSafe(type)
                            }
                        }
                    } else {
                        ToastUtil.showToast(
                            "暂无${ReplaceLetterUtils.replaceText("rw_r")}${
                                ReplaceLetterUtils.replaceText(
                                    "rw_w"
                                )
                            }，请稍后再来"
                        )
                    }
                }

                // super.onError runs first, so BaseObserver's own handling happens before the
                // toast. The toast text matches the empty-list case.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtil.showToast(
                        "暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText(
                            "rw_w"
                        )}，请稍后再来"
                    )
                }
            })
    }

    // Offers a random task that has not been started yet
    private fun requestTaskListSafe(type: Int) {
        // Sends the same signed request as requestTaskList, but attended tasks are dropped instead
        // of listed, so this path never opens the in-progress dialog. An empty list and a list
        // with no unattended task end in the same toast.
        val mapValues = HashMap<String, String>()
        val device_ids = JSONObject()
        device_ids.put("1", DeviceIdUtils.getDeviceId())
        device_ids.put("7", DeviceIdUtils.getOaid())

        mapValues["device_ids"] = device_ids.toString()
        mapValues["device_type"] = "2"
        mapValues["media_id"] = DuoyouAdManager.getDuoyouAppId()
        mapValues["user_id"] = TokenManager.getUseID().toString()
        val sign = MD5Coder.generateSignature(
            mapValues,
            DuoyouAdManager.getDuoyouAppSecret()
        )

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getDyRecommendList(
                device_ids.toString(),
                "2",
                DuoyouAdManager.getDuoyouAppId(),
                TokenManager.getUseID().toString(),
                1,
                10,
                sign
            ).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<DyTaskData>() {
                override fun onNext(response: DyTaskData) {
                    if (response.data.isNotEmpty()) {
                        val unAttendedTaskList = response.data.filter {
                            it.attending == 0
                        }
                        if (unAttendedTaskList.isNotEmpty()) {
                            // Random index over the unattended tasks only; with 3 of them,
                            // IntRange(0, 2) yields 0, 1 or 2.
                            val busData = unAttendedTaskList[IntRange(0, unAttendedTaskList.size - 1).random()]
                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                OperationGetTaskDialog.dialog?.dismiss()
                            }
                            // Same total as in requestTaskList: the pending amount plus the
                            // first-trial income, for example "0.30" + "2.5" = "2.80". A
                            // non-numeric income throws here.
                            val amount1 = BigDecimal(amount)
                                .add(BigDecimal(busData.first_trial.member_income_desc)).toString()
                            val tipsData = busData.first_trial.member_income_desc
                            val tipsTitle =
                                "${ReplaceLetterUtils.replaceText("rw_r")}${
                                    ReplaceLetterUtils.replaceText(
                                        "rw_w"
                                    )
                                }${ReplaceLetterUtils.replaceText("jl_j")}${
                                    ReplaceLetterUtils.replaceText("jl_l")
                                }"
                            val tipsContent = "翻倍卡${
                                ReplaceLetterUtils.replaceText("jl_j")
                            }${ReplaceLetterUtils.replaceText("jl_l")}"
                            GlideEngine.createGlideEngine().loadImage(
                                this@OperationMiddleTaskActivity.context,
                                busData.product_icon,
                                this@OperationMiddleTaskActivity.findViewById<RoundedImageView>(R.id.iv_icon)
                            )
                            // Only task-card fields are written. The in-progress card keeps
                            // whatever the task-detail observer put there.
                            this@OperationMiddleTaskActivity.findViewById<TextView>(R.id.tv_amount2).text =
                                amount1
                            this@OperationMiddleTaskActivity.findViewById<TextView>(R.id.tv_title_task).text =
                                busData.title
                            // Each fetch replaces the start listener, so the tips dialog always
                            // uses the totals and advert_id of the most recently chosen task.
                            this@OperationMiddleTaskActivity.findViewById<TextView>(R.id.tv_start)
                                .setOnClickListener {
                                    if (YwCplTaskTipsDialog.dialog?.isShowing == true) {
                                        YwCplTaskTipsDialog.dialog?.dismiss()
                                    }
                                    YwCplTaskTipsDialog.show(
                                        this@OperationMiddleTaskActivity,
                                        amount1,
                                        tipsData,
                                        this@OperationMiddleTaskActivity.amount,
                                        tipsTitle,
                                        tipsContent,
                                        object :
                                            YwCplTaskTipsDialog.MoguTipsDialog {
                                            override fun getBanner(flBanner: FrameLayout) {

                                            }

                                            override fun onclick() {
                                                OperationGetTaskDialog.dialog
                                                    ?.let {
                                                        if (it.isShowing) {
                                                            OperationGetTaskDialog.dialog
                                                                ?.dismiss()
                                                        }
                                                    }
                                                DyAdApi.getDyAdApi()
                                                    .jumpAdDetail(
                                                        this@OperationMiddleTaskActivity,
                                                        TokenManager.getUseID()
                                                            .toString(),
                                                        busData.advert_id
                                                    )
                                            }
                                        })
                                }
                            // Rebinds exchange to this same method, so every tap sends a new
                            // signed request and picks a new random unattended task.
                            this@OperationMiddleTaskActivity.findViewById<TextView>(R.id.tv_exchange)
                                .setOnClickListener {
                                    requestTaskListSafe(type)
                                }
                        } else {
                            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
                        }
                    } else {
                        ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
                    }
                }

                // Same as the error path in requestTaskList: the base handling runs first, then
                // the toast.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再来")
                }

            })

    }

    // Logs in to the task SDK when no token or config is present, then loads the task detail
    private fun loginAndOpenTask(type: Int) {
        // Signs in to ZbSdk when either the saved token or the IMEI in AppConfig is empty;
        // otherwise it loads task detail at once. Both callers in this file pass 3.
        if (TokenManager.getZBToken() == "" || AppConfig.getInstance().imei == "") {
            // The OAID is saved as the SDK token first. Then the user profile JSON, holding user
            // id, nickname, avatar, OAID and openid, is sent to the SDK.
            ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
            val zbUserInfo = JsonObject()
            zbUserInfo.addProperty("userid", TokenManager.getUseID())
            zbUserInfo.addProperty("name", TokenManager.getNickname())
            zbUserInfo.addProperty("head_img", TokenManager.getHeadimgurl())
            zbUserInfo.addProperty("oaid", DeviceIdUtils.getOaid())
            zbUserInfo.addProperty("openid", TokenManager.getOpenid())
            ZbSdk.getInstance().loadUserInfoWithCallback(
                zbUserInfo.toString(),
                object : ZbSdk.StringResultCallback {
                    // Task detail loads only from this callback, so if it never fires, the
                    // task-detail observer never runs for this call. The returned nullable string
                    // is passed to saveZBToken as received, replacing the OAID saved above.
                    override fun onStringResult(s: String?) {
                        TokenManager.saveZBToken(s)
                        viewModel.loadTaskDetail(type)
                    }
                })
        } else {
            viewModel.loadTaskDetail(type)
        }
    }
}
