package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.YwCashIndexData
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
import i.n0.a.c
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import app.task.api.ZbSdk
import java.math.BigDecimal

/**
 * Home fragment whose observers turn server responses into update, reward and task dialogs. Most
 * callbacks end by reloading the skin index, which re-enters the skin index observer.
 */
class OperationHomeSkin7Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private val permissions: Array<String>
    private var isDataLoaded: Boolean = false
    private var autoLoadDefault: Boolean = true
    private var isDialogShowing: Boolean = false
    private var currentStep2: Int = 0
    private var currentStep: Int = 0
    private var hasAwarded: Boolean = false
    private var adClickCount: Int = 0
    private var dialogShown: Boolean = false
    private var adShownCount2: Int = 0
    private var adDelayCount: Int = 0
    private var itemWidth: Int = 0
    private var delayMillis: Long = 0
    private var adFailCount: Int = 0
    private var autoGetCounter: Int = 0
    private var adMaxRetry: Int = 0
    private var cardIndex: Int = 0
    private var adStyleKeys: Int = 0
    private var isSkinEnabled: Boolean = false
    private var headerView: View? = null
    private var contentView: View? = null
    /**
     * Holds the latest cash index delivery. The withdraw double card observer reads its
     * double_card_id, so this stays null until the first delivery.
     */
    private var cashIndexData: YwCashIndexData? = null

    // Wires the view model's live data to the screen and to the dialogs it opens.
    @SuppressLint("SetTextI18n")
    override fun initObservers() {
        viewModel?.loginEvent?.observe(this, Observer { })
        viewModel.updateVersionEvent.observe(this, Observer {
            // Only a server version number strictly greater than the installed version code shows
            // the update dialog. The skin index load starts only on the else path, so nothing is
            // loaded here while an update is pending.
            if (it.version_number > AppInfoUtils.getVersionCode()) {
                flagD = true
                // The update dialog is attached to the activity that ActivityManager reports as
                // current, which need not be this fragment's host.
                UpdateDialog.show(
                    ActivityManager.getInstance().currentActivity(),
                    "发现新版本",
                    it.version,
                    it.version_number,
                    it.content,
                    "https://upload.example/" + it.apk_url,
                    it.update_type
                )
            } else {
                flagD = false
                viewModel.loadCashSkinIndex()
            }
        })
        viewModel.cashSkinIndexEvent.observe(this, Observer {
            val busData = it.data.busData
            // Each skin index delivery replaces skinIndexData, which the withdraw reward dialog
            // later redraws from.
            skinIndexData = busData
            flagN=busData.task_auto_get
            // flagO takes task_auto_get only on the first delivery, while flagN follows every
            // delivery. clickCount counts deliveries, so later reloads leave flagO to be set by
            // the dialog callbacks.
            if(clickCount==0){
                flagO=busData.task_auto_get
            }
            clickCount++
            if (busData.double_card_get.amount != "0") {
                // With no stored "is_skin" value the default true applies, and the static handler
                // runs instead of the result dialog.
                if (SPUtils.getInstance().get("is_skin", true) as Boolean) {
                    handleNewerStatic(busData)
                }else{
                    // Each dialog class keeps one shared dialog field, so an instance still
                    // showing is dismissed before show to keep a single copy on screen. The same
                    // step precedes every show below.
                    if (OperationDoubleCardResultSkinDialog.dialog != null && OperationDoubleCardResultSkinDialog.dialog?.isShowing == true) {
                        OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                    }
                    OperationDoubleCardResultSkinDialog.show(requireContext(),busData.double_card_get.amount, true,object :OperationDoubleCardResultSkinDialog.OnClick{
                        override fun acquire() {
                            doubleCardAmount= busData.double_card_get.amount
                            flagO=isCsjLoaded
                            // Reloading the skin index delivers to this observer again, so the
                            // amount and flagO set just above are in place before that second
                            // pass.
                            viewModel.loadCashSkinIndex()
                        }

                    })
                }
            } else {
                handleNewerStatic(busData)
            }
        })



        viewModel.altCashRewardEvent.observe(this, Observer {
            val busData = it.data.busData

            if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog?.isShowing == true) {
                OperationSkinHomeWithdrawDialog.dialog?.dismiss()
            }
            OperationSkinReallyAwardDialog.show(
                requireContext(),
                busData.amount,
                object : OperationSkinReallyAwardDialog.OnClick {
                    override fun acquire() {
                        // skinIndexData is dereferenced with !!, so this callback throws if a
                        // withdraw reward arrives before any skin index has been delivered to the
                        // skin index observer.
                        showSkinData(skinIndexData!!)
                    }

                })

        })


        viewModel.cashIndexEvent.observe(this, Observer {

            val busData = it.data.busData
            cashIndexData = busData



            if (isAutoPlay) {
                // Both pre_tasks and its complete flag must be present here, since the !! throws
                // when either is null. Nothing below runs unless isAutoPlay is set and the
                // pre-tasks are complete.
                if (cashIndexData?.pre_tasks?.complete!!) {
                    // A cash bonus takes precedence: when cash_bonus is true, the last double card
                    // amount is not shown even if it is nonzero.
                    if (busData.cash_bonus) {
                        forwardCashIndex(busData)
                    } else if (busData.last_double_card_amount != "0") {
                        if (OperationDoubleCardAwardDialog.dialog != null && OperationDoubleCardAwardDialog.dialog?.isShowing == true) {
                            OperationDoubleCardAwardDialog.dialog?.dismiss()
                        }
                        OperationDoubleCardAwardDialog.show(
                            requireContext(),
                            busData.last_double_card_amount, true,object :
                                OperationDoubleCardAwardDialog.OnClick{
                                override fun acquire() {

                                    // Accepting copies isCsjLoaded into flagO before the reload,
                                    // as the skin result dialog does.
                                    flagO=isCsjLoaded
                                    viewModel.loadCashSkinIndex()
                                }

                            })
                    }
                }
            }

            // isAutoLoad is set on every cash index delivery, whether or not isAutoPlay let a
            // dialog open.
            isAutoLoad = true
        })
        viewModel.bigVideoResultEvent.observe(this, Observer {
            val busData = it.data.busData

            if (OperationDoubleCardAwardDialog3 != null && OperationDoubleCardAwardDialog3.dialog?.isShowing == true) {
                OperationDoubleCardAwardDialog3.dialog?.dismiss()
            }
            OperationDoubleCardAwardDialog3.show(requireContext(), busData.tomorrow_amount,
                object : OperationDoubleCardAwardDialog3.OnClick {
                    override fun acquire() {
                    }
                }
            )
        })

        viewModel.taskDetailEvent.observe(this, Observer {
            // Only statuses -1, 2 and 1 are handled. Any other status leaves the screen unchanged.
            when (it.data.status) {
                -1 -> {
                    // The granted flag from the subscription decides between loading the list and
                    // showing a toast. The task type is passed through unchanged.
                    c(this@OperationHomeSkin7Fragment).q(*permissions).subscribe { granted ->
                        if (granted) {
                            if (it.data.type == 1) {
                                forwardLoadDyList(it.data.type)
                            } else {
                                forwardLoadDyList(it.data.type)
                            }
                        } else {
                            ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")

                        }
                    }
                }
                2 -> {
                    // A task_id of "0" takes the same path as status -1. Any other id opens a task
                    // dialog chosen by type, and types other than 0, 1, 3 and 4 show nothing.
                    if (it.data.task_id == "0") {
                        c(this@OperationHomeSkin7Fragment).q(*permissions)
                            .subscribe { granted ->
                                if (granted) {
                                    if (it.data.type == 1) {
                                        forwardLoadDyList(it.data.type)
                                    } else {
                                        forwardLoadDyList(it.data.type)
                                    }
                                } else {
                                    ToastUtil.showToast("暂无${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}，请稍后再试")
                                }
                            }

                    } else {
                        when (it.data.type) {
                            0 -> {

                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    it.data.type,
                                    it.data.kind,
                                    it.data.head_img,
                                    it.data.title,
                                    "${it.data.amount}",
                                    "${it.data.amount}",
                                    it.data.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            handleRewardStatic(it.data.type)
                                        }

                                        override fun acquire() {
                                            // The dialog is dismissed only when both the usage
                                            // stats and the floating window permissions are held.
                                            // Without them it stays open, and the task details
                                            // below are still opened.
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            // kind 1 goes to openAsoTaskDetails and kind 2 to
                                            // openCpaTaskDetails. Any other kind opens nothing.
                                            when (it.data.kind) {
                                                1 -> {
                                                    // Types 0 and 4 pass "0" as the last argument, while
                                                    // types 1 and 3 pass the fragment's amount.
                                                    ZbSdk.getInstance().openAsoTaskDetails(
                                                        it.data.task_id,
                                                        0,
                                                        it.data.type,
                                                        "0"
                                                    )
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(
                                                        it.data.task_id,
                                                        0,
                                                        it.data.type,
                                                        "0"
                                                    )
                                                }
                                            }
                                        }

                                    })
                            }
                            1 -> {

                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    it.data.type,
                                    it.data.kind,
                                    it.data.head_img,
                                    it.data.title,
                                    amount,
                                    amount,
                                    it.data.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            handleRewardStatic(it.data.type)
                                        }

                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (it.data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance().openAsoTaskDetails(
                                                        it.data.task_id,
                                                        0,
                                                        it.data.type,
                                                        amount
                                                    )
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(
                                                        it.data.task_id,
                                                        0,
                                                        it.data.type,
                                                        amount
                                                    )
                                                }
                                            }

                                        }

                                    })
                            }
                            3 -> {


                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    it.data.type,
                                    it.data.kind,
                                    it.data.head_img,
                                    it.data.title,
                                    "${(BigDecimal(amount.toString()).add(BigDecimal(it.data.amount.toString()))).toString()}",
                                    "${(BigDecimal(amount.toString()).add(BigDecimal(it.data.amount.toString()))).toString()}",
                                    it.data.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            handleRewardStatic(it.data.type)
                                        }

                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (it.data.kind) {
                                                1 -> {
                                                    // The SDK gets only the fragment amount here, not
                                                    // the sum shown in the dialog.
                                                    ZbSdk.getInstance().openAsoTaskDetails(
                                                        it.data.task_id,
                                                        0,
                                                        it.data.type,
                                                        amount.toString()
                                                    )
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(
                                                        it.data.task_id,
                                                        0,
                                                        it.data.type,
                                                        amount.toString()
                                                    )
                                                }
                                            }

                                        }

                                    })
                            }
                            4 -> {

                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    it.data.type,
                                    it.data.kind,
                                    it.data.head_img,
                                    it.data.title,
                                    "${it.data.amount}",
                                    "${it.data.amount}",
                                    it.data.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun exchange() {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                            handleRewardStatic(it.data.type)
                                        }

                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog?.isShowing == true) {
                                                    OperationGetTaskDialog.dialog?.dismiss()
                                                }
                                            }
                                            when (it.data.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance().openAsoTaskDetails(
                                                        it.data.task_id,
                                                        0,
                                                        it.data.type,
                                                        "0"
                                                    )
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(
                                                        it.data.task_id,
                                                        0,
                                                        it.data.type,
                                                        "0"
                                                    )
                                                }
                                            }

                                        }

                                    })

                            }
                        }
                    }
                }


                // Status 1 uses the in-progress dialog, which offers only acquire. The shown
                // amount and the last SDK argument follow the same type rules as status 2.
                1 -> {
                    when (it.data.type) {
                        0 -> {
                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(
                                requireContext(),
                                it.data.type,
                                it.data.head_img,
                                it.data.title,
                                "${it.data.amount}",
                                it.data.auto_auth,
                                object : OperationGetTaskIngDialog.OnClick {

                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (it.data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(
                                                    it.data.task_id,
                                                    0,
                                                    it.data.type,
                                                    "0"
                                                )
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(
                                                    it.data.task_id,
                                                    0,
                                                    it.data.type,
                                                    "0"
                                                )
                                            }
                                        }

                                    }

                                })
                        }
                        1 -> {
                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(
                                requireContext(),
                                it.data.type,
                                it.data.head_img,
                                it.data.title,
                                amount,
                                it.data.auto_auth,
                                object : OperationGetTaskIngDialog.OnClick {

                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (it.data.kind) {
                                            1 -> {

                                                ZbSdk.getInstance().openAsoTaskDetails(
                                                    it.data.task_id,
                                                    0,
                                                    it.data.type,
                                                    amount
                                                )
                                            }
                                            2 -> {

                                                ZbSdk.getInstance().openCpaTaskDetails(
                                                    it.data.task_id,
                                                    0,
                                                    it.data.type,
                                                    amount
                                                )
                                            }
                                        }

                                    }

                                })
                        }
                        3 -> {
                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(
                                requireContext(),
                                it.data.type,
                                it.data.head_img,
                                it.data.title,
                                "${(BigDecimal(amount.toString()).add(BigDecimal(it.data.amount.toString()))).toString()}",
                                it.data.auto_auth,
                                object : OperationGetTaskIngDialog.OnClick {

                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (it.data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(
                                                    it.data.task_id,
                                                    0,
                                                    it.data.type,
                                                    amount
                                                )
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(
                                                    it.data.task_id,
                                                    0,
                                                    it.data.type,
                                                    amount
                                                )
                                            }
                                        }

                                    }

                                })

                        }
                        4 -> {
                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                OperationGetTaskIngDialog.dialog?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(
                                requireContext(),
                                it.data.type,
                                it.data.head_img,
                                it.data.title,
                                "${it.data.amount}",
                                it.data.auto_auth,
                                object : OperationGetTaskIngDialog.OnClick {

                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog?.isShowing == true) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (it.data.kind) {
                                            1 -> {
                                                ZbSdk.getInstance().openAsoTaskDetails(
                                                    it.data.task_id,
                                                    0,
                                                    it.data.type,
                                                    "0"
                                                )
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(
                                                    it.data.task_id,
                                                    0,
                                                    it.data.type,
                                                    "0"
                                                )
                                            }
                                        }

                                    }

                                })
                        }
                    }
                }
            }

        })
        viewModel.cashRewardEvent.observe(this, Observer {
            viewModel.loadCashSkinIndex()
        })
        viewModel.doubleCardEvent.observe(this, Observer {
            if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog?.isShowing == true) {
                OperationDoubleCardDialog.dialog?.dismiss()
            }
            val busData = it.data.busData
            // isAutoLoad is cleared before the skin index reload starts. It stays false until a
            // cash index delivery sets it again.
            isAutoLoad = false
            viewModel.loadCashSkinIndex()
            // Type 2 opens another screen with a Wait built from the card's type, amount and id,
            // its other fields empty or zero. Every other type shows the result dialog instead.
            if (busData.type == 2) {
                RouteNavigator.navigate("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", YwCashIndexData.Wait(busData.type, busData.amount, "", busData.id, 0, "", ""))
            } else {

                if (OperationDoubleCardResultSkinDialog.dialog != null && OperationDoubleCardResultSkinDialog.dialog?.isShowing == true) {
                    OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                }
                OperationDoubleCardResultSkinDialog.show(
                    requireContext(),
                    busData.amount, false,object :OperationDoubleCardResultSkinDialog.OnClick{
                        override fun acquire() {
                            doubleCardAmount= busData.amount
                            // The amount is stored before handleRewardStatic runs with type 3.
                            handleRewardStatic(3)

                        }

                    })
            }
        })
        viewModel.bigSignVideoEvent.observe(this, Observer {
            val busData = it.data.busData
            isAutoLoad = false
            viewModel.loadCashSkinIndex()
            if (OperationDoubleCardAwardDialog1.dialog != null && OperationDoubleCardAwardDialog1.dialog?.isShowing == true) {
                OperationDoubleCardAwardDialog1.dialog?.dismiss()
            }
            OperationDoubleCardAwardDialog1.show(requireContext(),busData.amount,object : OperationDoubleCardAwardDialog1.OnClick {
                override fun acquire() {
                }
            })

        })
        viewModel.enterAsoEvent.observe(this, Observer { })
        viewModel.scanOrderEvent.observe(this, Observer {
            // The skin index reloads only while isPlaying is set, but flagP is cleared on every
            // scan order event.
            if (isPlaying) {
                viewModel.loadCashSkinIndex()
            }
            flagP=false
        })
        viewModel.withdrawDoubleCardIndexEvent.observe(this, Observer {
            // Nothing happens unless DoubleClick.isFastClick returns true.
            if (DoubleClick.isFastClick()) {
                if (!it.data.busData.progress.isEmpty()) {
                    RouteNavigator.navigate("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", cashIndexData?.double_card_id)
                } else {
                    // This path needs a cash index delivered earlier, since the !! throws when
                    // cashIndexData or its double_card_id is null.
                    viewModel.loadBigVideoById(cashIndexData?.double_card_id!!.toInt())

                }
            }
        })

        viewModel.bigVideoEvent.observe(this, Observer {
            val busData = it.data.busData
            viewModel.loadCashSkinIndex()
        })

    }

    /**
     * currentPosition lives in the companion object, so every instance of this fragment shares one
     * value.
     */
    companion object {
        var currentPosition: Int = 0

        @JvmStatic
        fun newInstance(): OperationHomeSkin7Fragment {
            return OperationHomeSkin7Fragment()
        }
    }
}
