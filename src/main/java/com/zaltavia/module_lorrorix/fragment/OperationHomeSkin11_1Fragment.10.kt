package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import app.task.api.ZbSdk
import com.tbruyelle.rxpermissions2.RxPermissions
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
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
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
import io.reactivex.functions.Consumer
import java.math.BigDecimal

/**
 * The skin home screen. It reacts to view-model events with the update prompt, reward, double-card
 * and task dialogs, and page navigation.
 */
class OperationHomeSkin11_1Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var cashSkinIndexData: YwCashSkinIndexData? = null
    /**
     * The flags and counters below are state for this instance only; nothing here persists them.
     */
    private var isRefreshing: Boolean = false
    private var countdownSeconds: Int = 0
    private var totalPages: Int = 0
    private var selectedIndex: Int = 0
    private var loadStageFlag: Int = 0
    private var coinBalance: Int = 0
    private var exchangeCount: Int = 0
    private var rewardCount: Int = 0
    private var taskCount: Int = 0
    private var retryCount: Int = 0
    private var requestDisposable: Disposable? = null
    private var container: ViewGroup? = null
    private var delayMillis: Long = 0
    private var isLoading: Boolean = false
    private var isPaused: Boolean = false
    private var pageIndex: Int = 0
    private var pageSize: Int = 0
    private var clickCount: Int = 0
    private val permissions: Array<String>

    companion object {
        // This lives in the companion, so a change affects every instance of the fragment.
        var defaultTabCount: Int = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin11_1Fragment {
            return OperationHomeSkin11_1Fragment()
        }
    }

    // Wires the view model's events to the update prompt, reward and task dialogs and page navigation.
    @SuppressLint("SetTextI18n")
    override fun initObservers() {
        // The login observer is attached only when the view model exposes the event. It is a
        // shared instance, not one per fragment.
        val loginEvent = viewModel?.loginEvent
        if (loginEvent != null) {
            loginEvent.observe(this, ZbLoginObserver.instance)
        }

        // Each observer is bound to this fragment's lifecycle. Delivery stops while the fragment
        // is not started and the binding is dropped when it is destroyed.
        viewModel.updateVersionEvent.observe(this, object : Observer<UpdateVersionData.BusData> {
            override fun onChanged(busData: UpdateVersionData.BusData) {
                val currentVersionCode = AppInfoUtils.getVersionCode()
                // The prompt appears only when the server's version_number is strictly greater
                // than the installed version code. Equal or lower codes skip it.
                if (busData.version_number > currentVersionCode) {
                    setUpdateDialogShown(true)
                    UpdateDialog.show(
                        ActivityManager.getInstance().currentActivity(),
                        "发现新版本",
                        busData.version,
                        busData.version_number,
                        busData.content,
                        "https://upload.example/" + busData.apk_url,
                        busData.update_type
                    )
                } else {
                    setUpdateDialogShown(false)
                    // The skin index is loaded only when no update prompt is shown. While the
                    // prompt is up, this handler does not load the home data.
                    getHomeViewModel().loadCashSkinIndex()
                }
            }
        })


        viewModel.cashSkinIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashSkinIndexData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwCashSkinIndexData>>) {
                var remoteData = dto.data.busData;
                setSkinIndexData(dto.data.busData);
                setAutoGetEnabled(remoteData.task_auto_get)
                // The auto-get choice is taken from the server only on the first skin-index load,
                // while the stage is still 0. This check must run before the increment below, or
                // it would never see 0. Later reloads keep whatever setAutoGet was last given by
                // the dialogs.
                if (getLoadStage() == 0) {
                    // setAutoGetEnabled above runs on every load; only this call is limited to the
                    // first.
                    setAutoGet(remoteData.task_auto_get);
                }
                setLoadStage(getLoadStage() + 1);
                // Only the exact string "0" counts as no pending double card. Any other text,
                // including "0.00", takes the branch below.
                if (remoteData.double_card_get.amount != "0") {
                    // "is_skin" defaults to true when unset. In that case the result dialog is
                    // skipped and the index data is handled directly.
                    val isPrivacy = SPUtils.getInstance().get("is_skin", true) as Boolean;
                    if (isPrivacy) {
                        handleCashData(remoteData)
                    } else {
                        // The dialog is reached through a class-level reference. A still-showing
                        // instance is closed first so only one is on screen at a time.
                        if (OperationDoubleCardResultSkinDialog.dialog != null && OperationDoubleCardResultSkinDialog.dialog!!.isShowing) {
                            OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                        }
                        OperationDoubleCardResultSkinDialog.show(
                            this@OperationHomeSkin11_1Fragment.requireContext(),
                            remoteData.double_card_get.amount,
                            true,
                            object : OperationDoubleCardResultSkinDialog.OnClick {
                                // The amount is recorded and auto-get reset before the reload. The
                                // reload re-enters this observer, and the dialog appears again as
                                // long as the server still reports an amount other than "0".
                                override fun acquire() {
                                    setDoubleCardAmount(remoteData.double_card_get.amount);
                                    setAutoGet(isDialogShown())
                                    getHomeViewModel().loadCashSkinIndex()
                                }

                            })
                    }
                } else {
                    handleCashData(remoteData);
                }
            }

        })

        viewModel.altCashRewardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                var busData = dto.data.busData;
                // The withdraw dialog is closed before the award dialog opens, so the two never
                // stack.
                if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                    OperationSkinHomeWithdrawDialog.dialog?.dismiss();
                }
                OperationSkinReallyAwardDialog.show(
                    this@OperationHomeSkin11_1Fragment.requireContext(),
                    busData.amount,
                    object : OperationSkinReallyAwardDialog.OnClick {
                        override fun acquire() {
                            // Claiming needs the last skin index. If none has been stored yet,
                            // acquire throws instead of claiming.
                            var cashSkinIndexData = getCashSkinIndexData()
                            if (cashSkinIndexData == null) {
                                throw  NullPointerException()
                            }
                            claimSkinAward(cashSkinIndexData)
                        }

                    })
            }

        })

        viewModel.cashIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashIndexData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwCashIndexData>>) {
                val remoteData = dto.data.busData;
                setCashIndexData(remoteData);
                if (isFirstLoad()) {
                    // This runs only on the first load. It needs a loaded cash index with non-null
                    // pre_tasks; a missing one throws on !!.
                    if (getCashIndexData()?.pre_tasks?.complete!!) {
                        // cash_bonus takes precedence. The last double-card dialog is considered
                        // only when there is no cash bonus, and only its exact "0" string
                        // suppresses it.
                        if (remoteData.cash_bonus) {
                            onCashIndexLoaded(remoteData);
                        } else {
                            if (remoteData.last_double_card_amount != "0") {
                                if (OperationDoubleCardAwardDialog.dialog != null && OperationDoubleCardAwardDialog.dialog!!.isShowing) {
                                    OperationDoubleCardAwardDialog.dialog?.dismiss()
                                }
                                OperationDoubleCardAwardDialog.show(
                                    this@OperationHomeSkin11_1Fragment.requireContext(),
                                    remoteData.last_double_card_amount,
                                    true,
                                    object : OperationDoubleCardAwardDialog.OnClick {
                                        override fun acquire() {
                                            setAutoGet(isDialogShown())
                                            getHomeViewModel().loadCashSkinIndex()
                                        }

                                    })
                            }
                        }
                    }
                }

                // Video is re-enabled after every cash index response, whichever branch ran above.
                // The double-card and sign-video handlers are what turn it off.
                setVideoEnabled(true)
            }

        })

        // This shows the next-day amount from the response. Unlike bigVideoEvent, it does not
        // reload the index.
        viewModel.bigVideoResultEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwBigByVideoData>>) {
                val remoteData = dto.data.busData;
                // The dialog is reached through a class-level reference. A still-showing instance
                // is closed first so only one is on screen at a time.
                if (OperationDoubleCardAwardDialog3 != null && OperationDoubleCardAwardDialog3.dialog != null && OperationDoubleCardAwardDialog3.dialog!!.isShowing) {
                    OperationDoubleCardAwardDialog3.dialog?.dismiss()
                }
                OperationDoubleCardAwardDialog3.show(
                    this@OperationHomeSkin11_1Fragment.requireContext(),
                    remoteData.tomorrow_amount,
                    DoubleCardAwardClick()
                )
            }

        })

        viewModel.taskDetailEvent.observe(this, object : Observer<RespDTO<YwTaskDetailData>> {
            override fun onChanged(resp: RespDTO<YwTaskDetailData>) {
                val taskDetailData = resp.data
                // Status -1, and status 2 with task_id "0", both request permissions and reload.
                // Status 1 shows the in-progress dialog. Status 2 with a real id shows the
                // get-task dialog, which adds an exchange action. Any other status does nothing.
                when (taskDetailData.status) {
                    -1 -> RxPermissions(this@OperationHomeSkin11_1Fragment)
                        .request(*getStringArray())
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(granted: Boolean) {
                                if (granted) {
                                    if (taskDetailData.type == 1) {
                                        // Both branches pass the same type through, so the result
                                        // does not depend on the type test.
                                        reloadDyRecommend(taskDetailData.type)
                                    } else {
                                        reloadDyRecommend(taskDetailData.type)
                                    }
                                } else {
                                    // A denial only shows a toast. Nothing re-requests the
                                    // permissions here, so the user has to trigger the task again.
                                    ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再试")
                                }
                            }
                        })
                    // Types 0 to 4 each get their own in-progress dialog. Type 2, or any other
                    // value, shows nothing.
                    1 ->
                        when (taskDetailData.type) {
                            0 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(
                                    this@OperationHomeSkin11_1Fragment.requireContext(),
                                    taskDetailData.type,
                                    taskDetailData.head_img,
                                    taskDetailData.title,
                                    taskDetailData.amount.toString(),
                                    taskDetailData.auto_auth,
                                    object : OperationGetTaskIngDialog.OnClick {
                                        override fun acquire() {
                                            // The dialog is closed only when both usage-stats and
                                            // floating-window permissions are already held.
                                            // Otherwise it stays on screen. In both cases the task
                                            // details open below.
                                            if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin11_1Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin11_1Fragment.requireContext())) {
                                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                                }
                                            }
                                            // Kind 1 opens the ASO details and kind 2 the CPA
                                            // details. Any other kind opens nothing, though the
                                            // dialog may already be closed.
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
                            1 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(
                                    this@OperationHomeSkin11_1Fragment.requireContext(),
                                    taskDetailData.type,
                                    taskDetailData.head_img,
                                    taskDetailData.title,
                                    amount,
                                    taskDetailData.auto_auth,
                                    object : OperationGetTaskIngDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin11_1Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin11_1Fragment.requireContext())) {
                                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (taskDetailData.kind) {
                                                1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                    taskDetailData.task_id,
                                                    0,
                                                    taskDetailData.type,
                                                    amount
                                                )
                                                2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                    taskDetailData.task_id,
                                                    0,
                                                    taskDetailData.type,
                                                    amount
                                                )
                                            }
                                        }

                                    })
                            }
                            3 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(
                                    this@OperationHomeSkin11_1Fragment.requireContext(),
                                    taskDetailData.type,
                                    taskDetailData.head_img,
                                    taskDetailData.title,
                                    (BigDecimal(amount.toString()).add(BigDecimal(taskDetailData.amount.toString()))).toString(),
                                    taskDetailData.auto_auth,
                                    object : OperationGetTaskIngDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin11_1Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin11_1Fragment.requireContext())) {
                                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (taskDetailData.kind) {
                                                // Types 1 and 3 pass amount on as the last argument;
                                                // types 0 and 4 pass "0". For type 3 that is amount
                                                // alone, not the summed value shown in the dialog.
                                                1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                    taskDetailData.task_id,
                                                    0,
                                                    taskDetailData.type,
                                                    amount
                                                )
                                                2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                    taskDetailData.task_id,
                                                    0,
                                                    taskDetailData.type,
                                                    amount
                                                )
                                            }
                                        }

                                    })
                            }
                            4 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(
                                    this@OperationHomeSkin11_1Fragment.requireContext(),
                                    taskDetailData.type,
                                    taskDetailData.head_img,
                                    taskDetailData.title,
                                    taskDetailData.amount.toString(),
                                    taskDetailData.auto_auth,
                                    object : OperationGetTaskIngDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin11_1Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin11_1Fragment.requireContext())) {
                                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                    OperationGetTaskIngDialog.dialog?.dismiss()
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
                    2 ->
                        if (taskDetailData.task_id == "0") {
                            RxPermissions(this@OperationHomeSkin11_1Fragment)
                                .request(*getStringArray())
                                .subscribe(object : Consumer<Boolean> {
                                    override fun accept(granted: Boolean) {
                                        if (granted) {
                                            if (taskDetailData.type == 1) {
                                                reloadDyRecommend(taskDetailData.type)
                                            } else {
                                                reloadDyRecommend(taskDetailData.type)
                                            }
                                        } else {
                                            ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再试")
                                        }
                                    }
                                })
                        } else {
                            // The same type split as above, but with the get-task dialog, which
                            // also carries kind and an exchange action.
                            when (taskDetailData.type) {
                                0 -> {
                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    // The same amount string is passed twice; both parameters
                                    // always get identical values here.
                                    OperationGetTaskDialog.show(
                                        this@OperationHomeSkin11_1Fragment.requireContext(),
                                        taskDetailData.type,
                                        taskDetailData.kind,
                                        taskDetailData.head_img,
                                        taskDetailData.title,
                                        taskDetailData.amount.toString(),
                                        taskDetailData.amount.toString(),
                                        taskDetailData.auto_auth,
                                        object : OperationGetTaskDialog.OnClick {
                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin11_1Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin11_1Fragment.requireContext())) {
                                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                        OperationGetTaskDialog.dialog?.dismiss()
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

                                            // The exchange action closes the dialog before calling
                                            // handleRetry with the task type. The next dialog
                                            // therefore does not stack on this one.
                                            override fun exchange() {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                                handleRetry(taskDetailData.type)
                                            }

                                        })
                                }
                                1 -> {
                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    OperationGetTaskDialog.show(
                                        this@OperationHomeSkin11_1Fragment.requireContext(),
                                        taskDetailData.type,
                                        taskDetailData.kind,
                                        taskDetailData.head_img,
                                        taskDetailData.title,
                                        amount,
                                        amount,
                                        taskDetailData.auto_auth,
                                        object : OperationGetTaskDialog.OnClick {
                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin11_1Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin11_1Fragment.requireContext())) {
                                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                        OperationGetTaskDialog.dialog?.dismiss()
                                                    }
                                                }
                                                when (taskDetailData.kind) {
                                                    1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        amount
                                                    )
                                                    2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        amount
                                                    )
                                                }
                                            }

                                            override fun exchange() {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                                handleRetry(taskDetailData.type)
                                            }

                                        })
                                }
                                3 -> {
                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    OperationGetTaskDialog.show(
                                        this@OperationHomeSkin11_1Fragment.requireContext(),
                                        taskDetailData.type,
                                        taskDetailData.kind,
                                        taskDetailData.head_img,
                                        taskDetailData.title,
                                        (BigDecimal(amount.toString()).add(BigDecimal(taskDetailData.amount.toString()))).toString(),
                                        (BigDecimal(amount.toString()).add(BigDecimal(taskDetailData.amount.toString()))).toString(),
                                        taskDetailData.auto_auth,
                                        object : OperationGetTaskDialog.OnClick {
                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin11_1Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin11_1Fragment.requireContext())) {
                                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                        OperationGetTaskDialog.dialog?.dismiss()
                                                    }
                                                }
                                                when (taskDetailData.kind) {
                                                    1 -> ZbSdk.getInstance().openAsoTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        amount.toString()
                                                    )
                                                    2 -> ZbSdk.getInstance().openCpaTaskDetails(
                                                        taskDetailData.task_id,
                                                        0,
                                                        taskDetailData.type,
                                                        amount.toString()
                                                    )
                                                }
                                            }

                                            override fun exchange() {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                                handleRetry(taskDetailData.type)
                                            }

                                        })
                                }
                                4 -> {
                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                        OperationGetTaskDialog.dialog?.dismiss()
                                    }
                                    OperationGetTaskDialog.show(
                                        this@OperationHomeSkin11_1Fragment.requireContext(),
                                        taskDetailData.type,
                                        taskDetailData.kind,
                                        taskDetailData.head_img,
                                        taskDetailData.title,
                                        taskDetailData.amount.toString(),
                                        taskDetailData.amount.toString(),
                                        taskDetailData.auto_auth,
                                        object : OperationGetTaskDialog.OnClick {
                                            override fun acquire() {
                                                if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin11_1Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin11_1Fragment.requireContext())) {
                                                    if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                        OperationGetTaskDialog.dialog?.dismiss()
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

                                            override fun exchange() {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                                handleRetry(taskDetailData.type)
                                            }

                                        })
                                }
                            }
                        }
                }
            }
        })

        // The reward payload is not read; any reward response just triggers a fresh skin index.
        viewModel.cashRewardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                getHomeViewModel().loadCashSkinIndex()
            }

        })

        viewModel.doubleCardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwGetDoubleCardData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwGetDoubleCardData>>) {
                if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog!!.isShowing) {
                    OperationDoubleCardDialog.dialog?.dismiss();
                }
                var remoteData = dto.data.busData;
                // Video is disabled and the index reloaded before branching. Both paths below
                // therefore run with a refresh already requested.
                setVideoEnabled(false);
                getHomeViewModel().loadCashSkinIndex()
                if (remoteData.type == 2) {
                    // Type 2 opens the keep page instead of a dialog. The Wait payload carries
                    // only type, amount and id; the rest are empty strings or 0.
                    RouteNavigator.navigate(
                        "/moduleCoreLorrorix/OperationMiddlePackageKeepActivity",
                        YwCashIndexData.Wait(
                            remoteData.type,
                            remoteData.amount,
                            "",
                            remoteData.id,
                            0,
                            "",
                            ""
                        )
                    )
                } else {
                    if (OperationDoubleCardResultSkinDialog.dialog != null && OperationDoubleCardResultSkinDialog.dialog!!.isShowing) {
                        OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                    }
                    OperationDoubleCardResultSkinDialog.show(
                        this@OperationHomeSkin11_1Fragment.requireContext(),
                        remoteData.amount,
                        false,
                        object : OperationDoubleCardResultSkinDialog.OnClick {
                            // The amount is recorded before retrying, so the retry sees this
                            // card's amount.
                            override fun acquire() {
                                setDoubleCardAmount(remoteData.amount);
                                // The retry type is fixed at 3 here, whatever type the double-card
                                // response carried.
                                handleRetry(3)
                            }

                        })
                }
            }

        })

        // The reload is requested before the award dialog opens. The dialog shows the amount from
        // this response, not from the reload.
        viewModel.bigSignVideoEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigSignByVideoData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwBigSignByVideoData>>) {
                var remoteData = dto.data.busData;
                setVideoEnabled(false)
                getHomeViewModel().loadCashSkinIndex()
                if (OperationDoubleCardAwardDialog1.dialog != null && OperationDoubleCardAwardDialog1.dialog!!.isShowing) {
                    OperationDoubleCardAwardDialog1.dialog?.dismiss()
                }
                OperationDoubleCardAwardDialog1.show(
                    this@OperationHomeSkin11_1Fragment.requireContext(),
                    remoteData.amount,
                    DoubleCardAcquireListener()
                )
            }

        })

        // A single shared observer instance handles this event for every fragment that registers
        // it.
        viewModel.enterAsoEvent.observe(this, DoubleCountObserver.instance)

        // The response payload is ignored; only whether the ad has been shown decides the reload.
        viewModel.scanOrderEvent.observe(this, object : Observer<RespDTO<BusDataDTO<Any>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<Any>>) {
                // The index is reloaded only when isCsjAdShown() is true. The scan-pending flag is
                // cleared in every case.
                if (isCsjAdShown()) {
                    getHomeViewModel().loadCashSkinIndex()
                }
                setScanPending(false)
            }

        })

        viewModel.withdrawDoubleCardIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>) {
                // Nothing below runs unless DoubleClick.isFastClick() returns true. This holds
                // whatever the response contains.
                if (DoubleClick.isFastClick()) {
                    // A non-empty progress list opens the package page with the id as a string. An
                    // empty list instead requests the big video by the numeric id.
                    if (dto.data.busData.progress.isNotEmpty()) {
                        RouteNavigator.navigate(
                            "/moduleCoreLorrorix/OperationDoublePackageKeepActivity",
                            getCashIndexData()?.double_card_id
                        )
                    } else {
                        // double_card_id must be present and all digits. A missing id throws on
                        // !!, and non-numeric text throws NumberFormatException from parseInt.
                        getHomeViewModel().loadBigVideoById(Integer.parseInt(getCashIndexData()?.double_card_id!!))
                    }
                }
            }

        })

        // The response only triggers a fresh skin index. Its payload does not change what is shown
        // here.
        viewModel.bigVideoEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(dto: RespDTO<BusDataDTO<YwBigByVideoData>>) {
                val remoteData = dto.data.busData;
                getHomeViewModel().loadCashSkinIndex()
            }

        })
    }

}
