package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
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
import kotlin.jvm.JvmStatic

/**
 * Observers are registered with the fragment as owner, so each handler runs only while the
 * fragment is at least started.
 */
class Wifi1MainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var disposable: Disposable? = null

    val permissions2 = i.n0.a.k.a.u
    val welfareAdTypes: ArrayList<WelfareAdTypeData> = arrayListOf()
    private val permissions = i.n0.a.k.a.m


    private val optionalPermissions = i.n0.a.k.a.E


    companion object {
        @JvmStatic
        fun newInstance() = Wifi1MainFragment()


        /**
         * Held in the companion object, so every instance of this fragment reads and writes the
         * same value; it starts at 30 and changes only through setState.
         */
        private var countdown = 30

        fun getState(): Int {
            return countdown
        }

        fun setState(i: Int) {
            countdown = i
        }

    }


    private var autoGetEnabled = false
    private var hasNewVersion = false
    private var refreshPending = false
    private var pendingAction = 0
    private var skinIndexLoadCount = 0
    private var taskType = 0
    private var taskKind = 0
    private var taskStatus = 0
    private var cardType = 0
    private var cardStatus = 0
    private var signCount = 0
    private var videoCount = 0
    private var adCount = 0
    private var withdrawStep = 0
    private var retryCount = 0
    private var lastClickTime2 = 0L
    private var lastRequestTime = 0L
    private var loaded = false
    private var baseMediaInfo: YwCashIndexData? = null

    private var skinIndexData: YwCashSkinIndexData? = null


    private var amount = ""


    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        viewModel.updateVersionEvent.observe(this, Observer {
            // Only a strictly higher server version_number counts as an update. In that case the
            // skin index is never requested here, so the home data stays unloaded while the update
            // dialog is up.
            if (it.version_number > AppInfoUtils.getVersionCode()) {
                hasNewVersion = true
                viewModel.finishLoading()
                UpdateDialog.show(
                    ActivityManager.getInstance().currentActivity(),
                    "发现新版本",
                    it.version,
                    it.version_number,
                    it.content,
                    "http://apk.example/" + it.apk_url,
                    it.update_type
                )
            } else {
                hasNewVersion = false
                // The skin index load starts only after the version check finds no update.
                viewModel.loadCashSkinIndex()
            }
        })

        viewModel.cashSkinIndexEvent.observe(this, Observer {
            viewModel?.finishLoading()
            val data = it.data.busData
            skinIndexData = it.data.busData
            // autoGetEnabled follows every response, but updateAutoGetState runs only on the first
            // one (count 0) or later from a dialog's acquire callback.
            autoGetEnabled = data.task_auto_get
            // 仅在首次加载时同步自动领取状态
            if (skinIndexLoadCount == 0) {
                updateAutoGetState(data.task_auto_get)
            }
            skinIndexLoadCount++
            if (data.double_card_get.amount != "0") {
                // The "is_skin" flag defaults to true when it was never stored, so the skin view
                // is shown and the result dialog is skipped.
                if (SPUtils.getInstance().get("is_skin", true)) {
                    showSkinIndex(data)
                } else {
                    // These dialog objects keep one shared dialog reference, so a still-visible
                    // instance is dismissed first to keep a single copy on screen.
                    val dialog = OperationDoubleCardResultSkinDialog
                    if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                        dialog.dialog?.dismiss()
                    }
                    dialog.show(requireContext(), data.double_card_get.amount, true, object : OperationDoubleCardResultSkinDialog.OnClick {
                        override fun acquire() {
                            // The saved amount is later shown as is for type-1 tasks and added to
                            // the task amount for type-3 tasks.
                            amount = data.double_card_get.amount
                            updateAutoGetState(autoGetEnabled)
                            viewModel.loadCashSkinIndex()
                        }
                    })
                }
            } else {
                showSkinIndex(data)
            }
        })

        viewModel.skinCashRewardEvent.observe(this, Observer {
            val data = it.data.busData
            // The withdraw dialog is closed before the real-award dialog opens so the two never
            // stack.
            val withdrawDialog = OperationSkinHomeWithdrawDialog
            if (withdrawDialog.dialog != null && withdrawDialog.dialog!!.isShowing) {
                withdrawDialog.dialog?.dismiss()
            }
            OperationSkinReallyAwardDialog.show(requireContext(), data.amount, object : OperationSkinReallyAwardDialog.OnClick {
                override fun acquire() {
                    // Needs skinIndexData from an earlier cashSkinIndexEvent; the !! throws if
                    // this reward arrives first.
                    refreshSkinIndex(skinIndexData!!)
                }
            })
        })

        viewModel.cashIndexEvent.observe(this, Observer {
            val data = it.data.busData
            baseMediaInfo = it.data.busData
            // The first response after loaded is false only stores the data. Reward dialogs appear
            // only on later responses, which keeps them from popping up on the initial load or
            // right after a double-card or sign-video claim.
            if (loaded) {
                // Once loaded is true, pre_tasks and its complete flag must be present, or the !!
                // throws.
                if (baseMediaInfo?.pre_tasks?.complete!!) {
                    // A cash bonus takes priority; the last double-card dialog is considered only
                    // when there is no cash bonus.
                    if (data.cash_bonus) {
                        showCashBonus(data)
                    } else if (data.last_double_card_amount != "0") {
                        val dialog = OperationDoubleCardAwardDialog
                        if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                            dialog.dialog?.dismiss()
                        }
                        dialog.show(requireContext(), data.last_double_card_amount, true, object : OperationDoubleCardAwardDialog.OnClick {
                            override fun acquire() {
                                updateAutoGetState(autoGetEnabled)
                                viewModel.loadCashSkinIndex()
                            }
                        })
                    }
                }
            }
            loaded = true
        })

        viewModel.bigVideoEvent.observe(this, Observer {
            val data = it.data.busData
            val dialog = OperationDoubleCardAwardDialog3
            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                dialog.dialog?.dismiss()
            }
            // The listener only closes the dialog. No reward or reload is triggered from here.
            dialog.show(requireContext(), data.tomorrow_amount, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (OperationDoubleCardAwardDialog3.dialog != null && OperationDoubleCardAwardDialog3.dialog!!.isShowing) {
                        OperationDoubleCardAwardDialog3.dialog?.dismiss()
                    }
                }
            })
        })

        // 任务详情查询
        viewModel.taskDetailEvent.observe(this, Observer {
            val data = it.data
            // Status 2 opens the claim dialog, 1 opens the in-progress dialog, and -1 goes
            // straight to the permission request. Any other status is ignored.
            when (data.status) {
                2 -> {

                    // A task_id of "0" means there is no concrete task, so the flow asks for
                    // permissions first and then goes to setSkinIndexData2, the same as status -1.
                    if (data.task_id == "0") {

                        // The subscriber gets a Boolean. true calls setSkinIndexData2 with the
                        // task type (both branches do the same thing), and false shows the "try
                        // again later" toast.
                        i.n0.a.c(this).q(*permissions).subscribe {
                            if (it) {
                                if (data.type == 1) {

                                    setSkinIndexData2(data.type)

                                } else {
                                    setSkinIndexData2(data.type)

                                }
                            } else {
                                ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再试")
                            }
                        }


                    } else {
                        // Task types other than 0, 1, 3 and 4 open no dialog.
                        when (data.type) {
                            0 -> {
                                val dialog = OperationGetTaskDialog
                                if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                    dialog.dialog?.dismiss()
                                }
                                dialog.show(requireContext(),
                                    data.type,
                                    data.kind,
                                    data.head_img,
                                    data.title,
                                    data.amount.toString(),
                                    data.amount.toString(),
                                    data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun exchange() {
                                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                dialog.dialog?.dismiss()
                                            }
                                            // exchange always closes the dialog before moving to
                                            // step two with the same task type.
                                            callStepTwo(data.type)
                                        }

                                        override fun acquire() {
                                            // The dialog closes only when both usage-stats and
                                            // floating-window permissions are granted. Without
                                            // them it stays open while the task call below still
                                            // runs.
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                    dialog.dialog?.dismiss()
                                                }
                                            }
                                            // Kind 1 calls V and kind 2 calls Y. Any other kind
                                            // does nothing.
                                            when (data.kind) {
                                                1 -> {
                                                    // Types 0 and 4 pass "0" as the amount argument.
                                                    // Types 1 and 3 pass the saved amount.
                                                    i.t0.d.e_2.f().V(data.task_id, 0, data.type, "0")
                                                }
                                                2 -> {
                                                    i.t0.d.e_2.f().Y(data.task_id, 0, data.type, "0")
                                                }
                                            }

                                        }

                                    })
                            }
                            1 -> {
                                val dialog = OperationGetTaskDialog
                                if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                    dialog.dialog?.dismiss()
                                }
                                // Type 1 shows the saved double-card amount instead of the task's
                                // own amount.
                                dialog.show(requireContext(),
                                    data.type,
                                    data.kind,
                                    data.head_img,
                                    data.title,
                                    amount,
                                    amount,
                                    data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun exchange() {
                                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                dialog.dialog?.dismiss()
                                            }
                                            callStepTwo(data.type)
                                        }

                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                    dialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    i.t0.d.e_2.f().V(data.task_id, 0, data.type, amount)
                                                }
                                                2 -> {
                                                    i.t0.d.e_2.f().Y(data.task_id, 0, data.type, amount)
                                                }
                                            }
                                        }

                                    })
                            }
                            3 -> {
                                val dialog = OperationGetTaskDialog
                                if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                    dialog.dialog?.dismiss()
                                }
                                // Type 3 shows the saved amount plus the task amount, added
                                // exactly with BigDecimal: "0.30" + 0.5 gives "0.80". The saved
                                // amount must hold a decimal string at this point, or the
                                // BigDecimal constructor throws NumberFormatException.
                                dialog.show(requireContext(),
                                    data.type,
                                    data.kind,
                                    data.head_img,
                                    data.title,
                                    BigDecimal(amount.toString()).add(BigDecimal(data.amount.toString())).toString(), BigDecimal(amount.toString()).add(BigDecimal(data.amount.toString())).toString(),
                                    data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun exchange() {
                                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                dialog.dialog?.dismiss()
                                            }
                                            callStepTwo(data.type)
                                        }

                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                    dialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    // Only the saved amount is passed here, not the
                                                    // displayed sum.
                                                    i.t0.d.e_2.f().V(data.task_id, 0, data.type, amount.toString())
                                                }
                                                2 -> {
                                                    i.t0.d.e_2.f().Y(data.task_id, 0, data.type, amount.toString())
                                                }
                                            }
                                        }

                                    })
                            }
                            4 -> {
                                val dialog = OperationGetTaskDialog
                                if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                    dialog.dialog?.dismiss()
                                }
                                dialog.show(requireContext(),
                                    data.type,
                                    data.kind,
                                    data.head_img,
                                    data.title,
                                    data.amount.toString(),
                                    data.amount.toString(),
                                    data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                        override fun exchange() {
                                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                dialog.dialog?.dismiss()
                                            }
                                            callStepTwo(data.type)
                                        }

                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                                if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                    dialog.dialog?.dismiss()
                                                }
                                            }
                                            when (data.kind) {
                                                1 -> {
                                                    i.t0.d.e_2.f().V(data.task_id, 0, data.type, "0")
                                                }
                                                2 -> {
                                                    i.t0.d.e_2.f().Y(data.task_id, 0, data.type, "0")
                                                }
                                            }
                                        }

                                    })
                            }
                        }
                    }
                }
                1 -> {
                    when (data.type) {
                        0 -> {
                            val dialog = OperationGetTaskIngDialog
                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                dialog.dialog?.dismiss()
                            }
                            // The in-progress dialog has only acquire, with no exchange path. The
                            // amounts shown and passed follow the same per-type rules as status 2.
                            dialog.show(requireContext(),
                                data.type,
                                data.head_img,
                                data.title,
                                data.amount.toString(),
                                data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                dialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                i.t0.d.e_2.f().V(data.task_id, 0, data.type, "0")
                                            }
                                            2 -> {
                                                i.t0.d.e_2.f().Y(data.task_id, 0, data.type, "0")
                                            }
                                        }
                                    }

                                })
                        }
                        1 -> {
                            val dialog = OperationGetTaskIngDialog
                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                dialog.dialog?.dismiss()
                            }
                            dialog.show(requireContext(),
                                data.type,
                                data.head_img,
                                data.title,
                                amount,
                                data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                dialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                i.t0.d.e_2.f().V(data.task_id, 0, data.type, amount)
                                            }
                                            2 -> {
                                                i.t0.d.e_2.f().Y(data.task_id, 0, data.type, amount)
                                            }
                                        }
                                    }

                                })
                        }
                        3 -> {
                            val dialog = OperationGetTaskIngDialog
                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                dialog.dialog?.dismiss()
                            }
                            // Type 3 shows the same exact BigDecimal sum as the status-2 dialog,
                            // but passes only the saved amount to the call.
                            dialog.show(requireContext(),
                                data.type,
                                data.head_img,
                                data.title,
                                BigDecimal(amount.toString()).add(BigDecimal(data.amount.toString())).toString(),
                                data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                dialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                i.t0.d.e_2.f().V(data.task_id, 0, data.type, amount)
                                            }
                                            2 -> {
                                                i.t0.d.e_2.f().Y(data.task_id, 0, data.type, amount)
                                            }
                                        }
                                    }

                                })
                        }
                        4 -> {
                            val dialog = OperationGetTaskIngDialog
                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                dialog.dialog?.dismiss()
                            }
                            dialog.show(requireContext(),
                                data.type,
                                data.head_img,
                                data.title,
                                data.amount.toString(),
                                data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(requireContext())) {
                                            if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                                                dialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> {
                                                i.t0.d.e_2.f().V(data.task_id, 0, data.type, "0")
                                            }
                                            2 -> {
                                                i.t0.d.e_2.f().Y(data.task_id, 0, data.type, "0")
                                            }
                                        }
                                    }

                                })
                        }
                    }
                }
                -1 -> {
                    // Status -1 runs the same permission flow as a status-2 task whose task_id is
                    // "0".
                    i.n0.a.c(this).q(*permissions).subscribe {
                        if (it) {
                            if (data.type == 1) {

                                setSkinIndexData2(data.type)

                            } else {
                                setSkinIndexData2(data.type)

                            }
                        } else {
                            ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再试")
                        }
                    }
                }

            }
        })

        viewModel.todayCashRewardEvent.observe(this, Observer {
            viewModel.loadCashSkinIndex()
        })

        viewModel.getDoubleCardEvent.observe(this, Observer {
            val cardDialog = OperationDoubleCardDialog
            if (cardDialog.dialog != null && cardDialog.dialog!!.isShowing) {
                cardDialog.dialog?.dismiss()
            }
            val data = it.data.busData
            // Resetting loaded makes the next cashIndexEvent only store its data, so the
            // just-claimed card does not trigger the last-double-card dialog again.
            loaded = false
            // The reload is requested before the result is shown, so it runs in the background
            // whichever branch follows.
            viewModel.loadCashSkinIndex()
            // Type 2 goes to the keep page carrying the card id and amount. Every other type shows
            // the result dialog in place.
            if (data.type == 2) {
                RouteNavigator.navigate(
                    "/moduleCoreLorrorix/OperationMiddlePackageKeepActivity",
                    YwCashIndexData.Wait(data.type, data.amount, "", data.id, 0, "", "")
                )
            } else {
                val dialog = OperationDoubleCardResultSkinDialog
                if (dialog.dialog != null && dialog.dialog!!.isShowing) {
                    dialog.dialog?.dismiss()
                }
                dialog.show(requireContext(), data.amount, false, object : OperationDoubleCardResultSkinDialog.OnClick {
                    override fun acquire() {
                        // The amount is saved before callStepTwo(3), because step three shows and
                        // sums this value for type-3 tasks.
                        amount = data.amount
                        callStepTwo(3)
                    }
                })
            }
        })

        viewModel.bigSignVideoEvent.observe(this, Observer {
            val data = it.data.busData
            // Resetting loaded suppresses reward dialogs on the next cash index response, as in
            // getDoubleCardEvent.
            loaded = false

            viewModel.loadCashSkinIndex()
            if (OperationDoubleCardAwardDialog1.dialog != null && OperationDoubleCardAwardDialog1.dialog!!.isShowing) {
                OperationDoubleCardAwardDialog1.dialog?.dismiss()
            }
            OperationDoubleCardAwardDialog1.show(requireContext(), data.amount, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (OperationDoubleCardAwardDialog1.dialog != null && OperationDoubleCardAwardDialog1.dialog!!.isShowing) {
                        OperationDoubleCardAwardDialog1.dialog?.dismiss()
                    }
                }
            })


        })

        viewModel.statusEvent.observe(this, Observer { })

        viewModel.commitResultEvent.observe(this, Observer {
            // A commit reloads the skin index only when refreshPending was set. The flag is then
            // cleared, so one request leads to at most one reload.
            if (refreshPending) {
                viewModel.loadCashSkinIndex()
            }
            refreshPending = false
        })

        viewModel.withdrawDoubleCardIndexEvent.observe(this, Observer {
            // The handler continues only when DoubleClick.isFastClick() returns true.
            if (DoubleClick.isFastClick()) {
                // 已有进度时进入双倍卡页面，否则直接领取双倍卡
                if (it.data.busData.progress.isNotEmpty()) {
                    RouteNavigator.navigate(
                        "/moduleCoreLorrorix/OperationDoublePackageKeepActivity",
                        baseMediaInfo?.double_card_id
                    )
                } else {
                    // Needs baseMediaInfo from an earlier cashIndexEvent and a numeric
                    // double_card_id. The !! throws on null, and toInt throws
                    // NumberFormatException on text that is not a number.
                    viewModel.getDoubleCard(baseMediaInfo?.double_card_id!!.toInt())
                }
            }
        })

        viewModel.bigVideoRewardEvent.observe(this, Observer {
            val data = it.data.busData
            // The reward payload is read but only a skin index reload follows. No dialog is shown
            // for this event.
            viewModel.loadCashSkinIndex()
        })


    }
}
