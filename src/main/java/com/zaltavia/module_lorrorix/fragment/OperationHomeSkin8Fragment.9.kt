package com.zaltavia.module_lorrorix.fragment

import android.Manifest
import android.annotation.SuppressLint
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

import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import app.task.api.ZbSdk
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer

import java.math.BigDecimal

/**
 * Reacts to HomeViewModel events by showing reward and task dialogs or navigating to package
 * screens, and reloads the skin index after most actions.
 */
class OperationHomeSkin8Fragment : BaseMvvmFragment<ViewDataBinding,HomeViewModel>() {

    companion object {
        var position: Int = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin8Fragment {
            return OperationHomeSkin8Fragment()
        }
    }

    /**
     * Null until the first skin index event; several paths use !! on it.
     */
    private var cashSkinIndexData: YwCashSkinIndexData?=null

    /**
     * Null until the first cash index event; several paths use !! on it.
     */
    private var cashIndexData: YwCashIndexData?=null

    /**
     * Requested together before forwardFetchRecommend runs; both must be granted.
     */
    private val permissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE,//手机状态
        Manifest.permission.WRITE_EXTERNAL_STORAGE//读取
    )

    private var loadCount: Int = 0
    private var loadCount2: Int = 0
    private var isVideoComplete: Boolean = false
    private var isVideoPlaying: Boolean = false
    private var isFirstLoad = true
    private var canAward = false

    /**
     * Opens the roll package screen with the skin index result, then updates the stored flags. The
     * amount sent is the stored award_amount when a double card amount was recorded and
     * already_cash otherwise. For example, last_double_card_amount "1.5" uses award_amount and "0"
     * uses already_cash.
     */
    private fun showSkinResult(skinIndexData: YwCashSkinIndexData) {
        LogUtils.e("count第4")
        val result = skinIndexData.tasks.filter { it.id == "1" }
        RouteNavigator.navigate(
            "/moduleCoreLorrorix/OperationRollPackageKeepActivity",
            YwCashSkinAwardData(
                YwCashSkinAwardData.Wait(
                    result.isNotEmpty(),
                    if (skinIndexData.double_card_info.last_double_card_amount != "0") SPUtils.getInstance()
                        .get("award_amount", "0") as String else skinIndexData.already_cash,
                    skinIndexData.double_card_info.terminal,
                    skinIndexData.double_card_info.last_double_card_amount,
                    skinIndexData.last_rt_amount.toString()
                )
            )
        )
        // Once set, is_skin routes every later non-zero double_card_get back through this method
        // instead of the result dialog.
        SPUtils.getInstance().put("is_skin", true)
        // is_lastresult is a one-shot flag: the cash index is reloaded once and the flag is
        // cleared, so the next skin result does not reload it again.
        if (SPUtils.getInstance().get("is_lastresult", false) as Boolean) {
            viewModel.loadCashIndex()
            SPUtils.getInstance().put("is_lastresult", false)
        }
        // On this non-null list isNullOrEmpty is the same as isEmpty. The stack is unwound only
        // when task "1" exists and already_cash is not "0".
        if (!result.isNullOrEmpty() && skinIndexData.already_cash != "0") {
            rotateActivity()
        }
    }

    private fun rotateActivity(){
        // newMsg defaults to "1"; any other stored value finishes only the current activity.
        if ("1" != SPUtils.getInstance().get("newMsg", "1")) {
            ActivityUtils.finishActivity((ActivityManager.getInstance().currentActivity()))
        } else {
            ActivityUtils.finishToActivity((ActivityManager.getInstance().currentActivity()).javaClass, false)
        }

    }

    /**
     * Starts the next task once the phone permissions are granted; type goes to TaskOperationUtils
     * unchanged.
     */
    private fun forwardFetchRecommend(type: Int) {
        // A null cashIndexData or pre_tasks counts as not complete. Inside this block, is_new_task
        // true takes the skin path, false takes the cash path with unlock and navigation, and null
        // takes the cash path with only the unlock. A completed pre_tasks only shows a toast.
        if (cashIndexData?.pre_tasks?.complete != true) {
            if (cashIndexData?.pre_tasks?.current_task?.is_new_task == true) {
                // The skin path starts only when DoubleClick.isFastClick() returns true and
                // task_ok equals task_total. For example, 3 of 3 proceeds and 2 of 3 does nothing.
                if (DoubleClick.isFastClick() && cashIndexData?.awardInfo?.task_ok == cashIndexData?.awardInfo?.task_total) {
                // The skin index and a task with id "1" must both exist; the !! after
                // find(...)?.is_completed throws when the list lacks it.
                TaskOperationUtils.getInstance().initCashSkinIndexData(
                    this,
                    cashSkinIndexData?.tasks!!,
                    cashSkinIndexData?.tasks!!.find { it.id == "1" }?.is_completed!!,
                    type
                ) {
                    // The stack is unwound only when no double card uses remain or
                    // today_video_total is zero; otherwise the current screen stays.
                    if (cashSkinIndexData?.double_card_info!!.remain_times == 0 ||
                        cashSkinIndexData?.double_card_info!!.today_video_total == 0
                    ) {
                        // newMsg defaults to "1", so a missing key takes this branch, and false
                        // keeps the host activity itself.
                        if ("1" == SPUtils.getInstance().get("newMsg", "1")) {
                            ActivityUtils.finishToActivity(
                                ActivityUtils.getActivityByContext(requireContext()).javaClass,
                                false
                            )
                        } else {
                            ActivityUtils.finishAllActivitiesExceptNewest()
                        }
                    }
                }
            }
        }else if (cashIndexData?.pre_tasks?.current_task?.is_new_task == false) {
                TaskOperationUtils.getInstance().initCashIndexData(this, cashIndexData!!,
                    {
                        waitUnlockDoubleCard()
                    }, ) {
                    // A missing task "1" counts as not completed and takes the else branch.
                    if (cashSkinIndexData?.tasks!!.find { it.id == "1" }?.is_completed == true) {
                        RouteNavigator.reference {
                            // With no remaining double cards only the home page is opened;
                            // otherwise the withdraw double package screen is started too. The two
                            // branches run finishAllActivitiesExceptNewest() at different points
                            // relative to the opens. It keeps only the activity that is newest
                            // when it runs, so moving it changes which screens survive.
                            if (cashSkinIndexData?.double_card_info?.remain_times == 0) {
                                RouteNavigator.open(AppConstant.HOME_PAGE)
                                ActivityUtils.finishAllActivitiesExceptNewest()
                            } else {
                                ActivityUtils.finishAllActivitiesExceptNewest()
                                RouteNavigator.start(AppConstant.WITHDRAW_DOUBLE_PACKAGE_KEEP_ACTIVITY)
                                RouteNavigator.open(AppConstant.HOME_PAGE)
                            }
                        }
                    } else {
                        RouteNavigator.reference {
                            ActivityUtils.finishAllActivitiesExceptNewest()
                            RouteNavigator.start(AppConstant.WITHDRAW_DOUBLE_PACKAGE_KEEP_ACTIVITY)
                            RouteNavigator.open(AppConstant.HOME_PAGE)
                        }
                    }

                }


            } else {
                // This branch is reached when is_new_task is null, which includes cashIndexData
                // itself being null. The !! then throws, so cashIndexData must be loaded before
                // this method runs.
                TaskOperationUtils.getInstance()
                    .initCashIndexData(this, cashIndexData!!) {
                        waitUnlockDoubleCard()
                    }
            }
        } else {
            ToastUtil.showToast("今日${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}已完成")
        }
    }

    /**
     * Continues a task's reward after its dialog offers exchange, or after a double card result is
     * acknowledged.
     */
    private fun advanceRewardStep(task_type: Int) {
        // Closes the task dialog for callers that do not dismiss it themselves, such as the double
        // card result dialog's acquire().
        val dialog = OperationGetTaskDialog.getDialog()
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
        // A null is_new_task takes the skin-index path together with true.
        when (cashIndexData?.pre_tasks?.current_task?.is_new_task) {
            false -> {
                TaskOperationUtils.getInstance()
                    .initCashAwardIndexData(
                        this,
                        task_type
                    ) {
                        // When current_step equals total_step, the task is on its last step and
                        // the award dialog shows the callback value. Otherwise the real award is
                        // requested and the skin index reloaded.
                        if (cashIndexData?.pre_tasks?.current_task?.current_step == cashIndexData?.pre_tasks?.current_task?.total_step
                        ) {
                            OperationDoubleCardAwardDialog.show(
                                requireContext(),
                                it
                            )
                        } else {
                            TaskOperationUtils.getInstance()
                                .initReallyAwardIndexData(
                                    this,
                                    cashIndexData!!
                                ) {
                                    viewModel.loadCashSkinIndex()
                                }
                        }
                    }.let {
                        // The let block runs as soon as initCashAwardIndexData returns, not from
                        // its callback. So waitUnlockDoubleCard() is called on every pass through
                        // this branch, before the award result arrives.
                        waitUnlockDoubleCard()
                    }
            }
            true, null -> {
                TaskOperationUtils.getInstance()
                    .initCashSkinIndexData(this, cashSkinIndexData!!.tasks,
                        !cashSkinIndexData!!.tasks.any {
                            it.id == "1" && !it.is_completed
                        }, task_type) {
                        viewModel.loadCashSkinIndex()
                    }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        viewModel?.zbLoginEvent?.observe(this, Observer { })
        viewModel.updateVersionEvent.observe(this, object : Observer<UpdateVersionData.BusData> {
            override fun onChanged(it: UpdateVersionData.BusData) {
                //发现新版本
                if (it.version_number > AppInfoUtils.getVersionCode()) {
                    setDialogShown(true)
                    val currentActivity = ActivityManager.getInstance().currentActivity()
                    // The dialog is shown on the current top activity rather than on this
                    // fragment's context.
                    UpdateDialog.show(
                        currentActivity,
                        "发现新版本",
                        it.version,
                        it.version_number,
                        it.content,
                        "https://files.example/" + it.apk_url,
                        it.update_type
                    )
                } else {
                    setDialogShown(false)
                    viewModel.loadCashSkinIndex()
                }
            }
        })
        viewModel.cashSkinIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashSkinIndexData>>> {
            override fun onChanged(it: RespDTO<BusDataDTO<YwCashSkinIndexData>>) {
                val skinIndexData = it.data.busData
                cashSkinIndexData = it.data.busData
                isVideoComplete = skinIndexData.task_auto_get
                // canAward takes task_auto_get only from the first skin index delivered to this
                // fragment. Later deliveries change it only through the acquire callbacks, which
                // set it to isNewerShown. isVideoComplete, by contrast, follows every delivery.
                if (loadCount == 0) {
                    canAward =
                        skinIndexData.task_auto_get
                }
                loadCount++
                if (skinIndexData.double_card_get.amount != "0") {
                    // is_skin defaults to true, so until it is stored as false every non-zero
                    // amount goes straight to showSkinResult.
                    if (SPUtils.getInstance().get("is_skin", true) as Boolean) {
                        showSkinResult(skinIndexData)
                    } else {
                        // Any dialog still returned by getDialog() is closed first so a repeated
                        // event does not stack a second copy. The other dialogs in this method
                        // follow the same pattern.
                        OperationDoubleCardResultSkinDialog.getDialog()?.run {
                            if (this.isShowing) this.dismiss()
                        }
                        OperationDoubleCardResultSkinDialog.show(
                            requireContext(),
                            skinIndexData.double_card_get.amount,
                            true,
                            object : OperationDoubleCardResultSkinDialog.OnClick {
                                override fun acquire() {

                                    // doubleCardAmount and canAward are set before the reload is
                                    // requested.
                                    doubleCardAmount = skinIndexData.double_card_get.amount
                                    canAward = isNewerShown
                                    viewModel.loadCashSkinIndex()
                                }
                            }
                        )
                    }
                } else {
                    showSkinResult(skinIndexData)
                }
            }
        })
        viewModel.altCashRewardEvent.observe(this,
            object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
                override fun onChanged(it: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                    val altCashRewardData = it.data.busData
                    OperationSkinHomeWithdrawDialog.getDialog()?.run {
                        if (this.isShowing) this.dismiss()
                    }
                    OperationSkinReallyAwardDialog.show(
                        requireContext(),
                        altCashRewardData.amount, object :
                            OperationSkinReallyAwardDialog.OnClick {
                            override fun acquire() {
                                // cashSkinIndexData must have arrived before the user taps; the !!
                                // throws otherwise.
                                showSkinAward(cashSkinIndexData!!)
                            }

                        })

                }
            })
        viewModel.cashIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashIndexData>>> {
            override fun onChanged(it: RespDTO<BusDataDTO<YwCashIndexData>>) {
                // skinIndexData here is the YwCashIndexData just received, the same object as
                // cashIndexData.
                val skinIndexData = it.data.busData
                cashIndexData = it.data.busData
                if (isFirstLoad) {
                    // pre_tasks must be present, as the !! throws on null. cash_bonus takes
                    // precedence over a non-zero last_double_card_amount, and at most one of the
                    // two dialogs shows.
                    if (cashIndexData?.pre_tasks?.complete!!) {
                        if (skinIndexData.cash_bonus) {
                            showCashBonus(skinIndexData)
                        } else if (skinIndexData.last_double_card_amount != "0") {
                            OperationDoubleCardAwardDialog.getDialog()?.run {
                                if (this.isShowing) this.dismiss()
                            }
                            OperationDoubleCardAwardDialog.show(
                                requireContext(),
                                skinIndexData.last_double_card_amount, true,
                                object : OperationDoubleCardAwardDialog.OnClick {
                                    override fun acquire() {
                                        canAward = isNewerShown
                                        viewModel.loadCashSkinIndex()
                                    }
                                }
                            )
                        }
                    }
                }
                // Video creation is allowed after every cash index result, whichever dialog was
                // shown.
                setVideoAllowedForCreate(true)
            }
        })
        viewModel.withdrawDoubleCardIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>> {
            override fun onChanged(it: RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>) {
                // Events are acted on only when DoubleClick.isFastClick() returns true; others are
                // dropped.
                if (DoubleClick.isFastClick()) {
                    // With progress, the package screen opens with double_card_id, which may be
                    // null. Without progress, the id must be a numeric string, since toInt()
                    // throws NumberFormatException otherwise; "12" gives 12.
                    if (it.data.busData.progress.isNotEmpty()) {
                        RouteNavigator.navigate(
                            "/moduleCoreLorrorix/OperationDoublePackageKeepActivity",
                            cashIndexData?.double_card_id
                        )
                    } else {
                        viewModel.loadBigVideoById(cashIndexData?.double_card_id!!.toInt())
                    }
                }
            }
        })
        viewModel.bigVideoByIdEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(it: RespDTO<BusDataDTO<YwBigByVideoData>>) {
                val bigVideoData = it.data.busData
                // This result is only used to refresh the skin index.
                viewModel.loadCashSkinIndex()
            }
        })
        viewModel.bigVideoResultEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(it: RespDTO<BusDataDTO<YwBigByVideoData>>) {
                val bigVideoData = it.data.busData
                OperationDoubleCardAwardDialog3.getDialog()?.run {
                    if (this.isShowing) this.dismiss()
                }
                OperationDoubleCardAwardDialog3.show(
                    requireContext(),
                    bigVideoData.tomorrow_amount,
                    object : OperationDoubleCardAwardDialog3.OnClick {
                        override fun acquire() {
                        }
                    }
                )
            }
        })
        viewModel.bigSignVideoEvent.observe(this,
            object : Observer<RespDTO<BusDataDTO<YwBigSignByVideoData>>> {
                override fun onChanged(it: RespDTO<BusDataDTO<YwBigSignByVideoData>>) {
                    val bigVideoData = it.data.busData
                    // Video creation is disabled and the reload requested before the dialog is
                    // shown, in the same order as doubleCardEvent.
                    setVideoAllowedForCreate(false)
                    viewModel.loadCashSkinIndex()
                    OperationDoubleCardAwardDialog1.getDialog()?.run {
                        if (this.isShowing) this.dismiss()
                    }
                    OperationDoubleCardAwardDialog1.show(
                        requireContext(),
                        bigVideoData.amount,
                        object : OperationDoubleCardAwardDialog1.OnClick {
                            override fun acquire() {
                            }
                        }
                    )
                }
            })

        viewModel.taskDetailEvent.observe(this,
            object : Observer<RespDTO<YwTaskDetailData>> {
                override fun onChanged(it: RespDTO<YwTaskDetailData>) {
                    val data = it.data
                    // Status -1, and status 2 with task_id "0", ask for the phone permissions and
                    // then call forwardFetchRecommend; a refusal only shows a toast. Other
                    // statuses, and types other than 0, 1, 3 and 4, do nothing.
                    when (data.status) {
                        -1 -> {
                            val rxPermissions = RxPermissions(this@OperationHomeSkin8Fragment)
                            rxPermissions.request(*permissions)
                                .subscribe(object : Consumer<Boolean> {
                                    override fun accept(t: Boolean?) {
                                        // Both branches make the same call, with data.type passed
                                        // through as the task type.
                                        if (t!!) {
                                            if (data.type == 1) {
                                                forwardFetchRecommend(data.type)
                                            } else {
                                                forwardFetchRecommend(data.type)
                                            }
                                        } else {
                                            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                                        }
                                    }
                                })
                        }
                        1 -> when (data.type) {
                            // The status 1 types differ only in the amount. Types 0 and 4 show
                            // data.amount and pass "0" to ZbSdk. Type 1 shows and passes amount.
                            // Type 3 shows amount plus data.amount but passes amount alone.
                            0 -> {
                                OperationGetTaskIngDialog.getDialog()?.run {
                                    if (this.isShowing) this.dismiss()
                                }
                                OperationGetTaskIngDialog.show(
                                    requireContext(),
                                    data.type,
                                    data.head_img,
                                    data.title,
                                    data.amount.toString(),
                                    data.auto_auth,
                                    object : OperationGetTaskIngDialog.OnClick {
                                        override fun acquire() {
                                            // The dialog is dismissed only when both the usage
                                            // stats and floating window permissions are granted;
                                            // without them it stays open while the task details
                                            // open. Kinds other than 1 and 2 open nothing.
                                            if (AppOpenUtils.hasUsageStatsPermission(
                                                    requireContext()
                                                ) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                OperationGetTaskIngDialog.getDialog()?.run {
                                                    if (this.isShowing) this.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,"0")
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,"0")
                                                }
                                            }
                                        }
                                    }
                                )
                            }
                            1 -> {
                                OperationGetTaskIngDialog.getDialog()?.run {
                                    if (this.isShowing) this.dismiss()
                                }
                                OperationGetTaskIngDialog.show(
                                    requireContext(),
                                    data.type,
                                    data.head_img,
                                    data.title,
                                    amount,
                                    data.auto_auth,
                                    object : OperationGetTaskIngDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(
                                                    requireContext()
                                                ) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                OperationGetTaskIngDialog.getDialog()?.run {
                                                    if (this.isShowing) this.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,amount)
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,amount)
                                                }
                                            }
                                        }
                                    }
                                )
                            }
                            3 -> {
                                OperationGetTaskIngDialog.getDialog()?.run {
                                    if (this.isShowing) this.dismiss()
                                }
                                OperationGetTaskIngDialog.show(
                                    requireContext(),
                                    data.type,
                                    data.head_img,
                                    data.title,
                                    BigDecimal(amount.toString()).add(BigDecimal(data.amount.toString())).toString(),
                                    data.auto_auth,
                                    object : OperationGetTaskIngDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(
                                                    requireContext()
                                                ) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                OperationGetTaskIngDialog.getDialog()?.run {
                                                    if (this.isShowing) this.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,amount)
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,amount)
                                                }
                                            }
                                        }
                                    }
                                )
                            }
                            4 -> {
                                OperationGetTaskIngDialog.getDialog()?.run {
                                    if (this.isShowing) this.dismiss()
                                }
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, data.amount.toString(), data.auto_auth, object :
                                    OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(
                                                requireContext()
                                            ) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            OperationGetTaskIngDialog.getDialog()?.run {
                                                if (this.isShowing) this.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,"0")
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,"0")
                                            }
                                        }
                                    }
                                })
                            }
                        }
                        // Any task_id other than "0" shows the take-task dialog, whose exchange()
                        // goes on to advanceRewardStep with data.type.
                        2 -> if (data.task_id == "0") {
                            val rxPermissions = RxPermissions(this@OperationHomeSkin8Fragment)
                            rxPermissions.request(*permissions)
                                .subscribe(object : Consumer<Boolean> {
                                    override fun accept(t: Boolean?) {
                                        if (t!!) {
                                            if (data.type == 1) {
                                                forwardFetchRecommend(data.type)
                                            } else {
                                                forwardFetchRecommend(data.type)
                                            }
                                        } else {
                                            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                                        }
                                    }
                                })
                        } else when (data.type) {
                            0 -> {
                                OperationGetTaskDialog.getDialog()?.run {
                                    if (this.isShowing) this.dismiss()
                                }
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    data.type,
                                    data.kind,
                                    data.head_img,
                                    data.title,
                                    data.amount.toString(),
                                    data.amount.toString(),
                                    data.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(
                                                    requireContext()
                                                ) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                OperationGetTaskDialog.getDialog()?.run {
                                                    if (this.isShowing) this.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,"0")
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,"0")
                                                }
                                            }
                                        }

                                        // exchange() dismisses this dialog before
                                        // advanceRewardStep, which closes it again only if it is
                                        // still showing.
                                        override fun exchange() {
                                            OperationGetTaskDialog.getDialog()?.run {
                                                if (this.isShowing) this.dismiss()
                                            }
                                            advanceRewardStep(data.type)
                                        }

                                    }
                                )
                            }
                            1 -> {
                                OperationGetTaskDialog.getDialog()?.run {
                                    if (this.isShowing) this.dismiss()
                                }
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    data.type,
                                    data.kind,
                                    data.head_img,
                                    data.title,
                                    amount,
                                    amount,
                                    data.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(
                                                    requireContext()
                                                ) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                OperationGetTaskDialog.getDialog()?.run {
                                                    if (this.isShowing) this.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,amount)
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,amount)
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            OperationGetTaskDialog.getDialog()?.run {
                                                if (this.isShowing) this.dismiss()
                                            }
                                            advanceRewardStep(data.type)
                                        }

                                    }
                                )
                            }
                            3 -> {
                                OperationGetTaskDialog.getDialog()?.run {
                                    if (this.isShowing) this.dismiss()
                                }
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    data.type,
                                    data.kind,
                                    data.head_img,
                                    data.title,
                                    BigDecimal(amount.toString())
                                        .add(BigDecimal(data.amount.toString())).toString(),
                                    BigDecimal(amount.toString()).add(BigDecimal(data.amount.toString()))
                                        .toString(),
                                    data.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(
                                                    requireContext()
                                                ) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                OperationGetTaskDialog.getDialog()?.run {
                                                    if (this.isShowing) this.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    // Type 3 passes amount.toString(), the same amount
                                                    // type 1 passes, without data.amount added.
                                                    ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,amount.toString())
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,amount.toString())
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            OperationGetTaskDialog.getDialog()?.run {
                                                if (this.isShowing) this.dismiss()
                                            }
                                            advanceRewardStep(data.type)
                                        }

                                    }
                                )
                            }
                            4 -> {
                                OperationGetTaskDialog.getDialog()?.run {
                                    if (this.isShowing) this.dismiss()
                                }
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, data.amount.toString(), data.amount.toString(), data.auto_auth ,object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(
                                                requireContext()
                                            ) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            OperationGetTaskDialog.getDialog()?.run {
                                                if (this.isShowing) this.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(data.task_id,0,data.type,"0")
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(data.task_id,0,data.type,"0")
                                            }
                                        }
                                    }

                                    override fun exchange() {
                                        OperationGetTaskDialog.getDialog()?.run {
                                            if (this.isShowing) this.dismiss()
                                        }
                                        advanceRewardStep(data.type)
                                    }

                                })
                            }
                        }
                    }
                }
            })
        viewModel.enterAsoEvent.observe(this, Observer { })
        viewModel.cashRewardEvent.observe(this,
            object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
                override fun onChanged(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                    viewModel.loadCashSkinIndex()
                }
            })

        viewModel.doubleCardEvent.observe(this,
            object : Observer<RespDTO<BusDataDTO<YwGetDoubleCardData>>> {
                override fun onChanged(t: RespDTO<BusDataDTO<YwGetDoubleCardData>>) {
                    OperationDoubleCardDialog.getDialog()?.run {
                        if (this.isShowing) this.dismiss()
                    }
                    val doubleCardData = t.data.busData
                    // Creation is disabled and the skin index reloaded before either screen
                    // appears.
                    setVideoAllowedForCreate(false)
                    viewModel.loadCashSkinIndex()
                    // Type 2 opens the middle package screen with the card's type, amount and id,
                    // other fields empty or zero. Any other type shows the result dialog, whose
                    // acquire continues as reward step 3.
                    if (doubleCardData.type==2){
                        RouteNavigator.navigate("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity",
                            YwCashIndexData.Wait(doubleCardData.type,doubleCardData.amount,"",doubleCardData.id,0,"",""))
                    }else {
                        OperationDoubleCardResultSkinDialog.getDialog()?.run {
                            if (this.isShowing) this.dismiss()
                        }
                        OperationDoubleCardResultSkinDialog.show(
                            requireContext(),
                            doubleCardData.amount,
                            false,
                            object : OperationDoubleCardResultSkinDialog.OnClick {
                                override fun acquire() {
                                    doubleCardAmount = doubleCardData.amount
                                    // 3 is passed as task_type whatever the card's own type is.
                                    advanceRewardStep(3)
                                }
                            }
                        )
                    }
                }
            })

        viewModel.scanOrderEvent.observe(this,
            object : Observer<RespDTO<BusDataDTO<Any>>> {
                override fun onChanged(t: RespDTO<BusDataDTO<Any>>) {
                    // The reload happens only if a double card creation was pending. The flag is
                    // cleared either way, so a repeated scan result without a new creation does
                    // not reload.
                    if (isCreatingDoubleCard) {
                        viewModel.loadCashSkinIndex()
                    }
                    setCreatingDoubleCard(false)
                }
            })


    }

}
