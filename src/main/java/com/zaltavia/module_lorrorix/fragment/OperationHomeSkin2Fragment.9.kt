package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwKeepAliveTaskData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ReplaceLetterUtils.replaceText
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
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_operation_home_skin2.*
import java.math.BigDecimal

class OperationHomeSkin2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var isVisibleFlag: Boolean = false
    private var pageIndex: Int = 0
    private var canShowDialog: Boolean = false
    /**
     * isSkinDialogShown is cleared after each scan order response.
     */
    private var isSkinDialogShown: Boolean=false
    private var isFirstLoad: Boolean = false

    companion object {
        @JvmStatic
        fun newInstance() =
            OperationHomeSkin2Fragment()
        /**
         * defaultPageSize lives in the companion as a var, so one value is shared by all
         * instances, and a change made by one is seen by the others.
         */
        var defaultPageSize = 30

    }

    /**
     * These hold the latest responses. They stay null until the first matching event arrives, and
     * the !! unwraps above depend on that order.
     */
    private var cashIndexData: YwCashIndexData? = null
    private var cashSkinIndexData: YwCashSkinIndexData? = null
    /**
     * canRequest starts true and is only flipped by the observers in initViewObservable.
     */
    private var canRequest = true
    private var isSkinEnabled = false
    private var hasNewVersion = false
    private var isPageLoading = false

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        viewModel?.loginEvent?.observe(this, ZbLoginObserver.instance)

        // The skin index is loaded here only when no newer version exists. When an update dialog
        // is shown, this observer does not load it.
        viewModel.updateVersionEvent.observe(this, Observer { busData ->
            if (busData.version_number > AppInfoUtils.getVersionCode()) {
                hasNewVersion = true
                UpdateDialog.show(
                    ActivityManager.getInstance().currentActivity(),
                    "发现新版本",
                    busData.version,
                    busData.version_number,
                    busData.content,
                    "http://upload.example/" + busData.apk_url,
                    busData.update_type
                )
            } else {
                hasNewVersion = false
                viewModel.loadCashSkinIndex()
            }
        })

        // Every skin index response overwrites canShowDialog, but only the first one (pageIndex 0)
        // sets isFirstLoad. The acquire callbacks copy canShowDialog into isFirstLoad before
        // reloading, so a reload they start is handled like the first load.
        viewModel.cashSkinIndexEvent.observe(this, Observer { responseDTO ->
            val busData = responseDTO.data.busData
            cashSkinIndexData = responseDTO.data.busData
            canShowDialog = busData.task_auto_get
            if (pageIndex == 0) {
                isFirstLoad = busData.task_auto_get
            }
            // pageIndex counts skin index responses. Only the zero check above reads it.
            pageIndex++
            if (busData.double_card_get.amount != "0") {
                // "is_skin" defaults to true when it was never stored, so a fresh install goes to
                // handleSkinTips instead of the result dialog.
                val isNativeShown = SPUtils.getInstance().get("is_skin", true) as Boolean
                if (isNativeShown) {
                    handleSkinTips(busData)
                } else {
                    // An open result dialog is dismissed before a new one is shown, so at most one
                    // stays on screen. The same dismiss-then-show order is used for every dialog
                    // below.
                    if (OperationDoubleCardResultSkinDialog.getDialog()?.isShowing == true) {
                        OperationDoubleCardResultSkinDialog.getDialog()?.dismiss()
                    }
                    OperationDoubleCardResultSkinDialog.show(
                        requireContext(),
                        busData.double_card_get.amount,
                        true,
                        object : OperationDoubleCardResultSkinDialog.OnClick {
                            override fun acquire() {
                                // The amount is saved before the reload, so it still holds this
                                // response's value after cashSkinIndexData is replaced.
                                doubleCardAmount = busData.double_card_get.amount
                                isFirstLoad = canShowDialog
                                viewModel.loadCashSkinIndex()
                            }
                        })
                }
            } else {
                handleSkinTips(busData)
            }
        })

        viewModel.altCashRewardEvent.observe(this, Observer { responseDTO ->
            val busData = responseDTO.data.busData
            // The withdraw dialog is closed before the award dialog opens, so the two never
            // overlap.
            if (OperationSkinHomeWithdrawDialog.getDialog()?.isShowing == true) {
                OperationSkinHomeWithdrawDialog.getDialog()?.dismiss()
            }
            OperationSkinReallyAwardDialog.show(
                requireContext(),
                busData.amount,
                object : OperationSkinReallyAwardDialog.OnClick {
                    override fun acquire() {
                        // This needs a skin index response to have arrived first. If
                        // cashSkinIndexData is still null, the !! throws NullPointerException.
                        handleSkinIndex(cashSkinIndexData!!)
                    }
                })
        })

        viewModel.cashIndexEvent.observe(this, Observer { responseDTO ->

            val busData = responseDTO.data.busData
            cashIndexData = responseDTO.data.busData
            // The button area has three states. Cash to claim shows the claim text and
            // today_amount. can_bigger == 1 shows "去变大" and tomorrow_amount. Every other case
            // falls back to the svg view with the replacement frame hidden.
            if (busData.cash_bonus) {
                if (busData.total_amount_wait_get) {
                    svg.visibility = View.GONE
                    fl_svg_replace.visibility = View.VISIBLE
                    iv_wechat_icon.visibility = View.VISIBLE
                    // The claim label is built from replaceText fragments, so the visible wording
                    // comes from that utility rather than a literal here.
                    tv_btn.text = "立即${replaceText("rz_r")}${replaceText("rz_z")}${replaceText("wx_w")}${replaceText("wx_x")}"
                    tv_center_price.text = busData.today_amount

                    if (busData.tomorrow_can_get) {
                        fl_tips_bg.visibility = View.VISIBLE
                    } else {
                        fl_tips_bg.visibility = View.GONE
                    }

                    // setOnClickListener replaces the earlier listener, so each response leaves
                    // exactly one click action. In the fallback states the old listener stays
                    // attached to the hidden frame.
                    fl_center_btn.setOnClickListener {
                        // isPageLoading is set before the request, so it is already true when the
                        // reward response comes back.
                        isPageLoading = true
                        viewModel.loadAltCashReward()
                    }
                } else {
                    if (busData.can_bigger == 1) {
                        svg.visibility = View.GONE
                        fl_svg_replace.visibility = View.VISIBLE
                        iv_wechat_icon.visibility = View.GONE
                        tv_btn.text = "去变大"
                        tv_center_price.text = busData.tomorrow_amount

                        fl_tips_bg.visibility = View.GONE

                        fl_center_btn.setOnClickListener {
                            isPageLoading = true
                            viewModel.loadAltCashReward()
                        }
                    } else {
                        svg.visibility = View.VISIBLE
                        fl_svg_replace.visibility = View.GONE
                    }
                }
            } else {
                svg.visibility = View.VISIBLE
                fl_svg_replace.visibility = View.GONE
            }

            // The floating tomorrow badge appears only when tomorrow_amount is not "0" and the
            // button is not in the "去变大" state. This keeps the badge and that button from showing
            // the same amount at once.
            if (busData.tomorrow_amount != "0" && busData.can_bigger != 1) {
                fl_float.visibility = View.VISIBLE
                tv_float_price.text = busData.tomorrow_amount
                // Each response re-attaches the same shared listener, so the badge's click never
                // holds response data.
                fl_float.setOnClickListener(ToastClickListener.getInstance())
            } else {
                fl_float.visibility = View.GONE
            }

            // Dialogs pop only while the fragment is marked visible. Responses that arrive while
            // hidden still update the views above.
            if (isVisibleFlag) {
                val isPreTaskDone = cashIndexData?.pre_tasks?.complete
                // pre_tasks.complete is unwrapped with !!, so a response without pre_tasks throws
                // here. The dialogs below open only after the pre-tasks are complete.
                if (isPreTaskDone!!) {
                    if (busData.cash_bonus) {
                        showCashBonusDialog(busData)
                    } else {
                        // A "0" amount means there is no double-card award to show, and nothing
                        // opens.
                        if (busData.last_double_card_amount != "0") {
                            if (OperationDoubleCardAwardDialog.getDialog()?.isShowing == true) {
                                OperationDoubleCardAwardDialog.getDialog()?.dismiss()
                            }
                            OperationDoubleCardAwardDialog.show(
                                requireContext(),
                                busData.last_double_card_amount,
                                true,
                                object : OperationDoubleCardAwardDialog.OnClick {
                                    override fun acquire() {
                                        isFirstLoad = canShowDialog
                                        viewModel.loadCashSkinIndex()

                                    }
                                })
                        }
                    }
                }

            }

            // canRequest goes back to true after every cash index response. The double card and
            // sign video observers clear it before reloading, so it stays false until this
            // observer runs again.
            canRequest = true
        })

        viewModel.bigVideoResultEvent.observe(this, Observer { responseDTO ->
            val busData = responseDTO.data.busData

            if (OperationDoubleCardAwardDialog3.getDialog()?.isShowing == true) {
                OperationDoubleCardAwardDialog3.getDialog()?.dismiss()
            }
            // The big video award shows tomorrow_amount, not the amount of the video itself.
            OperationDoubleCardAwardDialog3.show(
                requireContext(),
                busData.tomorrow_amount,
                DoubleCardAwardClick()
            )
        })

        viewModel.taskDetailEvent.observe(this, Observer { responseDTO ->

            val busData = responseDTO.data
            // status -1 and status 2 with task_id "0" both ask for permissions and then load a
            // recommended task. Status 2 with a real task id shows the get-task dialog. Status 1
            // shows the in-progress dialog. Other status values do nothing.
            when (responseDTO.data.status) {
                -1 -> {
                    var rxPermissions = RxPermissions(this@OperationHomeSkin2Fragment)
                    rxPermissions
                        .request(*getTitles())
                        .subscribe(object : Consumer<Boolean?> {
                            @Throws(Exception::class)
                            override fun accept(aBoolean: Boolean?) {
                                // RxPermissions emits true for a multi-permission request only
                                // when every permission was granted. A single denial shows the
                                // "try later" toast.
                                if (aBoolean!!) {
                                    if (busData.type == 1) {
                                        callLoadRecommendList(busData.type)
                                    } else {
                                        callLoadRecommendList(busData.type)
                                    }
                                } else {
                                    ToastUtil.showToast("暂无${replaceText("rw_r")}${replaceText("rw_w")}，请稍后再试")
                                }
                            }
                        })
                }
                2 -> {
                    // A task_id of "0" means there is no assigned task yet, so it is handled like
                    // status -1.
                    if (busData.task_id == "0") {
                        var rxPermissions = RxPermissions(this@OperationHomeSkin2Fragment)
                        rxPermissions
                            .request(*getTitles())
                            .subscribe(object : Consumer<Boolean?> {
                                @Throws(Exception::class)
                                override fun accept(aBoolean: Boolean?) {
                                    if (aBoolean!!) {
                                        if (busData.type == 1) {
                                            callLoadRecommendList(busData.type)
                                        } else {
                                            callLoadRecommendList(busData.type)
                                        }
                                    } else {
                                        ToastUtil.showToast("暂无${replaceText("rw_r")}${replaceText("rw_w")}，请稍后再试")
                                    }
                                }
                            })
                    } else {
                        when (busData.type) {
                            1 -> {
                                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                    OperationGetTaskDialog.getDialog()?.dismiss()
                                }
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    busData.type,
                                    busData.kind,
                                    busData.head_img,
                                    busData.title,
                                    amount,
                                    amount,
                                    busData.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            // The dialog is closed only when both usage-stats and
                                            // overlay permissions are granted. The task details
                                            // below open either way, so without them the dialog
                                            // stays behind the opened details.
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                                    OperationGetTaskDialog.getDialog()?.dismiss()
                                                }
                                            }
                                            // A kind other than 1 or 2 opens nothing. The tap then
                                            // has no effect beyond the possible dismiss.
                                            when (busData.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance()
                                                        .openAsoTaskDetails(
                                                            busData.task_id,
                                                            0,
                                                            busData.type,
                                                            amount
                                                        )
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(
                                                        busData.task_id,
                                                        0,
                                                        busData.type,
                                                        amount
                                                    )
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                                OperationGetTaskDialog.getDialog()?.dismiss()
                                            }
                                            // exchange always closes the dialog first, then
                                            // requests a replacement task of the same type.
                                            changeTask(busData.type)
                                        }
                                    })
                            }
                            3 -> {
                                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                    OperationGetTaskDialog.getDialog()?.dismiss()
                                }
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    busData.type,
                                    busData.kind,
                                    busData.head_img,
                                    busData.title,
                                    BigDecimal(amount.toString()).add(BigDecimal(busData.amount.toString())).toString(),
                                    BigDecimal(amount.toString()).add(BigDecimal(busData.amount.toString())).toString(),
                                    busData.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                                    OperationGetTaskDialog.getDialog()?.dismiss()
                                                }
                                            }
                                            when (busData.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance()
                                                        .openAsoTaskDetails(
                                                            busData.task_id,
                                                            0,
                                                            busData.type,
                                                            amount.toString()
                                                        )
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(
                                                        busData.task_id,
                                                        0,
                                                        busData.type,
                                                        amount.toString()
                                                    )
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                                OperationGetTaskDialog.getDialog()?.dismiss()
                                            }
                                            changeTask(busData.type)
                                        }
                                    })
                            }
                            0 -> {
                                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                    OperationGetTaskDialog.getDialog()?.dismiss()
                                }
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    busData.type,
                                    busData.kind,
                                    busData.head_img,
                                    busData.title,
                                    busData.amount.toString(),
                                    busData.amount.toString(),
                                    busData.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                                    OperationGetTaskDialog.getDialog()?.dismiss()
                                                }
                                            }
                                            when (busData.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance()
                                                        .openAsoTaskDetails(
                                                            busData.task_id,
                                                            0,
                                                            busData.type,
                                                            "0"
                                                        )
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(
                                                        busData.task_id,
                                                        0,
                                                        busData.type,
                                                        "0"
                                                    )
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                                OperationGetTaskDialog.getDialog()?.dismiss()
                                            }
                                            changeTask(busData.type)
                                        }
                                    })
                            }
                            4 -> {
                                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                    OperationGetTaskDialog.getDialog()?.dismiss()
                                }
                                OperationGetTaskDialog.show(
                                    requireContext(),
                                    busData.type,
                                    busData.kind,
                                    busData.head_img,
                                    busData.title,
                                    busData.amount.toString(),
                                    busData.amount.toString(),
                                    busData.auto_auth,
                                    object : OperationGetTaskDialog.OnClick {
                                        override fun acquire() {
                                            if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                    requireContext()
                                                )
                                            ) {
                                                if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                                    OperationGetTaskDialog.getDialog()?.dismiss()
                                                }
                                            }
                                            when (busData.kind) {
                                                1 -> {
                                                    ZbSdk.getInstance()
                                                        .openAsoTaskDetails(
                                                            busData.task_id,
                                                            0,
                                                            busData.type,
                                                            "0"
                                                        )
                                                }
                                                2 -> {
                                                    ZbSdk.getInstance().openCpaTaskDetails(
                                                        busData.task_id,
                                                        0,
                                                        busData.type,
                                                        "0"
                                                    )
                                                }
                                            }
                                        }

                                        override fun exchange() {
                                            if (OperationGetTaskDialog.getDialog()?.isShowing == true) {
                                                OperationGetTaskDialog.getDialog()?.dismiss()
                                            }
                                            changeTask(busData.type)
                                        }
                                    })
                            }
                        }
                    }
                }
                1 -> {
                    when (busData.type) {
                        1 -> {
                            if (OperationGetTaskIngDialog.getDialog()?.isShowing == true) {
                                OperationGetTaskIngDialog.getDialog()?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(
                                requireContext(),
                                busData.type,
                                busData.head_img,
                                busData.title,
                                amount,
                                busData.auto_auth,
                                object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskIngDialog.getDialog()?.isShowing == true) {
                                                OperationGetTaskIngDialog.getDialog()?.dismiss()
                                            }
                                        }
                                        when (busData.kind) {
                                            1 -> {
                                                ZbSdk.getInstance()
                                                    .openAsoTaskDetails(
                                                        busData.task_id,
                                                        0,
                                                        busData.type,
                                                        amount
                                                    )
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(
                                                    busData.task_id,
                                                    0,
                                                    busData.type,
                                                    amount
                                                )
                                            }
                                        }
                                    }
                                })
                        }
                        3 -> {
                            if (OperationGetTaskIngDialog.getDialog()?.isShowing == true) {
                                OperationGetTaskIngDialog.getDialog()?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(
                                requireContext(),
                                busData.type,
                                busData.head_img,
                                busData.title,
                                BigDecimal(amount.toString()).add(BigDecimal(busData.amount.toString())).toString(),
                                busData.auto_auth,
                                object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskIngDialog.getDialog()?.isShowing == true) {
                                                OperationGetTaskIngDialog.getDialog()?.dismiss()
                                            }
                                        }
                                        when (busData.kind) {
                                            1 -> {
                                                ZbSdk.getInstance()
                                                    .openAsoTaskDetails(
                                                        busData.task_id,
                                                        0,
                                                        busData.type,
                                                        amount
                                                    )
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(
                                                    busData.task_id,
                                                    0,
                                                    busData.type,
                                                    amount
                                                )
                                            }
                                        }
                                    }
                                })
                        }
                        0 -> {
                            if (OperationGetTaskIngDialog.getDialog()?.isShowing == true) {
                                OperationGetTaskIngDialog.getDialog()?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(
                                requireContext(),
                                busData.type,
                                busData.head_img,
                                busData.title,
                                busData.amount.toString(),
                                busData.auto_auth,
                                object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskIngDialog.getDialog()?.isShowing == true) {
                                                OperationGetTaskIngDialog.getDialog()?.dismiss()
                                            }
                                        }
                                        when (busData.kind) {
                                            1 -> {
                                                ZbSdk.getInstance()
                                                    .openAsoTaskDetails(
                                                        busData.task_id,
                                                        0,
                                                        busData.type,
                                                        "0"
                                                    )
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(
                                                    busData.task_id,
                                                    0,
                                                    busData.type,
                                                    "0"
                                                )
                                            }
                                        }
                                    }
                                })
                        }
                        4 -> {
                            if (OperationGetTaskIngDialog.getDialog()?.isShowing == true) {
                                OperationGetTaskIngDialog.getDialog()?.dismiss()
                            }
                            OperationGetTaskIngDialog.show(
                                requireContext(),
                                busData.type,
                                busData.head_img,
                                busData.title,
                                busData.amount.toString(),
                                busData.auto_auth,
                                object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(requireContext()) && AppOpenUtils.hasFloatingPermission(
                                                requireContext()
                                            )
                                        ) {
                                            if (OperationGetTaskIngDialog.getDialog()?.isShowing == true) {
                                                OperationGetTaskIngDialog.getDialog()?.dismiss()
                                            }
                                        }
                                        when (busData.kind) {
                                            1 -> {
                                                ZbSdk.getInstance()
                                                    .openAsoTaskDetails(
                                                        busData.task_id,
                                                        0,
                                                        busData.type,
                                                        "0"
                                                    )
                                            }
                                            2 -> {
                                                ZbSdk.getInstance().openCpaTaskDetails(
                                                    busData.task_id,
                                                    0,
                                                    busData.type,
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

        // A cash reward only triggers a skin index reload. The response body is not read.
        viewModel.cashRewardEvent.observe(this, Observer { responseDTO ->
            viewModel.loadCashSkinIndex()
        })

        viewModel.doubleCardEvent.observe(this, Observer { responseDTO ->
            if (OperationDoubleCardDialog.getDialog()?.isShowing == true) {
                OperationDoubleCardDialog.getDialog()?.dismiss()
            }
            val busData = responseDTO.data.busData

            // canRequest is cleared before the reload and stays false until the next cash index
            // response sets it back.
            canRequest = false
            viewModel.loadCashSkinIndex()

            // Type 2 leaves for the keep activity with a Wait built from the type, amount and id,
            // with the other fields blank or zero. Every other type shows the result dialog in
            // place.
            if (busData.type == 2) {
                RouteNavigator.navigate(
                    "/moduleCoreLorrorix/OperationMiddlePackageKeepActivity",
                    YwCashIndexData.Wait(busData.type, busData.amount, "", busData.id, 0, "", "")
                )
            } else {
                if (OperationDoubleCardResultSkinDialog.getDialog()?.isShowing == true) {
                    OperationDoubleCardResultSkinDialog.getDialog()?.dismiss()
                }
                OperationDoubleCardResultSkinDialog.show(
                    requireContext(),
                    busData.amount,
                    false,
                    object : OperationDoubleCardResultSkinDialog.OnClick {
                        override fun acquire() {
                            // The amount is kept before changeTask(3) so it is still available
                            // after the new task loads. Type 3 is the branch that adds an amount
                            // to busData.amount.
                            doubleCardAmount = busData.amount
                            changeTask(3)
                        }
                    })
            }

        })

        viewModel.bigSignVideoEvent.observe(this, Observer { responseDTO ->
            val busData = responseDTO.data.busData
            // This follows the same order as the double card observer: clear canRequest, reload,
            // then show the award dialog.
            canRequest = false
            viewModel.loadCashSkinIndex()

            if (OperationDoubleCardAwardDialog1.getDialog()?.isShowing == true) {
                OperationDoubleCardAwardDialog1.getDialog()?.dismiss()
            }
            OperationDoubleCardAwardDialog1.show(
                requireContext(),
                busData.amount,
                DoubleCardAwardClickListener()
            )
        })

        viewModel.keepAliveTaskEvent.observe(this, DoubleCountObserver.instance)

        viewModel.scanOrderEvent.observe(this, Observer { responseDTO ->

            if (isSkinEnabled) {
                viewModel.loadCashSkinIndex()
            }
            isSkinDialogShown = false
        })

        viewModel.withdrawDoubleCardIndexEvent.observe(this, Observer { responseDTO ->
            if (DoubleClick.isFastClick()) {
                val busData = responseDTO.data.busData

                // Non-empty progress opens the keep activity with the current double_card_id.
                // Empty progress loads the video by that id instead.
                if (!busData.progress.isEmpty()) {
                    RouteNavigator.navigate("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", cashIndexData?.double_card_id)
                } else {
                    // double_card_id must be present and parse as Int. A null id throws
                    // NullPointerException and a non-numeric one throws NumberFormatException.
                    viewModel.loadBigVideoById(cashIndexData?.double_card_id!!.toInt())
                }
            }
        })

        viewModel.bigVideoEvent.observe(this, Observer { responseDTO ->
            val busData = responseDTO.data.busData
            // The big video response is only a trigger to reload the skin index. Its body is not
            // used.
            viewModel.loadCashSkinIndex()
        })
    }

    /**
     * This is a no-op click handler. Tapping acquire in the sign video award dialog does nothing
     * in this fragment beyond what the dialog itself does.
     */
    private class DoubleCardAwardClickListener : OperationDoubleCardAwardDialog1.OnClick {
        override fun acquire() {
        }
    }

    /**
     * This is a no-op click handler for the big video award dialog. Its acquire tap causes no
     * reload here.
     */
    private class DoubleCardAwardClick : OperationDoubleCardAwardDialog3.OnClick {
        override fun acquire() {
        }
    }

    /**
     * This is one lazily created observer shared by every fragment instance. It ignores all login
     * events. Each observe call still ties its registration to the lifecycle of the fragment that
     * made it.
     */
    class ZbLoginObserver : Observer<Any?> {
        override fun onChanged(data: Any?) {
        }

        companion object {
            val instance: ZbLoginObserver by lazy {
                ZbLoginObserver()
            }
        }
    }

    /**
     * This listener keeps no state, so one lazy instance serves every floating badge. Each tap
     * only shows a toast.
     */
    class ToastClickListener : View.OnClickListener {

        companion object {
            private val instance: ToastClickListener by lazy {
                ToastClickListener()
            }

            fun getInstance(): ToastClickListener {
                return instance
            }
        }

        override fun onClick(view: View) {
            ToastUtil.showToast("即将领取下一张次日${replaceText("rw_r")}${replaceText("rw_w")}")
        }
    }

    /**
     * This is a shared observer for keep-alive task responses. It receives them and does nothing
     * with them.
     */
    class DoubleCountObserver : Observer<RespDTO<BusDataDTO<YwKeepAliveTaskData>>> {
        override fun onChanged(t: RespDTO<BusDataDTO<YwKeepAliveTaskData>>?) {

        }

        companion object {
            val instance: DoubleCountObserver by lazy {
                DoubleCountObserver()
            }
        }
    }
}
