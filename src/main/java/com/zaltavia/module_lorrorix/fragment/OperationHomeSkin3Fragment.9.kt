package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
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
 * Home page for the third skin layout. It has no view setup of its own here; all of its behavior
 * is the LiveData observers registered in observeLiveData, each of which is driven by a
 * HomeViewModel request.
 */
class OperationHomeSkin3Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private var skinIndexData: YwCashSkinIndexData? = null
    private var isLoaded = false
    private var position = 0
    private var level = 0
    private var offset = 0
    private var status = 0
    private var total = 0
    private var step = 0
    private var times = 0
    private var current = 0
    private var progress = 0
    private var disposable: Disposable? = null
    private var container: ViewGroup? = null
    private var lastTime = 0L
    private var isStarted = false
    private var isRunning = false
    private var index = 0
    private var count = 0
    private var state = 0
    private val permissions: Array<String>

    /**
     * Registers every observer once, with the fragment as lifecycle owner. Most handlers
     * dereference respDTO with !!, so a null emission from any event except loginEvent and
     * enterAsoEvent throws here.
     */
    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {
        viewModel?.loginEvent?.observe(this, Observer { })
        viewModel!!.updateVersionEvent.observe(this, object : Observer<UpdateVersionData.BusData> {
            override fun onChanged(busData: UpdateVersionData.BusData?) {
                // The skin index is loaded only when the server version is not newer than the
                // installed version code. When an update is offered, the page waits on the update
                // dialog and does not request cashSkinIndex from this path.
                if (busData!!.version_number > AppInfoUtils.getVersionCode()) {
                    setAwarding(this@OperationHomeSkin3Fragment, true)
                    val activity: Activity = ActivityManager.getInstance().currentActivity()
                    UpdateDialog.show(activity, "发现新版本", busData.version, busData.version_number, busData.content, "http://files.example/" + busData.apk_url, busData.update_type)
                } else {
                    setAwarding(this@OperationHomeSkin3Fragment, false)
                    getHomeViewModel(this@OperationHomeSkin3Fragment).loadCashSkinIndex()
                }
            }
        })
        //皮肤版列表
        viewModel!!.cashSkinIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashSkinIndexData>>> {

            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwCashSkinIndexData>>?) {
                // Every skin index response stores the data first. The alt-cash-reward dialog
                // later reads it back through getCashSkinIndexData and throws if nothing was
                // stored.
                val busData = respDTO!!.data.busData
                setSkinIndexData(this@OperationHomeSkin3Fragment, busData)
                setShown(this@OperationHomeSkin3Fragment, busData.task_auto_get)
                // setCanShow is driven by task_auto_get only while the reward count is zero. After
                // that it is set from getGdtAdLoaded in the dialog callbacks.
                if (getRewardCount(this@OperationHomeSkin3Fragment) == 0) {
                    setCanShow(this@OperationHomeSkin3Fragment, busData.task_auto_get)
                }
                // The index is always one past the reward count, so a count of 0 gives 1 and a
                // count of 4 gives 5.
                setIndex(this@OperationHomeSkin3Fragment, getRewardCount(this@OperationHomeSkin3Fragment) + 1)
                //判断是否有双倍卡
                if (busData.double_card_get.amount != "0") {
                    // A missing "is_skin" key reads as true, so on a fresh install the data goes
                    // straight to forwardSkinData and no result dialog is shown.
                    if (SPUtils.getInstance().get("is_skin", true) as Boolean) {
                        forwardSkinData(this@OperationHomeSkin3Fragment, busData);
                    } else {
                        // The dialog classes keep their instance in a static field. Any copy still
                        // showing is closed before show, so two result dialogs never stack.
                        if (OperationDoubleCardResultSkinDialog.dialog != null && OperationDoubleCardResultSkinDialog.dialog!!.isShowing) {
                            OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                        }
                        // Accepting applies the amount and then reloads the skin index, which
                        // comes back through this same observer. If the server still reports a
                        // nonzero amount, the dialog is shown again.
                        OperationDoubleCardResultSkinDialog.show(requireContext(), busData.double_card_get.amount, true, object : OperationDoubleCardResultSkinDialog.OnClick {
                            override fun acquire() {
                                applyDoubleCardAmount(this@OperationHomeSkin3Fragment, busData.double_card_get.amount)
                                setCanShow(this@OperationHomeSkin3Fragment, getGdtAdLoaded(this@OperationHomeSkin3Fragment))
                                getHomeViewModel(this@OperationHomeSkin3Fragment).loadCashSkinIndex()
                            }
                        })
                    }
                }else{
                    forwardSkinData(this@OperationHomeSkin3Fragment, busData);
                }
            }
        })

        viewModel!!.altCashRewardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>?) {
                val busData = respDTO!!.data.busData
                // The withdraw dialog is closed before the reward dialog opens, so the two never
                // show together.
                if (OperationSkinHomeWithdrawDialog.dialog != null && OperationSkinHomeWithdrawDialog.dialog!!.isShowing) {
                    OperationSkinHomeWithdrawDialog.dialog?.dismiss()
                }
                OperationSkinReallyAwardDialog.show(requireContext(), busData.amount, object : OperationSkinReallyAwardDialog.OnClick {
                    override fun acquire() {
                        // This depends on cashSkinIndexEvent having delivered data at least once
                        // before the user taps. Otherwise it throws NullPointerException.
                        val data = getCashSkinIndexData(this@OperationHomeSkin3Fragment)
                                ?: throw NullPointerException()
                        showSkinData(this@OperationHomeSkin3Fragment, data)
                    }
                })
            }
        })

        viewModel!!.cashIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwCashIndexData>>> {
            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwCashIndexData>>?) {
                val busData = respDTO!!.data.busData
                setCashIndexData(this@OperationHomeSkin3Fragment, busData)
                // Only the first load goes further. Later cash index responses just store the data
                // and set the awaiting flag.
                if (getFirstLoad(this@OperationHomeSkin3Fragment)) {
                    // pre_tasks or complete being null throws here rather than being treated as
                    // false.
                    if (getCashIndexData(this@OperationHomeSkin3Fragment)?.pre_tasks?.complete
                                    ?: throw NullPointerException()) {
                        if (busData.cash_bonus) {
                            forwardCashIndex(this@OperationHomeSkin3Fragment, busData)
                        } else {
                            // As with the skin data, only the literal string "0" means there is no
                            // leftover double-card amount to show.
                            if (busData.last_double_card_amount != "0") {
                                if (OperationDoubleCardAwardDialog.dialog != null && OperationDoubleCardAwardDialog.dialog!!.isShowing) {
                                    OperationDoubleCardAwardDialog.dialog?.dismiss()
                                }
                                OperationDoubleCardAwardDialog.show(requireContext(), busData.last_double_card_amount, true, object : OperationDoubleCardAwardDialog.OnClick {
                                    override fun acquire() {
                                        setCanShow(this@OperationHomeSkin3Fragment, getGdtAdLoaded(this@OperationHomeSkin3Fragment))
                                        getHomeViewModel(this@OperationHomeSkin3Fragment).loadCashSkinIndex()
                                    }
                                })
                            }
                        }
                    }

                }

                // This is set to true after every cash index response, whatever the branch. It is
                // cleared only by the double-card and sign-in doubling results below.
                setAwaitingResult(this@OperationHomeSkin3Fragment, true)
            }
        })
        //大包开奖
        viewModel!!.bigVideoResultEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwBigByVideoData>>?) {
                val busData = respDTO!!.data.busData
                if (OperationDoubleCardAwardDialog3.dialog != null && OperationDoubleCardAwardDialog3.dialog!!.isShowing) {
                    OperationDoubleCardAwardDialog3.dialog?.dismiss()
                }
                // Both acquire callbacks here and in bigSignVideoEvent are empty, so closing these
                // dialogs triggers no follow-up request.
                OperationDoubleCardAwardDialog3.show(requireContext(), busData.tomorrow_amount, object : OperationDoubleCardAwardDialog3.OnClick {
                    override fun acquire() {
                    }
                })
            }
        })
        viewModel!!.taskDetailEvent.observe(this, object : Observer<RespDTO<YwTaskDetailData>> {
            override fun onChanged(respDTO: RespDTO<YwTaskDetailData>?) {
                val data = respDTO!!.data
                // Status 2 and -1 with task_id "0" both fall back to storage permissions plus
                // invokeLoadRecommend. Status 2 with a real task opens the get-task dialog, and
                // status 1 opens the in-progress dialog. Any other status does nothing.
                when (data.status) {
                    // RxPermissions emits true only when every requested permission is granted.
                    // Both type branches below make the same call, so data.type only passes
                    // through.
                    2 -> when (data.task_id) {
                        "0" -> RxPermissions(this@OperationHomeSkin3Fragment).request(*getStoragePermissions(this@OperationHomeSkin3Fragment)).subscribe { b: Boolean? ->
                            if (b!!) {
                                when (data.type) {
                                    1 -> invokeLoadRecommend(this@OperationHomeSkin3Fragment, data.type)
                                    else -> invokeLoadRecommend(this@OperationHomeSkin3Fragment, data.type)
                                }
                            } else {
                                ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再试")
                            }
                        }
                        else -> when (data.type) {
                            // Types 0 and 4 show the raw amount and pass "0" as the last SDK
                            // argument. Types 1 and 3 show or pass getPageTag instead. Other types
                            // show nothing.
                            0 -> {
                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, data.amount.toString(), data.amount.toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        // The dialog is closed only when both the usage-stats and
                                        // the floating-window permission are already held.
                                        // Otherwise it stays open while the task page is opened.
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin3Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin3Fragment.requireContext())) {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }
                                        // Kind 1 opens the ASO details and kind 2 the CPA details.
                                        // Any other kind only closes the dialog.
                                        when (data.kind) {
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                        }
                                    }

                                    // Exchange always closes the dialog, without any permission
                                    // check, before forwarding coins for this type.
                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        forwardCoins(this@OperationHomeSkin3Fragment, data.type)
                                    }
                                })
                            }
                            1 -> {
                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, getPageTag(this@OperationHomeSkin3Fragment), getPageTag(this@OperationHomeSkin3Fragment), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin3Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin3Fragment.requireContext())) {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, getPageTag(this@OperationHomeSkin3Fragment))
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, getPageTag(this@OperationHomeSkin3Fragment))
                                        }
                                    }

                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        forwardCoins(this@OperationHomeSkin3Fragment, data.type)
                                    }
                                })
                            }
                            3 -> {
                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                // The display value is the page tag plus the amount. For example,
                                // a tag of "1.5" and an amount of 0.3 give "1.8". BigDecimal is
                                // built from the strings so the sum carries no binary
                                // floating-point error. Any non-numeric text throws
                                // NumberFormatException.
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, BigDecimal(getPageTag(this@OperationHomeSkin3Fragment).toString()).add(BigDecimal(data.amount.toString())).toString(), BigDecimal(getPageTag(this@OperationHomeSkin3Fragment).toString()).add(BigDecimal(data.amount.toString())).toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin3Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin3Fragment.requireContext())) {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, getPageTag(this@OperationHomeSkin3Fragment))
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, getPageTag(this@OperationHomeSkin3Fragment))
                                        }
                                    }

                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        forwardCoins(this@OperationHomeSkin3Fragment, data.type)
                                    }
                                })
                            }
                            4 -> {
                                if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                    OperationGetTaskDialog.dialog?.dismiss()
                                }
                                OperationGetTaskDialog.show(requireContext(), data.type, data.kind, data.head_img, data.title, data.amount.toString(), data.amount.toString(), data.auto_auth, object : OperationGetTaskDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin3Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin3Fragment.requireContext())) {
                                            if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                                OperationGetTaskDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                        }
                                    }

                                    override fun exchange() {
                                        if (OperationGetTaskDialog.dialog != null && OperationGetTaskDialog.dialog!!.isShowing) {
                                            OperationGetTaskDialog.dialog?.dismiss()
                                        }
                                        forwardCoins(this@OperationHomeSkin3Fragment, data.type)
                                    }
                                })
                            }
                        }
                    }
                    // In-progress tasks use a dialog with only an acquire callback, so there is no
                    // exchange path for status 1.
                    1 ->
                        when (data.type) {
                            0 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, data.amount.toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin3Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin3Fragment.requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                        }
                                    }
                                })
                            }
                            1 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, getPageTag(this@OperationHomeSkin3Fragment), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin3Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin3Fragment.requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, getPageTag(this@OperationHomeSkin3Fragment))
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, getPageTag(this@OperationHomeSkin3Fragment))
                                        }
                                    }
                                })
                            }
                            3 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                // This uses the same page tag plus amount sum as the status 2,
                                // type 3 branch.
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, BigDecimal(getPageTag(this@OperationHomeSkin3Fragment).toString()).add(BigDecimal(data.amount.toString())).toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin3Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin3Fragment.requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, getPageTag(this@OperationHomeSkin3Fragment))
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, getPageTag(this@OperationHomeSkin3Fragment))
                                        }
                                    }
                                })
                            }
                            4 -> {
                                if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                    OperationGetTaskIngDialog.dialog?.dismiss()
                                }
                                OperationGetTaskIngDialog.show(requireContext(), data.type, data.head_img, data.title, data.amount.toString(), data.auto_auth, object : OperationGetTaskIngDialog.OnClick {
                                    override fun acquire() {
                                        if (AppOpenUtils.hasUsageStatsPermission(this@OperationHomeSkin3Fragment.requireContext()) && AppOpenUtils.hasFloatingPermission(this@OperationHomeSkin3Fragment.requireContext())) {
                                            if (OperationGetTaskIngDialog.dialog != null && OperationGetTaskIngDialog.dialog!!.isShowing) {
                                                OperationGetTaskIngDialog.dialog?.dismiss()
                                            }
                                        }
                                        when (data.kind) {
                                            1 -> ZbSdk.getInstance().openAsoTaskDetails(data.task_id, 0, data.type, "0")
                                            2 -> ZbSdk.getInstance().openCpaTaskDetails(data.task_id, 0, data.type, "0")
                                        }
                                    }
                                })
                            }
                        }
                    -1 -> RxPermissions(this@OperationHomeSkin3Fragment).request(*getStoragePermissions(this@OperationHomeSkin3Fragment)).subscribe { b: Boolean? ->
                        if (b!!) {
                            // This mirrors the status 2, task_id "0" branch. On denial a toast is
                            // shown and nothing is loaded.
                            when (data.type) {
                                1 -> invokeLoadRecommend(this@OperationHomeSkin3Fragment, data.type)
                                else -> invokeLoadRecommend(this@OperationHomeSkin3Fragment, data.type)
                            }
                        } else {
                            ToastUtil.showToast("暂无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "，请稍后再试")
                        }
                    }
                }
            }
        })
        viewModel!!.cashRewardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwTodayCashRewardData>>> {
            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwTodayCashRewardData>>?) {

                // A cash reward result only triggers a skin index reload, and its payload is not
                // read.
                getHomeViewModel(this@OperationHomeSkin3Fragment).loadCashSkinIndex()
            }
        })
        //翻多倍
        viewModel!!.doubleCardEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwGetDoubleCardData>>> {
            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwGetDoubleCardData>>?) {
                // The double-card dialog is closed before the response is read, so it is gone even
                // if the body below throws.
                if (OperationDoubleCardDialog.dialog != null && OperationDoubleCardDialog.dialog!!.isShowing) {
                    OperationDoubleCardDialog.dialog?.dismiss()
                }
                val busData = respDTO!!.data.busData
                // This clears the flag that every cash index response sets, and then reloads the
                // skin index.
                setAwaitingResult(this@OperationHomeSkin3Fragment, false)
                getHomeViewModel(this@OperationHomeSkin3Fragment).loadCashSkinIndex()
                // Type 2 leaves this page for the middle-package screen and passes a Wait built
                // from the card's type, amount and id. Every other type shows the result dialog,
                // which forwards coins with type 3.
                if (busData.type == 2) {
                    RouteNavigator.navigate("/moduleCoreLorrorix/OperationMiddlePackageKeepActivity", YwCashIndexData.Wait(busData.type, busData.amount, "", busData.id, 0, "", ""))
                } else {
                    if (OperationDoubleCardResultSkinDialog.dialog != null && OperationDoubleCardResultSkinDialog.dialog!!.isShowing) {
                        OperationDoubleCardResultSkinDialog.dialog?.dismiss()
                    }
                    OperationDoubleCardResultSkinDialog.show(requireContext(), busData.amount, false, object : OperationDoubleCardResultSkinDialog.OnClick {
                        override fun acquire() {
                            applyDoubleCardAmount(this@OperationHomeSkin3Fragment, busData.amount)
                            forwardCoins(this@OperationHomeSkin3Fragment, 3)
                        }
                    })
                }
            }
        })
        //签到加倍
        viewModel!!.bigSignVideoEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigSignByVideoData>>> {

            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwBigSignByVideoData>>?) {
                val busData = respDTO!!.data.busData
                setAwaitingResult(this@OperationHomeSkin3Fragment, false)
                getHomeViewModel(this@OperationHomeSkin3Fragment).loadCashSkinIndex()
                if (OperationDoubleCardAwardDialog1.dialog != null && OperationDoubleCardAwardDialog1.dialog!!.isShowing) {
                    OperationDoubleCardAwardDialog1.dialog?.dismiss()
                }
                OperationDoubleCardAwardDialog1.show(requireContext(), busData.amount, object : OperationDoubleCardAwardDialog1.OnClick {
                    override fun acquire() {
                    }
                })
            }
        })
        viewModel!!.enterAsoEvent.observe(this, Observer { })
        viewModel!!.scanOrderEvent.observe(this, object : Observer<RespDTO<BusDataDTO<Any>>> {

            override fun onChanged(respDTO: RespDTO<BusDataDTO<Any>>?) {
                // The reload depends on getAdShown, but the cashed flag is cleared on every
                // scan-order response.
                if (getAdShown(this@OperationHomeSkin3Fragment)) {
                    getHomeViewModel(this@OperationHomeSkin3Fragment).loadCashSkinIndex()
                }
                setCashed(this@OperationHomeSkin3Fragment, false)
            }
        })
        //双倍大包
        viewModel!!.withdrawDoubleCardIndexEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>> {
            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwWithdrawDoubleCardIndexData>>?) {
                // The body runs only when DoubleClick.isFastClick returns true. Otherwise the
                // response is dropped.
                if (DoubleClick.isFastClick()) {
                    // A non-empty progress list opens the double-package screen with the stored
                    // double_card_id. An empty one requests the big video by that id, which throws
                    // if the id is null or not an integer.
                    if (!respDTO!!.data.busData.progress.isEmpty()) {
                        RouteNavigator.navigate("/moduleCoreLorrorix/OperationDoublePackageKeepActivity", getCashIndexData(this@OperationHomeSkin3Fragment)?.double_card_id)
                    } else {
                        getHomeViewModel(this@OperationHomeSkin3Fragment).loadBigVideoById(Integer.parseInt(getCashIndexData(this@OperationHomeSkin3Fragment)?.double_card_id
                                ?: throw NullPointerException()))
                    }
                }
            }
        })
        viewModel!!.bigVideoEvent.observe(this, object : Observer<RespDTO<BusDataDTO<YwBigByVideoData>>> {
            override fun onChanged(respDTO: RespDTO<BusDataDTO<YwBigByVideoData>>?) {
                val betData = respDTO!!.data.busData
                // The big video response is only used as a trigger to reload the skin index.
                getHomeViewModel(this@OperationHomeSkin3Fragment).loadCashSkinIndex()
            }
        })
    }

    companion object {
        /**
         * This lives in the companion, so the value is shared by every instance and outlives any
         * single fragment for the life of the process. It starts at 30.
         */
        private var countdownSeconds = 30
        fun getCount(): Int {
            return countdownSeconds
        }

        /**
         * Takes no arguments. All state comes from the view model responses after creation.
         */
        @JvmStatic
        fun newInstance(): OperationHomeSkin3Fragment {
            return OperationHomeSkin3Fragment()
        }

        /**
         * Any value is accepted as is, including zero or a negative number.
         */
        fun setCount(count: Int) {
            countdownSeconds = count
        }
    }


}
