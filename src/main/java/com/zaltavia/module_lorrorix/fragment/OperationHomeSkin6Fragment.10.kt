package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import app.permissions.rx.PermissionRequester
import app.task.api.TaskSdk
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
import io.reactivex.disposables.Disposable
import java.math.BigDecimal

/**
 * Home fragment that turns HomeViewModel events into dialogs and navigation. Most flows end in
 * viewModel.loadCashSkinIndex(), which delivers cashSkinIndexEvent again, so the handlers below
 * form a loop around that one reload.
 */
class OperationHomeSkin6Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        /**
         * Held in the companion, so every instance of this fragment shares and can change the same
         * value.
         */
        var defaultCount = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin6Fragment = OperationHomeSkin6Fragment()
    }

    private var disposable: Disposable? = null

    private var container: ViewGroup? = null

    private var cashSkinIndexData: YwCashSkinIndexData? = null

    /**
     * Counts cashSkinIndexEvent deliveries. Only the first one (value 0) seeds taskAutoGet.
     */
    private var cashStep = 0

    /**
     * When false, the next cashIndexEvent is only stored, not acted on. Handlers that reload the
     * skin index clear it first.
     */
    private var isAutoPlay = false

    private var skinCashFlag = false

    /**
     * One-shot gate for scanOrderEvent: each time it is set, at most one reload follows.
     */
    private var isLoaded = false

    /**
     * Working copy of task_auto_get. It keeps its first value across reloads until a dialog
     * callback resets it from defaultTaskAutoGet.
     */
    private var taskAutoGet = 0

    /**
     * Refreshed on every skin index delivery, so a reset always picks up the latest server value.
     */
    private var defaultTaskAutoGet = 0

    private var rewardType = 0

    private var currentPosition = 0

    private var itemCount = 0

    private var adIndex = 0

    private var jumpType = 0

    private var cashBonusState = 0

    private var doubleCardStep = 0

    private var addSecond = 0

    private var refreshWaitTime = 0

    private var lastRefreshTime = 0L

    /**
     * The same set is requested for both the status -1 path and the task_id "0" path of
     * taskDetailEvent.
     */
    private val permissions: Array<String>

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        viewModel?.loginEvent?.observe(this, Observer<Any?> { })

        viewModel.updateVersionEvent.observe(this, object : Observer<UpdateVersionData.BusData> {
            override fun onChanged(data: UpdateVersionData.BusData) {
                // The skin index is loaded only when no newer version exists. While an update is
                // pending, the cash flow never starts and skinCashFlag stays true.
                if (data.version_number > AppInfoUtils.getVersionCode()) {
                    skinCashFlag = true
                    val activity: Activity = ActivityManager.getInstance().currentActivity()
                    // The download path from the server is joined onto a fixed base before it is
                    // handed to the dialog.
                    UpdateDialog.show(activity, "发现新版本", data.version, data.version_number, data.content, "http://upload.example/" + data.apk_url, data.update_type)
                } else {
                    skinCashFlag = false
                    viewModel.loadCashSkinIndex()
                }
            }
        })
        viewModel.cashSkinIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashSkinIndexData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwCashSkinIndexData>>) {
                val busData = dto.data.busData
                cashSkinIndexData = busData
                defaultTaskAutoGet = busData.task_auto_get
                // Later deliveries leave taskAutoGet alone, so a value changed by a callback
                // survives the reload that callback starts.
                if (cashStep == 0) {
                    taskAutoGet = busData.task_auto_get
                }
                cashStep++
                if (busData.double_card_get.amount != "0") {
                    // A missing "is_skin" key reads as true and goes straight to
                    // forwardHandleSkinData.
                    if (SPUtils.getInstance().get("is_skin", true) as Boolean) {
                        forwardHandleSkinData(busData)
                    } else {
                        // These dialogs are reached through a shared dialog field. Dismissing
                        // before show makes a repeated event replace the dialog rather than stack
                        // a second one.
                        if (OperationDoubleCardResultSkinDialog.dialog?.isShowing == true) {
                            OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                        }
                        // acquire reloads the skin index, which comes back through this same
                        // observer with taskAutoGet reset to the server default.
                        OperationDoubleCardResultSkinDialog.show(requireContext(), busData.double_card_get.amount, true, object : OperationDoubleCardResultSkinDialog.OnClick {
                            override fun acquire() {
                                doubleCardAmount = busData.double_card_get.amount
                                taskAutoGet = defaultTaskAutoGet
                                viewModel.loadCashSkinIndex()
                            }
                        })
                    }
                } else {
                    forwardHandleSkinData(busData)
                }
            }
        })
        viewModel.cashRewardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                val busData = dto.data.busData
                if (OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                }
                OperationSkinReallyAwardDialog.show(requireContext(), busData.amount, object : OperationSkinReallyAwardDialog.OnClick {
                    override fun acquire() {
                        // Assumes cashSkinIndexEvent has delivered at least once. Before that, the
                        // !! throws.
                        showSkinCash(cashSkinIndexData!!)
                    }
                })
            }
        })
        viewModel.cashIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashIndexData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwCashIndexData>>) {
                val busData = dto.data.busData
                cashIndexData = busData
                if (isAutoPlay) {
                    // Throws if pre_tasks is null. When complete is false, nothing is shown.
                    if (cashIndexData?.pre_tasks?.complete!!) {
                        // A cash bonus takes precedence. The double card award appears only when
                        // there is no bonus and the amount text is not "0".
                        if (busData.cash_bonus) {
                            applyCashIndex(busData)
                        } else if (busData.last_double_card_amount != "0") {
                            if (OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                                OperationDoubleCardAwardDialog.dialog?.dismiss()
                            }
                            OperationDoubleCardAwardDialog.show(requireContext(), busData.last_double_card_amount, true, object : OperationDoubleCardAwardDialog.OnClick {
                                override fun acquire() {
                                    taskAutoGet = defaultTaskAutoGet
                                    viewModel.loadCashSkinIndex()
                                }
                            })
                        }
                    }
                }
                isAutoPlay = true
            }
        })

        viewModel.bigVideoResultEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwBigByVideoData>>) {
                val busData = dto.data.busData
                if (OperationDoubleCardAwardDialog3.dialog?.isShowing == true) {
                    OperationDoubleCardAwardDialog3.dialog?.dismiss()
                }
                // Shows tomorrow_amount. The callback does nothing here.
                OperationDoubleCardAwardDialog3.show(requireContext(), busData.tomorrow_amount, object : OperationDoubleCardAwardDialog3.OnClick {
                    override fun acquire() {
                    }
                })
            }
        })

        // Status -1 asks for permissions and reloads, 1 shows the running task, 2 offers the task
        viewModel.taskDetailEvent.observe(this, object : Observer<RespDTO<YwTaskDetailData>> {
            override fun onChanged(dto: RespDTO<YwTaskDetailData>) {
                val b = dto.data
                when (b.status) {
                    -1 -> {
                        // A fresh permission request is made per event. On grant, the recommend
                        // list is reloaded for b.type. On denial, only a toast is shown.
                        PermissionRequester(this@OperationHomeSkin6Fragment).request(*permissions).subscribe { granted ->
                            if (granted) {
                                if (b.type == 1) {
                                    reloadDyRecommendList(b.type)
                                } else {
                                    reloadDyRecommendList(b.type)
                                }
                            } else {
                                ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                            }
                        }
                    }
                    2 -> {
                        val taskId = b.task_id
                        // A task_id of "0" is handled like status -1: request permissions, then
                        // reload the list.
                        if (taskId == "0") {
                            PermissionRequester(this@OperationHomeSkin6Fragment).request(*permissions).subscribe { granted ->
                                if (granted) {
                                    if (b.type == 1) {
                                        reloadDyRecommendList(b.type)
                                    } else {
                                        reloadDyRecommendList(b.type)
                                    }
                                } else {
                                    ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                                }
                            }
                        } else {
                            // The amount shown and passed to TaskSdk depends on type. Types 0 and
                            // 4 show b.amount and pass "0". Type 1 shows and passes amount. Type 3
                            // shows amount + b.amount and passes amount alone. Any other type
                            // shows nothing.
                            when (b.type) {
                                0 -> {
                                    if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    // In this branch b.amount is passed twice, once for each of
                                    // the two amount parameters.
                                    OperationGetTaskDialog.show(requireContext(), b.type, b.kind, b.head_img, b.title, b.amount.toString(), b.amount.toString(), b.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            // The dialog closes only when both usage-stats and
                                            // floating-window permissions are held. Otherwise it
                                            // stays open, but the task details still open below.
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            // Only kind 1 (ASO) and kind 2 (CPA) open a details
                                            // screen. Any other kind does nothing on acquire.
                                            when (b.kind) {
                                                1 -> {
                                                    TaskSdk.getInstance().openAsoTaskDetails(b.task_id, 0, b.type, "0")
                                                }

                                                2 -> {
                                                    TaskSdk.getInstance().openCpaTaskDetails(b.task_id, 0, b.type, "0")
                                                }
                                            }
                                        }

                                        // exchange always closes the dialog before handing off,
                                        // whatever the permission state.
                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            forwardHandleE2(b.type)
                                        }
                                    })
                                }

                                1 -> {
                                    if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    OperationGetTaskDialog.show(requireContext(), b.type, b.kind, b.head_img, b.title, amount, amount, b.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (b.kind) {
                                                1 -> {
                                                    TaskSdk.getInstance().openAsoTaskDetails(b.task_id, 0, b.type, amount)
                                                }

                                                2 -> {
                                                    TaskSdk.getInstance().openCpaTaskDetails(b.task_id, 0, b.type, amount)
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            forwardHandleE2(b.type)
                                        }
                                    })
                                }
                                3 -> {
                                    if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    // Both sides go through toString() before BigDecimal, so a
                                    // binary double is never used directly. For example, amount
                                    // "0.30" plus b.amount 1.2 gives "1.50". Text that is not a
                                    // number throws NumberFormatException.
                                    OperationGetTaskDialog.show(requireContext(), b.type, b.kind, b.head_img, b.title, BigDecimal(amount.toString()).add(BigDecimal(b.amount.toString())).toString(), BigDecimal(amount.toString()).add(BigDecimal(b.amount.toString())).toString(), b.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (b.kind) {
                                                1 -> {
                                                    TaskSdk.getInstance().openAsoTaskDetails(b.task_id, 0, b.type, amount.toString())
                                                }

                                                2 -> {
                                                    TaskSdk.getInstance().openCpaTaskDetails(b.task_id, 0, b.type, amount.toString())
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            forwardHandleE2(b.type)
                                        }
                                    })
                                }
                                4 -> {
                                    if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    OperationGetTaskDialog.show(requireContext(), b.type, b.kind, b.head_img, b.title, b.amount.toString(), b.amount.toString(), b.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (b.kind) {
                                                1 -> {
                                                    TaskSdk.getInstance().openAsoTaskDetails(b.task_id, 0, b.type, "0")
                                                }

                                                2 -> {
                                                    TaskSdk.getInstance().openCpaTaskDetails(b.task_id, 0, b.type, "0")
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            forwardHandleE2(b.type)
                                        }
                                    })
                                }
                            }
                        }
                    }
                    // The running-task dialog has no exchange callback, so status 1 can only
                    // reopen the task. Statuses other than -1, 1 and 2 are ignored.
                    1 -> {
                        when (b.type) {
                            0 -> {
                                if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(requireContext(), b.type, b.head_img, b.title, b.amount.toString(), b.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (b.kind) {
                                            1 -> {
                                                TaskSdk.getInstance().openAsoTaskDetails(b.task_id, 0, b.type, "0")
                                            }

                                            2 -> {
                                                TaskSdk.getInstance().openCpaTaskDetails(b.task_id, 0, b.type, "0")
                                            }
                                        }
                                    }
                                })
                            }
                            1 -> {
                                if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(requireContext(), b.type, b.head_img, b.title, amount, b.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (b.kind) {
                                            1 -> {
                                                TaskSdk.getInstance().openAsoTaskDetails(b.task_id, 0, b.type, amount)
                                            }

                                            2 -> {
                                                TaskSdk.getInstance().openCpaTaskDetails(b.task_id, 0, b.type, amount)
                                            }
                                        }
                                    }
                                })
                            }
                            3 -> {
                                if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                // Same sum as the offer dialog, but only amount goes to TaskSdk,
                                // not the total.
                                OperationGetTaskIngDialog.show(requireContext(), b.type, b.head_img, b.title, BigDecimal(amount.toString()).add(BigDecimal(b.amount.toString())).toString(), b.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (b.kind) {
                                            1 -> {
                                                TaskSdk.getInstance().openAsoTaskDetails(b.task_id, 0, b.type, amount)
                                            }

                                            2 -> {
                                                TaskSdk.getInstance().openCpaTaskDetails(b.task_id, 0, b.type, amount)
                                            }
                                        }
                                    }
                                })
                            }
                            4 -> {
                                if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(requireContext(), b.type, b.head_img, b.title, b.amount.toString(), b.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (b.kind) {
                                            1 -> {
                                                TaskSdk.getInstance().openAsoTaskDetails(b.task_id, 0, b.type, "0")
                                            }

                                            2 -> {
                                                TaskSdk.getInstance().openCpaTaskDetails(b.task_id, 0, b.type, "0")
                                            }
                                        }
                                    }
                                })
                            }
                        }
                    }
                }
            }
        })
        viewModel.rewardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                // The payload is not used. Any reward result just refreshes the skin index.
                viewModel.loadCashSkinIndex()
            }
        })
        viewModel.doubleCardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwGetDoubleCardData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwGetDoubleCardData>>) {
                if (OperationDoubleCardDialog.dialog?.isShowing == true) {
                    OperationDoubleCardDialog.dialog?.dismiss()
                }
                val b = dto.data.busData
                // Cleared before the reload, so the cash index delivery that follows does not show
                // the bonus or double card dialogs again.
                isAutoPlay = false
                viewModel.loadCashSkinIndex()
                // Type 2 goes to the keep activity, carrying the card's type, amount and id. Every
                // other type shows the result dialog. Its acquire stores the amount and forwards
                // as type 3.
                if (b.type == 2) {
                    RouteNavigator.navigate("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", YwCashIndexData.Wait(b.type, b.amount, "", b.id, 0, "", ""))
                } else {
                    if (OperationDoubleCardResultSkinDialog.dialog?.isShowing == true) {
                        OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                    }
                    // Passes false here, while the skin index path passes true for the same
                    // dialog.
                    OperationDoubleCardResultSkinDialog.show(requireContext(), b.amount, false, object : OperationDoubleCardResultSkinDialog.OnClick {
                        override fun acquire() {
                            doubleCardAmount = b.amount
                            forwardHandleE2(3)
                        }
                    })
                }
            }
        })
        viewModel.bigSignVideoEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigSignByVideoData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwBigSignByVideoData>>) {
                val busData = dto.data.busData
                // The order matches doubleCardEvent: disarm auto play, reload, then show the
                // award.
                isAutoPlay = false
                viewModel.loadCashSkinIndex()
                // Show the award dialog
                if (OperationDoubleCardAwardDialog1.dialog?.isShowing == true) {
                    OperationDoubleCardAwardDialog1.dialog?.dismiss()
                }
                OperationDoubleCardAwardDialog1.show(requireContext(), busData.amount, object : OperationDoubleCardAwardDialog1.OnClick {
                    override fun acquire() {
                    }
                })
            }
        })
        viewModel.keepAliveTaskEvent.observe(this, Observer<Any?> { })
        viewModel.scanOrderEvent.observe(this, object : Observer<RespDTO<BusDataDTO<Any>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<Any>>) {
                // The reload happens only if isLoaded was set since the last scan result. The flag
                // is cleared either way, so repeated results cause at most one reload.
                if (isLoaded) {
                    viewModel.loadCashSkinIndex()
                }
                isLoaded = false
            }
        })

        viewModel.withdrawDoubleCardIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>) {
                // An event that arrives while isFastClick() returns false is dropped without any
                // action.
                if (DoubleClick.isFastClick()) {
                    // A non-empty progress list opens the keep activity for the current card. An
                    // empty one loads the big video for that card instead.
                    if (dto.data.busData.progress.isNotEmpty()) {
                        RouteNavigator.navigate("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", cashIndexData?.double_card_id)
                    } else {
                        // Needs cashIndexData with a numeric double_card_id. A null or non-numeric
                        // id throws here.
                        viewModel.loadBigVideoById(cashIndexData?.double_card_id!!.toInt())
                    }
                }
            }
        })


        // Only the reload matters. busData is read but not used.
        viewModel.bigVideoEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwBigByVideoData>>) {
                val busData = dto.data.busData
                viewModel.loadCashSkinIndex()
            }
        })


    }

}
