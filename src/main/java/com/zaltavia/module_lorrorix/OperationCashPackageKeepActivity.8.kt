package com.zaltavia.module_lorrorix

import android.Manifest
import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.task.api.ZbSdk
import com.alibaba.android.arouter.facade.annotation.Route
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.calendar.NotificationUtils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.dialog.OperationReallyAwardDialog
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.view.roundedImageView.RoundedImageView
import io.reactivex.disposables.Disposable

@Route(path = "/moduleCoreLorrorix/OperationCashPackageKeepActivity", name = "")
class OperationCashPackageKeepActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {
    private var isLoadingAds = false
    private var disposable: Disposable? = null
    /**
     * Read and write calendar access are requested together before the reminder entry is written.
     */
    private val calendarPermissions = arrayOf(
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR
    )

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun initView() {}

    override fun getLayoutId(): Int {
        return 0
    }

    override fun observeViewModels() {
        // This observer and cashIndexEvent both write tv_amount, with total_amount here and
        // today_amount there, so whichever event arrives last decides the figure on screen.
        viewModel.withdrawDoubleCardIndexEvent.observe(this, Observer { listRespDto ->
            val listBaseSingleBusDTO = listRespDto.data
            val busData = listBaseSingleBusDTO.busData
            val amount = findViewById<TextView>(R.id.tv_amount)
            amount.text = busData.total_amount
        })
        //现金页面状态
        viewModel.cashIndexEvent.observe(this, Observer { respDto ->
            if (DoubleClick.isFastClick()) {
                val listBaseSingleBusDTO = respDto.data
                val busData = listBaseSingleBusDTO.busData
                val tvTitle = findViewById<TextView>(R.id.tv_title)
                tvTitle.text = ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText(
                    "xj_j"
                ) + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b")
                val tvAmount = findViewById<TextView>(R.id.tv_amount)
                tvAmount.text = busData.today_amount
                val ivWechatIcon = findViewById<ImageView>(R.id.iv_wechat_icon)
                ivWechatIcon.visibility = View.VISIBLE
                val tvBtn = findViewById<TextView>(R.id.tv_btn)
                tvBtn.text =
                    "立即领取(秒入" + ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText(
                        "wx_x"
                    ) + ")"
                pageTag = busData.double_card_id
                var aboutConditionList: List<YwCashIndexData.AboutCondition?> = ArrayList()
                aboutConditionList = busData.get_reward_rules
                if (aboutConditionList.isNotEmpty()) {
                    //有领取条件，都一起显示出来
                    val ivAcquireIcon = findViewById<ImageView>(R.id.iv_acquire_icon)
                    // Hidden first; the size branches below set the final state from the has and
                    // need counts.
                    ivAcquireIcon.visibility = View.GONE
                    // Exactly one rule fills only step 1. Any other size takes the else branch,
                    // which reads indices 0 and 1, so that branch needs at least two entries, and
                    // entries past index 1 are never shown. Every entry is read with !!, so a null
                    // entry throws instead of being skipped.
                    if (aboutConditionList.size == 1) {
                        if (aboutConditionList[0]!!.has >= aboutConditionList[0]!!.need) {
                            //可点
                            val ivAcquireIcon1 = findViewById<ImageView>(R.id.iv_acquire_icon)
                            ivAcquireIcon1.visibility = View.VISIBLE
                        } else {
                            val ivAcquireIcon1 = findViewById<ImageView>(R.id.iv_acquire_icon)
                            ivAcquireIcon1.visibility = View.GONE
                        }
                        val flStep1 = findViewById<FrameLayout>(R.id.fl_step1)
                        flStep1.visibility = View.VISIBLE
                        val flStep2 = findViewById<FrameLayout>(R.id.fl_step2)
                        flStep2.visibility = View.GONE
                        val tvTitle1 = findViewById<TextView>(R.id.tv_title1)
                        tvTitle1.text = aboutConditionList[0]!!.text
                        val tvHas1 = findViewById<TextView>(R.id.tv_has1)
                        tvHas1.text = aboutConditionList[0]!!.has.toString()
                        val tvNeed1 = findViewById<TextView>(R.id.tv_need1)
                        tvNeed1.text = aboutConditionList[0]!!.need.toString()
                        val taskStep = 1
                        // Type 1 draws task tiles and type 3 video tiles. Any other type leaves
                        // ll_step1 as it was, because the clear happens inside each branch, while
                        // the title and counts above are still updated.
                        when (aboutConditionList[0]!!.type) {
                            // ll_step1 is cleared first so a repeated cashIndexEvent rebuilds the
                            // row instead of appending a second set of tiles next to the old ones.
                            1 -> {
                                //任务
                                findViewById<LinearLayout>(R.id.ll_step1).removeAllViews()
                                // A met rule shows exactly need completed tiles, even when has is
                                // larger: has 5 and need 3 give 3 tiles. A need of 0 or less is an
                                // empty range and draws nothing.
                                if (aboutConditionList[0]!!.has >= aboutConditionList[0]!!.need) { //直接展示完整版
                                    val length = aboutConditionList[0]!!.need
                                    for (i in 0 until length) {
                                        val view = layoutInflater.inflate(
                                            R.layout.item_keep_task_complete,
                                            findViewById<HorizontalScrollView>(R.id.scroll1),
                                            false
                                        )
                                        findViewById<LinearLayout>(R.id.ll_step1).addView(view)
                                    }
                                } else { //判断有没有列表
                                    // With no tasks sent along, the open slots are requested
                                    // through loadStepTasks: need 5 and has 2 ask for 3 tasks for
                                    // step 1, with 2 already done.
                                    if (aboutConditionList[0]!!.tasks.isEmpty()) {
                                        loadStepTasks(
                                            taskStep,
                                            aboutConditionList[0]!!.need - aboutConditionList[0]!!.has,
                                            aboutConditionList[0]!!.has
                                        )
                                    } else {
                                        // There are enough tasks to fill every open slot, so only
                                        // the first need - has are drawn and any extra ones are
                                        // ignored. Example: need 5, has 2 and 4 tasks give 3 task
                                        // tiles (tasks 0 to 2) followed by 2 completed tiles.
                                        if (aboutConditionList[0]!!.tasks.size >= aboutConditionList[0]!!.need - aboutConditionList[0]!!.has) {
                                            val length =
                                                aboutConditionList[0]!!.need - aboutConditionList[0]!!.has
                                            // Pending tiles are added before the completed ones,
                                            // so unfinished tasks come first in ll_step1.
                                            for (i in 0 until length) {
                                                val view = layoutInflater.inflate(
                                                    R.layout.item_keep_task,
                                                    findViewById<HorizontalScrollView>(R.id.scroll1),
                                                    false
                                                )
                                                val ivHead =
                                                    view.findViewById<RoundedImageView>(R.id.iv_head)
                                                val tvTitle =
                                                    view.findViewById<TextView>(R.id.tv_title)
                                                GlideEngine.createGlideEngine().loadImage(
                                                    this,
                                                    aboutConditionList[0]!!.tasks[i].head_img,
                                                    ivHead
                                                )
                                                tvTitle.text = aboutConditionList[0]!!.tasks[i].title
                                                findViewById<LinearLayout>(R.id.ll_step1).addView(
                                                    view
                                                )
                                                // Each pass of the for loop has its own i, so every
                                                // listener opens the task its tile was drawn for.
                                                // adEnabled is set before the task page opens. Kind
                                                // 1 goes to openAsoTaskDetails and kind 2 to
                                                // openCpaTaskDetails; any other kind makes the tap
                                                // do nothing.
                                                view.setOnClickListener {
                                                    adEnabled = true
                                                    when (aboutConditionList[0]!!.tasks[i].kind) {
                                                        1 ->
                                                            ZbSdk.getInstance().openAsoTaskDetails(
                                                                aboutConditionList[0]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                        2 ->
                                                            ZbSdk.getInstance().openCpaTaskDetails(
                                                                aboutConditionList[0]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                    }
                                                }
                                            }
                                            // A has of 0 or less adds no completed tiles.
                                            if (aboutConditionList[0]!!.has > 0) {
                                                for (i in 0 until aboutConditionList[0]!!.has) {
                                                    val view = layoutInflater.inflate(
                                                        R.layout.item_keep_task_complete,
                                                        findViewById<HorizontalScrollView>(R.id.scroll1),
                                                        false
                                                    )
                                                    findViewById<LinearLayout>(R.id.ll_step1).addView(
                                                        view
                                                    )
                                                }
                                            }
                                        } else {
                                            // There are fewer tasks than open slots, so all of
                                            // them are drawn and no completed tiles are added on
                                            // this path. Example: need 5, has 2 and 1 task give 1
                                            // task tile and a request for 5 - 2 - 1 = 2 more.
                                            for (i in aboutConditionList[0]!!.tasks.indices) {
                                                val view = layoutInflater.inflate(
                                                    R.layout.item_keep_task,
                                                    findViewById<HorizontalScrollView>(R.id.scroll1),
                                                    false
                                                )
                                                val ivHead =
                                                    view.findViewById<RoundedImageView>(R.id.iv_head)
                                                val tvTitle =
                                                    view.findViewById<TextView>(R.id.tv_title)
                                                GlideEngine.createGlideEngine().loadImage(
                                                    this,
                                                    aboutConditionList[0]!!.tasks[i].head_img,
                                                    ivHead
                                                )
                                                tvTitle.text = aboutConditionList[0]!!.tasks[i].title
                                                findViewById<LinearLayout>(R.id.ll_step1).addView(
                                                    view
                                                )
                                                view.setOnClickListener {
                                                    adEnabled = true
                                                    when (aboutConditionList[0]!!.tasks[i].kind) {
                                                        1 ->
                                                            ZbSdk.getInstance().openAsoTaskDetails(
                                                                aboutConditionList[0]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                        2 ->
                                                            ZbSdk.getInstance().openCpaTaskDetails(
                                                                aboutConditionList[0]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                    }
                                                }
                                                // This call sits inside the loop, so it runs once
                                                // per task drawn, each time with the same remainder
                                                // need - has - tasks.size and the current has count.
                                                loadStepTasks(
                                                    taskStep,
                                                    aboutConditionList[0]!!.need - aboutConditionList[0]!!.has - aboutConditionList[0]!!.tasks.size,
                                                    aboutConditionList[0]!!.has
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                            // Video rule: there is no task list, and each open slot is a tile that
                            // calls watchVideo on tap.
                            3 -> {
                                //视频
                                findViewById<LinearLayout>(R.id.ll_step1).removeAllViews()
                                // A met rule shows need completed video tiles, even when has is
                                // larger.
                                if (aboutConditionList[0]!!.has >= aboutConditionList[0]!!.need) { //展示完整版
                                    val length = aboutConditionList[0]!!.need
                                    for (i in 0 until length) {
                                        val view = layoutInflater.inflate(
                                            R.layout.item_watch_video_complte,
                                            findViewById<HorizontalScrollView>(R.id.scroll1),
                                            false
                                        )
                                        findViewById<LinearLayout>(R.id.ll_step1).addView(view)
                                    }
                                } else {
                                    // Open slots come first, then the finished ones: need 3 and
                                    // has 1 give 2 video tiles followed by 1 completed tile.
                                    val length =
                                        aboutConditionList[0]!!.need - aboutConditionList[0]!!.has
                                    for (i in 0 until length) {
                                        val view = layoutInflater.inflate(
                                            R.layout.item_watch_video,
                                            findViewById<HorizontalScrollView>(R.id.scroll1),
                                            false
                                        )
                                        findViewById<LinearLayout>(R.id.ll_step1).addView(view)
                                        view.setOnClickListener { watchVideo() }
                                    }
                                    if (aboutConditionList[0]!!.has > 0) {
                                        for (i in 0 until aboutConditionList[0]!!.has) {
                                            val view = layoutInflater.inflate(
                                                R.layout.item_watch_video_complte,
                                                findViewById<HorizontalScrollView>(R.id.scroll1),
                                                false
                                            )
                                            findViewById<LinearLayout>(R.id.ll_step1).addView(view)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // With two rules the claim icon needs both to be met; one met and one open
                        // keeps it hidden.
                        if (aboutConditionList[0]!!.has >= aboutConditionList[0]!!.need && aboutConditionList[1]!!.has >= aboutConditionList[1]!!.need) {
                            //可点
                            val ivAcquireIcon1 = findViewById<ImageView>(R.id.iv_acquire_icon)
                            ivAcquireIcon1.visibility = View.VISIBLE
                        } else {
                            val ivAcquireIcon1 = findViewById<ImageView>(R.id.iv_acquire_icon)
                            ivAcquireIcon1.visibility = View.GONE
                        }
                        // Both step rows become visible. Step 1 is drawn from entry 0 into
                        // ll_step1, and step 2 from entry 1 into ll_step2.
                        val flStep1 = findViewById<FrameLayout>(R.id.fl_step1)
                        flStep1.visibility = View.VISIBLE
                        val flStep2 = findViewById<FrameLayout>(R.id.fl_step2)
                        flStep2.visibility = View.VISIBLE
                        val tvTitle1 = findViewById<TextView>(R.id.tv_title1)
                        tvTitle1.text = aboutConditionList[0]!!.text
                        val tvHas1 = findViewById<TextView>(R.id.tv_has1)
                        tvHas1.text = aboutConditionList[0]!!.has.toString()
                        val tvNeed1 = findViewById<TextView>(R.id.tv_need1)
                        tvNeed1.text = aboutConditionList[0]!!.need.toString()
                        val tvTitle2 = findViewById<TextView>(R.id.tv_title2)
                        tvTitle2.text = aboutConditionList[1]!!.text
                        val tvHas2 = findViewById<TextView>(R.id.tv_has2)
                        tvHas2.text = aboutConditionList[1]!!.has.toString()
                        val tvNeed2 = findViewById<TextView>(R.id.tv_need2)
                        tvNeed2.text = aboutConditionList[1]!!.need.toString()
                        val taskStep = 1
                        // Entry 0 is drawn exactly as in the single-rule case, and types other
                        // than 1 and 3 leave ll_step1 untouched.
                        when (aboutConditionList[0]!!.type) {
                            1 -> {
                                //任务
                                findViewById<LinearLayout>(R.id.ll_step1).removeAllViews()
                                // need 2 and has 2 give 2 completed task tiles and nothing else.
                                if (aboutConditionList[0]!!.has >= aboutConditionList[0]!!.need) {
                                    //直接展示完整版
                                    val length = aboutConditionList[0]!!.need
                                    for (i in 0 until length) {
                                        val view = layoutInflater.inflate(
                                            R.layout.item_keep_task_complete,
                                            findViewById<HorizontalScrollView>(R.id.scroll1),
                                            false
                                        )
                                        findViewById<LinearLayout>(R.id.ll_step1).addView(view)
                                    }
                                } else {
                                    //判断有没有列表
                                    if (aboutConditionList[0]!!.tasks.isEmpty()) {
                                        // need 4 and has 1 with no tasks ask for 3 tasks for step
                                        // 1.
                                        loadStepTasks(
                                            taskStep,
                                            aboutConditionList[0]!!.need - aboutConditionList[0]!!.has,
                                            aboutConditionList[0]!!.has
                                        )
                                    } else {
                                        // Example: need 4, has 1 and 5 tasks give 3 task tiles
                                        // (tasks 0 to 2), then 1 completed tile; tasks 3 and 4 are
                                        // not shown.
                                        if (aboutConditionList[0]!!.tasks.size >= aboutConditionList[0]!!.need - aboutConditionList[0]!!.has) {
                                            val length =
                                                aboutConditionList[0]!!.need - aboutConditionList[0]!!.has
                                            for (i in 0 until length) {
                                                val view = layoutInflater.inflate(
                                                    R.layout.item_keep_task,
                                                    findViewById<HorizontalScrollView>(R.id.scroll1),
                                                    false
                                                )
                                                val ivHead =
                                                    view.findViewById<RoundedImageView>(R.id.iv_head)
                                                val tvTitle =
                                                    view.findViewById<TextView>(R.id.tv_title)
                                                GlideEngine.createGlideEngine().loadImage(
                                                    this,
                                                    aboutConditionList[0]!!.tasks[i].head_img,
                                                    ivHead
                                                )
                                                tvTitle.text = aboutConditionList[0]!!.tasks[i].title
                                                findViewById<LinearLayout>(R.id.ll_step1).addView(
                                                    view
                                                )
                                                // Each listener reads its own i, so a tap opens the
                                                // task its tile was drawn for.
                                                view.setOnClickListener {
                                                    adEnabled = true
                                                    when (aboutConditionList[0]!!.tasks[i].kind) {
                                                        1 ->
                                                            ZbSdk.getInstance().openAsoTaskDetails(
                                                                aboutConditionList[0]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                        2 ->
                                                            ZbSdk.getInstance().openCpaTaskDetails(
                                                                aboutConditionList[0]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                    }
                                                }
                                            }
                                            if (aboutConditionList[0]!!.has > 0) {
                                                for (i in 0 until aboutConditionList[0]!!.has) {
                                                    val view = layoutInflater.inflate(
                                                        R.layout.item_keep_task_complete,
                                                        findViewById<HorizontalScrollView>(R.id.scroll1),
                                                        false
                                                    )
                                                    findViewById<LinearLayout>(R.id.ll_step1).addView(
                                                        view
                                                    )
                                                }
                                            }
                                        } else {
                                            // Example: need 4, has 0 and 2 tasks give 2 task
                                            // tiles; the loop then calls loadStepTasks for the 2
                                            // still missing.
                                            for (i in aboutConditionList[0]!!.tasks.indices) {
                                                val view = layoutInflater.inflate(
                                                    R.layout.item_keep_task,
                                                    findViewById<HorizontalScrollView>(R.id.scroll1),
                                                    false
                                                )
                                                val ivHead =
                                                    view.findViewById<RoundedImageView>(R.id.iv_head)
                                                val tvTitle =
                                                    view.findViewById<TextView>(R.id.tv_title)
                                                GlideEngine.createGlideEngine().loadImage(
                                                    this,
                                                    aboutConditionList[0]!!.tasks[i].head_img,
                                                    ivHead
                                                )
                                                tvTitle.text = aboutConditionList[0]!!.tasks[i].title
                                                findViewById<LinearLayout>(R.id.ll_step1).addView(
                                                    view
                                                )
                                                view.setOnClickListener {
                                                    adEnabled = true
                                                    when (aboutConditionList[0]!!.tasks[i].kind) {
                                                        1 ->
                                                            ZbSdk.getInstance().openAsoTaskDetails(
                                                                aboutConditionList[0]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                        2 ->
                                                            ZbSdk.getInstance().openCpaTaskDetails(
                                                                aboutConditionList[0]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                    }
                                                }
                                                // Runs once per task in the loop, with the remainder
                                                // need - has - tasks.size.
                                                loadStepTasks(
                                                    taskStep,
                                                    aboutConditionList[0]!!.need - aboutConditionList[0]!!.has - aboutConditionList[0]!!.tasks.size,
                                                    aboutConditionList[0]!!.has
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                            // Same video layout as the single-rule case: open tiles first,
                            // completed tiles after.
                            3 -> {
                                //视频
                                findViewById<LinearLayout>(R.id.ll_step1).removeAllViews()
                                if (aboutConditionList[0]!!.has >= aboutConditionList[0]!!.need) {//展示完整版
                                    val length = aboutConditionList[0]!!.need
                                    for (i in 0 until length) {
                                        val view = layoutInflater.inflate(
                                            R.layout.item_watch_video_complte,
                                            findViewById<HorizontalScrollView>(R.id.scroll1),
                                            false
                                        )
                                        findViewById<LinearLayout>(R.id.ll_step1).addView(view)
                                    }
                                } else {
                                    // need 2 and has 0 give 2 video tiles and no completed ones.
                                    val length =
                                        aboutConditionList[0]!!.need - aboutConditionList[0]!!.has
                                    for (i in 0 until length) {
                                        val view = layoutInflater.inflate(
                                            R.layout.item_watch_video,
                                            findViewById<HorizontalScrollView>(R.id.scroll1),
                                            false
                                        )
                                        findViewById<LinearLayout>(R.id.ll_step1).addView(view)
                                        view.setOnClickListener { watchVideo() }
                                    }
                                    if (aboutConditionList[0]!!.has > 0) {
                                        for (i in 0 until aboutConditionList[0]!!.has) {
                                            val view = layoutInflater.inflate(
                                                R.layout.item_watch_video_complte,
                                                findViewById<HorizontalScrollView>(R.id.scroll1),
                                                false
                                            )
                                            findViewById<LinearLayout>(R.id.ll_step1).addView(view)
                                        }
                                    }
                                }
                            }
                        }
                        // Entry 1 follows the same rules as entry 0, but it draws into ll_step2
                        // inside scroll2 and passes step 2 to loadStepTasks. Types other than 1
                        // and 3 leave ll_step2 as it was.
                        when (aboutConditionList[1]!!.type) {
                            1 -> {
                                //任务
                                findViewById<LinearLayout>(R.id.ll_step2).removeAllViews()
                                // A met second rule shows need completed tiles, even when has is
                                // larger.
                                if (aboutConditionList[1]!!.has >= aboutConditionList[1]!!.need) { //直接展示完整版
                                    val length = aboutConditionList[1]!!.need
                                    for (i in 0 until length) {
                                        val view = layoutInflater.inflate(
                                            R.layout.item_keep_task_complete,
                                            findViewById<HorizontalScrollView>(R.id.scroll2),
                                            false
                                        )
                                        findViewById<LinearLayout>(R.id.ll_step2).addView(view)
                                    }
                                } else { //判断有没有列表
                                    // need 3 and has 1 with no tasks ask for 2 tasks for step 2.
                                    if (aboutConditionList[1]!!.tasks.isEmpty()) {
                                        loadStepTasks(
                                            2,
                                            aboutConditionList[1]!!.need - aboutConditionList[1]!!.has,
                                            aboutConditionList[1]!!.has
                                        )
                                    } else {
                                        // Example: need 3, has 1 and 2 tasks give 2 task tiles,
                                        // then 1 completed tile.
                                        if (aboutConditionList[1]!!.tasks.size >= aboutConditionList[1]!!.need - aboutConditionList[1]!!.has) {
                                            val length =
                                                aboutConditionList[1]!!.need - aboutConditionList[1]!!.has
                                            for (i in 0 until length) {
                                                val view = layoutInflater.inflate(
                                                    R.layout.item_keep_task,
                                                    findViewById<HorizontalScrollView>(R.id.scroll2),
                                                    false
                                                )
                                                val ivHead =
                                                    view.findViewById<RoundedImageView>(R.id.iv_head)
                                                val tvTitle =
                                                    view.findViewById<TextView>(R.id.tv_title)
                                                GlideEngine.createGlideEngine().loadImage(
                                                    this,
                                                    aboutConditionList[1]!!.tasks[i].head_img,
                                                    ivHead
                                                )
                                                tvTitle.text = aboutConditionList[1]!!.tasks[i].title
                                                findViewById<LinearLayout>(R.id.ll_step2).addView(
                                                    view
                                                )
                                                // Each listener reads its own i from entry 1's task
                                                // list.
                                                view.setOnClickListener {
                                                    adEnabled = true
                                                    when (aboutConditionList[1]!!.tasks[i].kind) {
                                                        1 ->
                                                            ZbSdk.getInstance().openAsoTaskDetails(
                                                                aboutConditionList[1]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                        2 ->
                                                            ZbSdk.getInstance().openCpaTaskDetails(
                                                                aboutConditionList[1]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                    }
                                                }
                                            }
                                            if (aboutConditionList[1]!!.has > 0) {
                                                for (i in 0 until aboutConditionList[1]!!.has) {
                                                    val view = layoutInflater.inflate(
                                                        R.layout.item_keep_task_complete,
                                                        findViewById<HorizontalScrollView>(R.id.scroll2),
                                                        false
                                                    )
                                                    findViewById<LinearLayout>(R.id.ll_step2).addView(
                                                        view
                                                    )
                                                }
                                            }
                                        } else {
                                            // Fewer tasks than open slots: all tasks are drawn and
                                            // loadStepTasks is called inside the loop for the
                                            // rest.
                                            for (i in aboutConditionList[1]!!.tasks.indices) {
                                                val view = layoutInflater.inflate(
                                                    R.layout.item_keep_task,
                                                    findViewById<HorizontalScrollView>(R.id.scroll2),
                                                    false
                                                )
                                                val ivHead =
                                                    view.findViewById<RoundedImageView>(R.id.iv_head)
                                                val tvTitle =
                                                    view.findViewById<TextView>(R.id.tv_title)
                                                GlideEngine.createGlideEngine().loadImage(
                                                    this,
                                                    aboutConditionList[1]!!.tasks[i].head_img,
                                                    ivHead
                                                )
                                                tvTitle.text = aboutConditionList[1]!!.tasks[i].title
                                                findViewById<LinearLayout>(R.id.ll_step2).addView(
                                                    view
                                                )
                                                view.setOnClickListener {
                                                    adEnabled = true
                                                    when (aboutConditionList[1]!!.tasks[i].kind) {
                                                        1 ->
                                                            ZbSdk.getInstance().openAsoTaskDetails(
                                                                aboutConditionList[1]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                        2 ->
                                                            ZbSdk.getInstance().openCpaTaskDetails(
                                                                aboutConditionList[1]!!.tasks[i].task_id,
                                                                0,
                                                                maxStep,
                                                                "0"
                                                            )
                                                    }
                                                }
                                                // The remainder is need - has - tasks.size of entry
                                                // 1: need 4, has 1 and 1 task ask for 2.
                                                loadStepTasks(
                                                    2,
                                                    aboutConditionList[1]!!.need - aboutConditionList[1]!!.has - aboutConditionList[1]!!.tasks.size,
                                                    aboutConditionList[1]!!.has
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                            // The video row for step 2 uses scroll2 and ll_step2; apart from that
                            // it matches step 1.
                            3 -> {
                                //视频
                                findViewById<LinearLayout>(R.id.ll_step2).removeAllViews()
                                if (aboutConditionList[1]!!.has >= aboutConditionList[1]!!.need) {
                                    //展示完整版
                                    val length = aboutConditionList[1]!!.need
                                    for (i in 0 until length) {
                                        val view = layoutInflater.inflate(
                                            R.layout.item_watch_video_complte,
                                            findViewById<HorizontalScrollView>(R.id.scroll2),
                                            false
                                        )
                                        findViewById<LinearLayout>(R.id.ll_step2).addView(view)
                                    }
                                } else {
                                    // need 3 and has 2 give 1 video tile, then 2 completed tiles.
                                    val length =
                                        aboutConditionList[1]!!.need - aboutConditionList[1]!!.has
                                    for (i in 0 until length) {
                                        val view = layoutInflater.inflate(
                                            R.layout.item_watch_video,
                                            findViewById<HorizontalScrollView>(R.id.scroll2),
                                            false
                                        )
                                        findViewById<LinearLayout>(R.id.ll_step2).addView(view)
                                        view.setOnClickListener { watchVideo() }
                                    }
                                    if (aboutConditionList[1]!!.has > 0) {
                                        for (i in 0 until aboutConditionList[1]!!.has) {
                                            val view = layoutInflater.inflate(
                                                R.layout.item_watch_video_complte,
                                                findViewById<HorizontalScrollView>(R.id.scroll2),
                                                false
                                            )
                                            findViewById<LinearLayout>(R.id.ll_step2).addView(view)
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else { //没有领取条件，直接显示可领取图标
                    // No rules: the claim icon shows, both step rows are hidden, and the reward is
                    // requested at once without a tap. Its result comes back through
                    // cashRewardEvent.
                    val ivAcquireIcon = findViewById<ImageView>(R.id.iv_acquire_icon)
                    ivAcquireIcon.visibility = View.VISIBLE
                    val flStep1 = findViewById<FrameLayout>(R.id.fl_step1)
                    flStep1.visibility = View.GONE
                    val flStep2 = findViewById<FrameLayout>(R.id.fl_step2)
                    flStep2.visibility = View.GONE
                    viewModel.loadCashReward()
                }
            }
        })
        // Any scanOrderEvent reloads the cash index, which rebuilds the page through the
        // cashIndexEvent observer above.
        viewModel.scanOrderEvent.observe(this, Observer {
            viewModel.loadCashIndex()
        })
        //领取现金奖励
        viewModel.cashRewardEvent.observe(this, Observer { listRespDto ->
            val listBaseSingleBusDTO = listRespDto.data
            val busData = listBaseSingleBusDTO.busData
            // Every path through the acquire callback ends in finish(), either at once or after
            // the permission answer.
            OperationReallyAwardDialog.show(
                this@OperationCashPackageKeepActivity,
                busData.amount,
                object : OperationReallyAwardDialog.OnClick {
                    // The Disposable returned by subscribe is not stored anywhere, which is what
                    // the CheckResult suppression covers.
                    @SuppressLint("CheckResult")
                    override fun acquire(isRemind: Boolean) {
                        if (isRemind) {
                            // With isRemind the screen stays open until the user answers the
                            // calendar permission request. finish() runs for both answers, and a
                            // denial only skips the calendar entry.
                            val rxPermissions = RxPermissions(this@OperationCashPackageKeepActivity)
                            rxPermissions.request(*calendarPermissions)
                                .subscribe { granted ->
                                    if (granted) {
                                        // Both calls use the app name as the event title, and the
                                        // delete runs before the add.
                                        NotificationUtils.deleteCalendarEvent(
                                            this@OperationCashPackageKeepActivity.context,
                                            AppInfoUtils.getAppName()
                                        )
                                        NotificationUtils.addCalendarEvent(
                                            this@OperationCashPackageKeepActivity.context,
                                            AppInfoUtils.getAppName(),
                                            "您有" + ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText(
                                                "xj_j"
                                            ) + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText(
                                                "hb_b"
                                            ) + "未" + ReplaceLetterUtils.replaceText(
                                                "tx_t"
                                            ) + ReplaceLetterUtils.replaceText("tx_x") + "，逾期将消失，去" + ReplaceLetterUtils.replaceText(
                                                "tx_t"
                                            ) + ReplaceLetterUtils.replaceText("tx_x") + "！",
                                            0,
                                            0
                                        )
                                    }
                                    finish()
                                }
                        } else {
                            finish()
                        }
                    }
                })
        })
        viewModel.bigVideoEvent.observe(this, Observer { listRespDto ->
            val listBaseSingleBusDTO = listRespDto.data
            val busData = listBaseSingleBusDTO.busData
            // The dialog shows the total and tomorrow amounts, and its acquire callback closes the
            // screen.
            OperationTaskAcquireAwardDialog.show(
                this@OperationCashPackageKeepActivity,
                3,
                busData.total_amount,
                busData.tomorrow_amount,
                object : OperationTaskAcquireAwardDialog.OnClick {
                    override fun acquire() {
                        finish()
                    }
                })
        })
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws at once if getInstance returns null.
        return HomeModelFactory.getInstance(application)!!
    }

    fun setShouldRemind(shouldRemind: Boolean) {
        isLoadingAds = shouldRemind
    }

    /**
     * Returns the array itself, not a copy, so a caller writing into it changes what the reward
     * dialog requests.
     */
    fun getCalendarPermissions(): Array<String> {
        return calendarPermissions
    }
}
