package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.YwBigByVideoData
import com.zaltavia.frame.api.bean.YwBigSignByVideoData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwGetDoubleCardData
import com.zaltavia.frame.api.bean.YwTaskDetailData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.bean.YwWithdrawDoubleCardIndexData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog3
import com.zaltavia.view.dialog.OperationDoubleCardDialog
import com.zaltavia.view.dialog.OperationDoubleCardResultSkinDialog
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog
import com.zaltavia.view.dialog.OperationSkinHomeWithdrawDialog
import com.zaltavia.view.dialog.OperationSkinReallyAwardDialog
import com.zaltavia.view.dialog.UpdateDialog
import app.task.api.ZbSdk
import i.n0.a.c
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import java.math.BigDecimal

/**
 * Home fragment for this skin. It reacts to view model events by showing reward, double card and
 * task dialogs, and by reloading the skin index after most actions.
 */
class OperationHomeSkin2_2Fragment :
    BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {


    companion object {


        /**
         * Kept in the companion object, so the value is shared by every instance of this fragment
         * and survives recreation within the process. The default is 30.
         */
        private var countdownSeconds: Int = 30

        fun getCountdownSeconds(): Int {
            return countdownSeconds
        }

        @JvmStatic
        fun newInstance(): OperationHomeSkin2_2Fragment {
            return OperationHomeSkin2_2Fragment()
        }

        /**
         * Changes the countdown for all instances at once, not just the current one.
         */
        fun setCountdownSeconds(seconds: Int) {
            countdownSeconds = seconds
        }
    }


    private var cashIndexData: YwCashIndexData? = null

    private var canShowAd = true

    private var currentStep = 0
    private var currentPage = 0
    private var loadCount = 0
    private var showCount = 0
    private var clickCount = 0
    private var retryCount = 0
    private var taskCount = 0
    private var doneCount = 0
    private var totalCount = 0
    private var contentView: View? = null
    private var containerView: ViewGroup? = null

    private var lastPopupTime: Long = 0

    private var hasShownUnclaimedScanCompleteAward = false

    private var isPageVisible = false
    private var lastPosition = 0
    private var selectedIndex = 0
    private var refreshCount = 0

    /** Permissions requested before a task list is loaded */
    private val permissions: Array<String>

    /**
     * observeData registers every view model observer with this fragment as lifecycle owner.
     * Updates arrive only while the fragment is at least started, and observers are removed when
     * it is destroyed.
     */
    @SuppressLint("SetTextI18n")
    override fun observeData() {
        // Login results go to a shared singleton observer, not to code in this fragment.
        viewModel?.loginEvent?.observe(this, ZbLoginObserver.instance)
        // An update event decides whether the home flow continues. The skin index is loaded only
        // when no newer version is offered.
        viewModel.updateVersionEvent.observe(this, object : Observer<UpdateVersionData.BusData> {
            override fun onChanged(it: UpdateVersionData.BusData) {
                // A newer server version shows the update dialog and skips loading the skin index.
                // The rest of the home flow starts only once the installed version code is current
                // or newer.
                if (it.version_number > AppInfoUtils.getVersionCode()) {
                    // This flag is set while an update is offered and cleared otherwise. It
                    // depends only on the version check.
                    hasShownUnclaimedScanCompleteAward = true


                    UpdateDialog.show(
                        ActivityManager.getInstance().currentActivity(),

                        "发现新版本",
                        it.version,
                        it.version_number,
                        it.content,
                        "https://files.example/" + it.apk_url,
                        it.update_type
                    )
                } else {
                    hasShownUnclaimedScanCompleteAward = false

                    viewModel.loadCashSkinIndex()



                }
            }
        })
        // Each skin index response updates the stored data, the animation state and the tab index
        // before any dialog is chosen.
        viewModel.cashSkinIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashSkinIndexData>>>{
            override fun onChanged(it: RespDTO<BusDataDTO<YwCashSkinIndexData>>) {
                    val cashSkinIndexData = it.data.busData
                    setCashSkinIndexData(cashSkinIndexData)
                    // Animation follows task_auto_get on every skin index response.
                    setAnimating(cashSkinIndexData.task_auto_get)
                    // The refresh flag is changed only when nothing is pending, so a refresh
                    // requested earlier is not cleared while items are still pending. The tab
                    // index is always the pending count plus one: 0 pending gives tab 1, 2 pending
                    // gives tab 3.
                    if (getPendingCount() == 0) {
                        setShouldRefresh(cashSkinIndexData.task_auto_get)
                    }
                    setTabIndex(getPendingCount() + 1)
                    // The amount is compared as a string, so only the exact text "0" counts as no
                    // double card. A value such as "0.00" takes the double card path.
                    if (cashSkinIndexData.double_card_get.amount != "0") {
                        // "is_skin" defaults to true when unset. A fresh install therefore takes
                        // handleSkinData rather than the result dialog.
                        if (SPUtils.getInstance().get(
                                "is_skin",
                                true
                            ) as Boolean
                        ) {
                            handleSkinData(cashSkinIndexData)
                        } else {
                            // Each dialog class keeps its instance in a shared static field. Any
                            // one still showing is dismissed before a new one is shown, so two
                            // copies never stack.
                            if (OperationDoubleCardResultSkinDialog.dialog != null) {
                                if (OperationDoubleCardResultSkinDialog.dialog!!.isShowing) {
                                    OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                                }
                            }
                            OperationDoubleCardResultSkinDialog.show(
                                requireContext(),
                                cashSkinIndexData.double_card_get.amount,
                                true,
                                object : OperationDoubleCardResultSkinDialog.OnClick {
                                    override fun acquire() {
                                        // The amount is stored before the skin index reload that
                                        // follows.
                                        setDoubleCardAmount(
                                            cashSkinIndexData.double_card_get.amount
                                        )

                                        // The refresh flag takes the current paused state, so a
                                        // reload finishing in the background can be picked up when
                                        // the page returns.
                                        setShouldRefresh(isPaused)
                                        viewModel.loadCashSkinIndex()
                                    }
                                })

                        }
                    } else {
                        // With no double card amount, the skin data is handled directly and no
                        // result dialog is shown.
                        handleSkinData(cashSkinIndexData)
                    }

            }
        })
        viewModel.altCashRewardEvent.observe(this,object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>>{
            // An open withdraw dialog is closed before the real award dialog is shown.
            // Acknowledging the award then shows the skin result from the stored skin index.
            override fun onChanged(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                val todayCashRewardData = t.data.busData
                if (OperationSkinHomeWithdrawDialog.dialog != null) {
                    if (OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                        OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                    }
                }
                OperationSkinReallyAwardDialog.show(requireContext(), todayCashRewardData.amount, object :  OperationSkinReallyAwardDialog.OnClick{
                    override fun acquire() {
                        // getSkinIndexData() is filled by the cashSkinIndexEvent observer. If no
                        // skin index has arrived before this dialog is acknowledged, `!!` throws.
                        showSkinResult(getSkinIndexData()!!)

                    }
                })
            }
        })
        viewModel.cashIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashIndexData>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<YwCashIndexData>>) {
                val cashIndexData = t.data.busData
                setCashIndexData(cashIndexData)
                // The double card award path runs only on the first load. Later index responses
                // just store the data and re-enable ads.
                if (isFirstLoad) {
                    // The `!!` throws NullPointerException if the index data or its pre_tasks is
                    // null. setCashIndexData above runs first, so getIndexData() sees this
                    // response. Nothing after this runs until pre_tasks is complete.
                    if (getIndexData()?.pre_tasks?.complete!!) {
                        // cash_bonus takes precedence. The last double card award is shown only
                        // when there is no cash bonus and its amount is not the text "0".
                        if (cashIndexData.cash_bonus) {
                            handleIndexData(cashIndexData)
                        } else if (cashIndexData.last_double_card_amount != "0") {
                            // Any award dialog still open is closed first, so only the newest
                            // amount is on screen.
                            if (OperationDoubleCardAwardDialog.dialog != null) {
                                if (OperationDoubleCardAwardDialog.dialog!!.isShowing) {
                                    OperationDoubleCardAwardDialog.dialog?.dismiss()
                                }
                            }
                            OperationDoubleCardAwardDialog.show(
                                requireContext(),
                                cashIndexData.last_double_card_amount,
                                true,
                                object : OperationDoubleCardAwardDialog.OnClick {
                                    override fun acquire() {

                                        // Same ordering as the skin result dialog: set the refresh
                                        // flag from the paused state, then reload the skin index.
                                        setShouldRefresh(isPaused)
                                        viewModel.loadCashSkinIndex()
                                    }
                                })
                        }
                    }
                }
                // Every cash index response re-enables ads, whether or not first-load handling
                // ran.
                canShowAd = true
            }
        })
        viewModel.bigVideoResultEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<YwBigByVideoData>>) {
                // The tomorrow amount from the response is shown in a fresh award dialog. Any open
                // one is closed first.
                val busData = t.data.busData

                if (OperationDoubleCardAwardDialog3 != null) {
                    if (OperationDoubleCardAwardDialog3.dialog != null) {
                        if (OperationDoubleCardAwardDialog3.dialog!!.isShowing && OperationDoubleCardAwardDialog3 != null) {
                            OperationDoubleCardAwardDialog3.dialog?.dismiss()
                        }
                    }
                }
                OperationDoubleCardAwardDialog3.show(
                    requireContext(),
                    busData.tomorrow_amount, object : OperationDoubleCardAwardDialog3.OnClick {
                        override fun acquire() {
                        }
                    }
                )
            }
        })
        /*申请任务进入*/
        viewModel.taskDetailEvent.observe(this,object : Observer<RespDTO<YwTaskDetailData>>{
            override fun onChanged(t: RespDTO<YwTaskDetailData>) {
                val taskDetailData = t.data
                // Only statuses -1, 1 and 2 are handled. Any other status leaves the screen
                // unchanged.
                when(taskDetailData.status){
                    -1 ->{

                        // On a true result the task list for this task type is loaded. On false
                        // only a toast is shown and nothing loads.
                        val rxPermissions =
                            c(this@OperationHomeSkin2_2Fragment)
                        rxPermissions.q(*getTabTitles())
                            .subscribe { t1 ->
                                if (t1!!) {
                                    if (taskDetailData.type == 1) {
                                        callLoadDyTasks(taskDetailData.type)
                                    } else {
                                        callLoadDyTasks(taskDetailData.type)

                                    }
                                } else {
                                    ToastUtil.showToast(
                                        "暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                                            "rw_w"
                                        ) + "，请稍后再试"
                                    )
                                }
                            }
                    }
                    // Status 1 shows the in-progress dialog. The content text differs by type: the
                    // amount for types 0 and 4, the query text for type 1, and their sum for type
                    // 3.
                    1 ->{
                            when (taskDetailData.type) {
                                0 -> {
                                    // Each type branch clears a still-open in-progress dialog
                                    // before showing a new one with this task's data.
                                    if (OperationGetTaskIngDialog.dialog != null) {
                                        if (OperationGetTaskIngDialog.dialog!!.isShowing) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }
                                    OperationGetTaskIngDialog.show(
                                        context = requireContext(),
                                        type = taskDetailData.type,
                                        headImg = taskDetailData.head_img,
                                        title = taskDetailData.title,
                                        content = taskDetailData.amount.toString(),
                                        autoAuth = taskDetailData.auto_auth,
                                        object : OperationGetTaskIngDialog.OnClick {
                                            override fun acquire() {
                                                // The task dialog is closed only when both usage
                                                // stats and floating permissions are already
                                                // granted. Without them it stays on screen, and the
                                                // SDK task detail still opens below.
                                                if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                        requireContext()
                                                    )
                                                ) {
                                                    if (OperationGetTaskIngDialog.dialog != null) {
                                                        if (OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                                        }
                                                    }
                                                }
                                                // Kind 1 opens an ASO task detail and kind 2 a CPA
                                                // task detail. Any other kind closes nothing further
                                                // and opens nothing.
                                                when (taskDetailData.kind) {
                                                    // Types 0 and 4 pass "0" as the last argument. Types
                                                    // 1 and 3 pass getQueryText() instead.
                                                    1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        "0"
                                                    )
                                                    2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        "0"
                                                    )
                                                }
                                            }
                                        })
                                }
                                1 -> {
                                    if (OperationGetTaskIngDialog.dialog != null) {
                                        if (OperationGetTaskIngDialog.dialog!!.isShowing) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }
                                    // Type 1 shows getQueryText() in place of the task amount.
                                    OperationGetTaskIngDialog.show(
                                        context = requireContext(),
                                        type = taskDetailData.type,
                                        headImg = taskDetailData.head_img,
                                        title = taskDetailData.title,
                                        content = getQueryText(),
                                        autoAuth = taskDetailData.auto_auth,
                                        object : OperationGetTaskIngDialog.OnClick {
                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                        requireContext()
                                                    )
                                                ) {
                                                    if (OperationGetTaskIngDialog.dialog != null) {
                                                        if (OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                                        }
                                                    }
                                                }
                                                when (taskDetailData.kind) {
                                                    1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        getQueryText()
                                                    )
                                                    2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        getQueryText()
                                                    )
                                                }
                                            }
                                        })
                                }
                                3 -> {
                                    if (OperationGetTaskIngDialog.dialog != null) {
                                        if (OperationGetTaskIngDialog.dialog!!.isShowing) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }
                                    // For type 3 the dialog shows the sum of getQueryText() and
                                    // the task amount, both parsed as BigDecimal. getQueryText()
                                    // must return a plain decimal string here, or the BigDecimal
                                    // constructor throws NumberFormatException and no dialog
                                    // appears. BigDecimal keeps the larger scale, so "2.50" plus
                                    // "1" gives "3.50", and "2.5" plus "1.3" gives "3.8".
                                    OperationGetTaskIngDialog.show(
                                        context = requireContext(),
                                        type = taskDetailData.type,

                                        headImg = taskDetailData.head_img,
                                        title = taskDetailData.title,
                                        content = BigDecimal(getQueryText()).add(
                                            BigDecimal(
                                                taskDetailData.amount.toString()
                                            )
                                        ).toString(),
                                        autoAuth = taskDetailData.auto_auth,
                                        object : OperationGetTaskIngDialog.OnClick {
                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                        requireContext()
                                                    )
                                                ) {
                                                    if (OperationGetTaskIngDialog.dialog != null) {
                                                        if (OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                                        }
                                                    }
                                                }
                                                when (taskDetailData.kind) {
                                                    1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        getQueryText()
                                                    )
                                                    2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        getQueryText()
                                                    )
                                                }
                                            }
                                        })
                                }
                                4 -> {
                                    if (OperationGetTaskIngDialog.dialog != null) {
                                        if (OperationGetTaskIngDialog.dialog!!.isShowing) {
                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                        }
                                    }
                                    OperationGetTaskIngDialog.show(
                                        context = requireContext(),
                                        type = taskDetailData.type,
                                        headImg = taskDetailData.head_img,
                                        title = taskDetailData.title,
                                        content = taskDetailData.amount.toString(),
                                        autoAuth = taskDetailData.auto_auth,
                                        object : OperationGetTaskIngDialog.OnClick {
                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                        requireContext()
                                                    )
                                                ) {
                                                    if (OperationGetTaskIngDialog.dialog != null) {
                                                        if (OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                            OperationGetTaskIngDialog.dialog?.dismiss()
                                                        }
                                                    }
                                                }
                                                when (taskDetailData.kind) {
                                                    1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        "0"
                                                    )
                                                    2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        "0"
                                                    )
                                                }
                                            }
                                        })
                                }
                            }
                    }
                    2 ->{
                        // A task_id of "0" means no task is assigned. That case falls through to
                        // the same request-then-load flow as status -1, not to a task dialog.
                        if(taskDetailData.task_id!="0"){
                            when(taskDetailData.type){
                                0 ->{
                                    // Any earlier task dialog is closed before this task's dialog
                                    // is built.
                                    if (OperationGetTaskDialog.dialog != null) {
                                        if (OperationGetTaskDialog.dialog!!.isShowing) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                    }
                                    OperationGetTaskDialog.show(
                                        this@OperationHomeSkin2_2Fragment.requireContext(),
                                        taskDetailData.type,
                                        taskDetailData.kind,
                                        taskDetailData.head_img,
                                        taskDetailData.title,
                                        taskDetailData.amount.toString(),
                                        taskDetailData.amount.toString(),
                                        taskDetailData.auto_auth,
                                        object : OperationGetTaskDialog.OnClick {
                                            // Exchange closes the task dialog and hands the task
                                            // type to handleStep. No SDK task detail opens on this
                                            // path.
                                            override fun exchange() {
                                                if (OperationGetTaskDialog.dialog != null) {
                                                    if (OperationGetTaskDialog.dialog!!.isShowing) {
                                                        OperationGetTaskDialog.dialog?.dismiss()
                                                    }
                                                }
                                                handleStep(taskDetailData.type)
                                            }

                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                        requireContext()
                                                    )
                                                ) {
                                                    if (OperationGetTaskDialog.dialog != null) {
                                                        if (OperationGetTaskDialog.dialog!!.isShowing) {
                                                            OperationGetTaskDialog.dialog?.dismiss()
                                                        }
                                                    }
                                                }
                                                when (taskDetailData.kind) {
                                                    1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        "0"
                                                    )
                                                    2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        "0"
                                                    )
                                                }
                                            }
                                        })
                                }
                                1 ->{
                                    if (OperationGetTaskDialog.dialog != null) {
                                        if (OperationGetTaskDialog.dialog!!.isShowing) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                    }
                                    OperationGetTaskDialog.show(
                                        this@OperationHomeSkin2_2Fragment.requireContext(),
                                        taskDetailData.type,
                                        taskDetailData.kind,
                                        taskDetailData.head_img,
                                        taskDetailData.title,
                                        getQueryText(),
                                        getQueryText(),
                                        taskDetailData.auto_auth,
                                        object : OperationGetTaskDialog.OnClick {
                                            override fun exchange() {
                                                if (OperationGetTaskDialog.dialog != null) {
                                                    if (OperationGetTaskDialog.dialog!!.isShowing) {
                                                        OperationGetTaskDialog.dialog?.dismiss()
                                                    }
                                                }
                                                handleStep(taskDetailData.type)
                                            }

                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                        requireContext()
                                                    )
                                                ) {
                                                    if (OperationGetTaskDialog.dialog != null) {
                                                        if (OperationGetTaskDialog.dialog!!.isShowing) {
                                                            OperationGetTaskDialog.dialog?.dismiss()
                                                        }
                                                    }
                                                }
                                                when (taskDetailData.kind) {
                                                    1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        getQueryText()
                                                    )
                                                    2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        getQueryText()
                                                    )
                                                }
                                            }
                                        })
                                }
                                3 ->{
                                    if (OperationGetTaskDialog.dialog != null) {
                                        if (OperationGetTaskDialog.dialog!!.isShowing) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                    }
                                    OperationGetTaskDialog.show(
                                        this@OperationHomeSkin2_2Fragment.requireContext(),
                                        taskDetailData.type,
                                        taskDetailData.kind,
                                        taskDetailData.head_img,
                                        taskDetailData.title,
                                        BigDecimal(getQueryText()).add(BigDecimal(taskDetailData.amount.toString())).toString(),
                                        BigDecimal(getQueryText()).add(BigDecimal(taskDetailData.amount.toString())).toString(),
                                        taskDetailData.auto_auth,
                                        object : OperationGetTaskDialog.OnClick {
                                            override fun exchange() {
                                                if (OperationGetTaskDialog.dialog != null) {
                                                    if (OperationGetTaskDialog.dialog!!.isShowing) {
                                                        OperationGetTaskDialog.dialog?.dismiss()
                                                    }
                                                }
                                                handleStep(taskDetailData.type)
                                            }

                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                        requireContext()
                                                    )
                                                ) {
                                                    if (OperationGetTaskDialog.dialog != null) {
                                                        if (OperationGetTaskDialog.dialog!!.isShowing) {
                                                            OperationGetTaskDialog.dialog?.dismiss()
                                                        }
                                                    }
                                                }
                                                when (taskDetailData.kind) {
                                                    1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        getQueryText()
                                                    )
                                                    2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        getQueryText()
                                                    )
                                                }
                                            }
                                        })
                                }
                                4 ->{
                                    if (OperationGetTaskDialog.dialog != null) {
                                        if (OperationGetTaskDialog.dialog!!.isShowing) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                    }
                                    OperationGetTaskDialog.show(
                                        this@OperationHomeSkin2_2Fragment.requireContext(),
                                        taskDetailData.type,
                                        taskDetailData.kind,
                                        taskDetailData.head_img,
                                        taskDetailData.title,
                                        taskDetailData.amount.toString(),
                                        taskDetailData.amount.toString(),
                                        taskDetailData.auto_auth,
                                        object : OperationGetTaskDialog.OnClick {
                                            override fun exchange() {
                                                if (OperationGetTaskDialog.dialog != null) {
                                                    if (OperationGetTaskDialog.dialog!!.isShowing) {
                                                        OperationGetTaskDialog.dialog?.dismiss()
                                                    }
                                                }
                                                handleStep(taskDetailData.type)
                                            }

                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                        requireContext()
                                                    )
                                                ) {
                                                    if (OperationGetTaskDialog.dialog != null) {
                                                        if (OperationGetTaskDialog.dialog!!.isShowing) {
                                                            OperationGetTaskDialog.dialog?.dismiss()
                                                        }
                                                    }
                                                }
                                                when (taskDetailData.kind) {
                                                    1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        "0"
                                                    )
                                                    2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        "0"
                                                    )
                                                }
                                            }
                                        })
                                }
                            }
                        }else{

                            // Same flow as status -1: a true result loads the task list for this
                            // type, and false only shows a toast.
                            val rxPermissions =
                                c(this@OperationHomeSkin2_2Fragment)
                            rxPermissions.q(*getTabTitles())
                                .subscribe { t1 ->
                                    if (t1!!) {
                                        if (taskDetailData.type == 1) {
                                            callLoadDyTasks(taskDetailData.type)
                                        } else {
                                            callLoadDyTasks(taskDetailData.type)

                                        }
                                    } else {
                                        ToastUtil.showToast(
                                            "暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                                                "rw_w"
                                            ) + "，请稍后再试"
                                        )
                                    }
                                }
                        }

                    }
                    }
            }
        })

        viewModel.cashRewardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                // A cash reward only triggers a skin index reload. The updated state comes from
                // that response.
                viewModel.loadCashSkinIndex()
            }
        })
        viewModel.doubleCardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwGetDoubleCardData>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<YwGetDoubleCardData>>) {
                if (OperationDoubleCardDialog.dialog != null) {
                    if (OperationDoubleCardDialog.dialog!!.isShowing) {
                        OperationDoubleCardDialog.dialog?.dismiss()
                    }
                }
                // The double card dialog is closed before the result is handled, on every
                // response.
                val getDoubleCardData = t.data.busData
                // Ads stay blocked until the next cashIndexEvent sets canShowAd back to true. That
                // keeps an ad from following straight after this reward.
                canShowAd = false
                viewModel.loadCashSkinIndex()
                // Type 2 cards go to a separate activity instead of the result dialog. The empty
                // strings and zero fill the remaining fields the route payload requires.
                if (getDoubleCardData.type == 2) {
                    RouteNavigator.navigate(
                        "/moduleCoreLorrorix/OperationMiddlePackageKeepActivity",
                        YwCashIndexData.Wait(
                            getDoubleCardData.type,
                            getDoubleCardData.amount,
                            "",
                            getDoubleCardData.id,
                            0,
                            "",
                            ""
                        )
                    )
                } else {
                    // Any earlier result dialog is dismissed so only this card's amount is shown.
                    if (OperationDoubleCardResultSkinDialog.dialog != null) {
                        if (OperationDoubleCardResultSkinDialog.dialog!!.isShowing) {
                            OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                        }
                    }
                    OperationDoubleCardResultSkinDialog.show(
                        requireContext(), getDoubleCardData.amount, false,
                        object : OperationDoubleCardResultSkinDialog.OnClick {
                            override fun acquire() {
                                // The amount is stored before handleStep(3) runs, so that step
                                // sees the new double card value.
                                setDoubleCardAmount(getDoubleCardData.amount)
                                handleStep(3)
                            }
                        })
                }
            }
        })
        viewModel.bigSignVideoEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigSignByVideoData>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<YwBigSignByVideoData>>) {
                val busData = t.data.busData
                // Ads are blocked the same way until the next cash index response arrives.
                canShowAd = false
                // The skin index is reloaded first, and the award dialog then shows the amount
                // from this response.
                viewModel.loadCashSkinIndex()
                if (OperationDoubleCardAwardDialog1.dialog != null) {
                    if (OperationDoubleCardAwardDialog1.dialog!!.isShowing) {
                        OperationDoubleCardAwardDialog1.dialog?.dismiss()
                    }
                }
                OperationDoubleCardAwardDialog1.show(
                    requireContext(),
                    busData.amount, object : OperationDoubleCardAwardDialog1.OnClick {
                        override fun acquire() {
                        }
                    }
                )
            }
        })
        // ASO entry results also go to a shared singleton observer.
        viewModel.enterAsoEvent.observe(this, UnclaimedRewardObserver.INSTANCE)
        viewModel.scanOrderEvent.observe(this, object : Observer<RespDTO<BusDataDTO<Any>>> {
            override fun onChanged(t: RespDTO<BusDataDTO<Any>>) {
                // The skin index is reloaded only while the page is visible. isPendingReward is
                // cleared either way, so a hidden page does not keep waiting on this scan result.
                if (isPageVisible) {
                    viewModel.loadCashSkinIndex()
                }
                isPendingReward = false
            }
        })
        viewModel.withdrawDoubleCardIndexEvent.observe(this,object : Observer<RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>>{
            override fun onChanged(t: RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>) {
                // The response is acted on only when DoubleClick.isFastClick() returns true.
                // Otherwise the result is dropped with no navigation or request.
                if (DoubleClick.isFastClick()) {
                    // A non-empty progress list opens the progress page for the current double
                    // card. An empty list requests the video reward for that card instead.
                    if (t.data.busData.progress.isNotEmpty()) {
                        RouteNavigator.navigate(
                            "/moduleCoreLorrorix/OperationDoublePackageKeepActivity",
                            getIndexData()?.double_card_id
                        )
                    } else {
                        // double_card_id must be a non-null numeric string. Otherwise `!!` or
                        // toInt() throws before the video is requested.
                        viewModel.loadBigVideoById(getIndexData()?.double_card_id!!.toInt())
                    }
                }
            }
        } )
        viewModel.bigVideoEvent.observe(this,object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>>{
            override fun onChanged(t: RespDTO<BusDataDTO<YwBigByVideoData>>) {
                val busData = t.data.busData

                // Only a skin index reload follows. The response data is read but not shown.
                viewModel.loadCashSkinIndex()
            }
        } )
    }

}
